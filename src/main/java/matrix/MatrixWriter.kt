package matrix

import app.matrix.ByteMatrix
import bits.BitBuffer
import com.google.zxing.WriterException
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import qr.SymbolVersion

/**
 * Lays out a QR symbol: finder, alignment and timing patterns, format and version information,
 * then the data bits under the chosen mask. Cells hold 1 (dark), 0 (light) or -1 (not yet set).
 */
object MatrixWriter {
    private const val EMPTY = -1

    // Where the 15 format bits go around the top-left finder, as (x, y), lowest bit first.
    private val FORMAT_CELLS = arrayOf(
        intArrayOf(8, 0), intArrayOf(8, 1), intArrayOf(8, 2), intArrayOf(8, 3), intArrayOf(8, 4),
        intArrayOf(8, 5), intArrayOf(8, 7), intArrayOf(8, 8), intArrayOf(7, 8), intArrayOf(5, 8),
        intArrayOf(4, 8), intArrayOf(3, 8), intArrayOf(2, 8), intArrayOf(1, 8), intArrayOf(0, 8)
    )

    @JvmStatic
    @Throws(WriterException::class)
    fun buildMatrix(dataBits: BitBuffer, ecLevel: ErrorCorrectionLevel, version: SymbolVersion, maskPattern: Int, matrix: ByteMatrix) {
        for (y in 0 until matrix.height) {
            for (x in 0 until matrix.width) {
                matrix.set(x, y, EMPTY)
            }
        }
        val size = matrix.width
        // Finders in three corners, each with a light separator.
        placeFinder(matrix, 0, 0)
        placeFinder(matrix, size - 7, 0)
        placeFinder(matrix, 0, size - 7)
        // The dark module beside the bottom-left finder.
        matrix.set(8, size - 8, 1)
        // Alignment patterns wherever a centre is still free.
        val centers = version.alignmentPatternCenters
        for (cy in centers) {
            for (cx in centers) {
                if (matrix.get(cx, cy).toInt() == EMPTY) {
                    for (dy in -2..2) {
                        for (dx in -2..2) {
                            val ring = maxOf(Math.abs(dx), Math.abs(dy))
                            matrix.set(cx + dx, cy + dy, if (ring == 1) 0 else 1)
                        }
                    }
                }
            }
        }
        // Timing patterns: alternating cells along row 6 and column 6.
        for (i in 8 until size - 8) {
            val bit = (i + 1) % 2
            if (matrix.get(i, 6).toInt() == EMPTY) matrix.set(i, 6, bit)
            if (matrix.get(6, i).toInt() == EMPTY) matrix.set(6, i, bit)
        }
        // Format information: level and mask with a BCH(15,5) code, masked with 0x5412.
        val formatData = (ecLevel.getBits() shl 3) or maskPattern
        val formatBits = ((formatData shl 10) or bchCode(formatData, 0x537)) xor 0x5412
        for (i in 0 until 15) {
            val bit = (formatBits shr i) and 1
            matrix.set(FORMAT_CELLS[i][0], FORMAT_CELLS[i][1], bit)
            if (i < 8) {
                matrix.set(size - i - 1, 8, bit)
            } else {
                matrix.set(8, size - 7 + (i - 8), bit)
            }
        }
        // Version information from version 7 on: the version with a BCH(18,6) code, twice.
        if (version.number >= 7) {
            val versionBits = (version.number shl 12) or bchCode(version.number, 0x1f25)
            var bitIndex = 0
            for (i in 0 until 6) {
                for (j in 0 until 3) {
                    val bit = (versionBits shr bitIndex) and 1
                    bitIndex++
                    matrix.set(i, size - 11 + j, bit)
                    matrix.set(size - 11 + j, i, bit)
                }
            }
        }
        embedData(dataBits, maskPattern, matrix)
    }

    /**
     * Mask penalty for runs of one colour along rows (horizontal) or columns: a run of five or
     * more cells costs 3, plus 1 for each cell beyond five.
     */
    @JvmStatic
    fun runPenalty(matrix: ByteMatrix, horizontal: Boolean): Int {
        var penalty = 0
        val lines = if (horizontal) matrix.height else matrix.width
        val length = if (horizontal) matrix.width else matrix.height
        for (i in 0 until lines) {
            var run = 0
            var previous = -1
            for (j in 0 until length) {
                val cell = (if (horizontal) matrix.get(j, i) else matrix.get(i, j)).toInt()
                if (cell == previous) {
                    run++
                } else {
                    if (run >= 5) penalty += 3 + (run - 5)
                    run = 1
                    previous = cell
                }
            }
            if (run >= 5) penalty += 3 + (run - 5)
        }
        return penalty
    }

    private fun placeFinder(matrix: ByteMatrix, left: Int, top: Int) {
        for (dy in -1..7) {
            for (dx in -1..7) {
                val x = left + dx
                val y = top + dy
                if (x < 0 || y < 0 || x >= matrix.width || y >= matrix.height) continue
                // Rings from the centre: 3x3 dark core, light ring, dark ring, light separator.
                val ring = maxOf(Math.abs(dx - 3), Math.abs(dy - 3))
                matrix.set(x, y, if (ring == 2 || ring == 4) 0 else 1)
            }
        }
    }

    /** Data goes in two-column strips from the bottom right, up then down, skipping column 6. */
    private fun embedData(dataBits: BitBuffer, maskPattern: Int, matrix: ByteMatrix) {
        var bitIndex = 0
        var direction = -1
        var x = matrix.width - 1
        var y = matrix.height - 1
        while (x > 0) {
            if (x == 6) x--
            while (y >= 0 && y < matrix.height) {
                for (i in 0 until 2) {
                    val xx = x - i
                    if (matrix.get(xx, y).toInt() != EMPTY) continue
                    var bit = false
                    if (bitIndex < dataBits.size) {
                        bit = dataBits.get(bitIndex)
                        bitIndex++
                    }
                    if (maskPattern != -1 && isMasked(maskPattern, xx, y)) bit = !bit
                    matrix.set(xx, y, if (bit) 1 else 0)
                }
                y += direction
            }
            direction = -direction
            y += direction
            x -= 2
        }
        if (bitIndex != dataBits.size) {
            throw WriterException("Not all bits consumed: $bitIndex/${dataBits.size}")
        }
    }

    /** The eight QR data masks: true where the mask flips the cell. */
    private fun isMasked(maskPattern: Int, x: Int, y: Int): Boolean {
        val product = x * y
        val value = when (maskPattern) {
            0 -> (y + x) and 1
            1 -> y and 1
            2 -> x % 3
            3 -> (y + x) % 3
            4 -> ((y / 2) + (x / 3)) and 1
            5 -> (product and 1) + (product % 3)
            6 -> ((product and 1) + (product % 3)) and 1
            7 -> ((product % 3) + ((y + x) and 1)) and 1
            else -> throw IllegalArgumentException("Invalid mask pattern: $maskPattern")
        }
        return value == 0
    }

    /** The remainder of value times x^(degree of poly) divided by poly, over GF(2). */
    private fun bchCode(value: Int, poly: Int): Int {
        val polyBits = 32 - Integer.numberOfLeadingZeros(poly)
        var remainder = value shl (polyBits - 1)
        while (32 - Integer.numberOfLeadingZeros(remainder) >= polyBits) {
            remainder = remainder xor (poly shl (32 - Integer.numberOfLeadingZeros(remainder) - polyBits))
        }
        return remainder
    }
}
