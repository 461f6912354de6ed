/*
 * A single class combines small instance behaviors with a companion object of static helpers. The
 * constructor's type value picks the collection that construct() returns, and showCrossFade swaps
 * an image view's drawable through a fade. Most of the companion is encodeQrCode, which runs one
 * pipeline: pick a mode, pack the bits, choose the smallest fitting version, add Reed-Solomon
 * bytes per block, interleave, choose a mask by penalty and scale the matrix to a bitmap. The
 * other helpers are independent. They cover date text, system properties, audio packet metadata,
 * phone numbers, LiveData scopes, segment lookup, cart counters kept in the shared AppSession,
 * task completion and hashing.
 */
package androidx.lifecycle

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.text.InputType
import android.view.View
import android.view.Window
import android.widget.EditText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import async.Marker
import async.ParentHandle
import async.StaticPage
import com.google.zxing.BarcodeFormat
import bits.BitBuffer
import com.google.zxing.common.BitMatrix
import bytes.SegmentedBytes
import callback.ValueCallback
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.gson.internal.ObjectConstructor
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.zxing.WriterException
import contract.ServiceContract
import com.google.android.gms.common.internal.ApiExceptionUtil
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import app.galois.GaloisField
import app.galois.GaloisPoly
import helpers.CommonHelpers
import layout.Formatter
import matrix.AlphanumericTable
import app.matrix.ByteMatrix
import matrix.DataEcBlock
import matrix.MatrixWriter
import model.Node
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import qr.EncodingMode
import qr.SymbolVersion
import app.util3.AppSession
import target.ImageViewHolder
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import transition.DrawableTransition
import ui.ViewOwner
import ui.WindowStyler
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.UnsupportedCharsetException
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TreeMap
import org.json.JSONObject
import com.evravan.jewelflowpro.R

/**
 * The type value is fixed at construction, and construct() reads it on every call.
 */
class i_2(
    val type: Int
) : ObjectConstructor<Any>, WindowStyler, ServiceContract, DrawableTransition, ValueCallback {

    /**
     * Delegates with type 13, so construct() on an instance built this way returns a TreeMap. The
     * handle is not read.
     */
    constructor(handle: ParentHandle) : this(13) {
        val page = StaticPage.instance
        val marker = Marker.instance
    }

    override fun applyWindowStyle(
        window: Window
    ) {
    }

    override fun showCrossFade(
        image: Any,
        callback: ImageViewHolder
    ): Boolean {
        // Throws ClassCastException when image is not a Drawable.
        val newDrawable = image as Drawable
        val imageView = callback.imageView
        // An empty image view gets a transparent layer, so TransitionDrawable always receives two
        // layers.
        val oldDrawable = imageView.getDrawable()
            ?: ColorDrawable(Color.TRANSPARENT)
        val transition = TransitionDrawable(arrayOf(oldDrawable, newDrawable))
        // With cross-fade disabled, the old layer stays fully drawn while the new one fades in
        // over it for 300 ms.
        transition.setCrossFadeEnabled(false)
        transition.startTransition(300)
        imageView.setImageDrawable(transition)
        // Always reports that the transition was applied.
        return true
    }

    override fun construct(): Any {
        // Only type 6 yields an ArrayDeque. Every other value, including the 13 set by the
        // secondary constructor, yields a TreeMap, which needs keys that are mutually comparable.
        return when (type) {
            6 -> ArrayDeque<Any>()
            else -> TreeMap<Any, Any>()
        }
    }

    companion object {

        var instance: i_2? = null

        const val MODE_PRIMARY: Int = 0

        const val MODE_SECONDARY: Int = 0

        const val MODE_TERTIARY: Int = 0

        @JvmStatic
        fun parseDate(dateText: String?): Date? {
            try {
                if (dateText != null) {
                    // A new SimpleDateFormat per call avoids sharing one across threads. It is
                    // lenient by default, so an out-of-range day rolls into the next month instead
                    // of failing.
                    val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                    // parse(String) may stop before the end of the text, so trailing characters
                    // after a valid date are ignored. Unparseable text throws ParseException,
                    // which the catch below turns into a null return.
                    return sdf.parse(dateText)
                }
            } catch (pe: Exception) {
                pe.printStackTrace()
            }
            return null
        }

        @JvmStatic
        fun getSystemLongProperty(
            defaultValue: Long,
            minValue: Long,
            maxValue: Long,
            propertyName: String
        ): Long {
            val processorCount = Runtime.getRuntime().availableProcessors()
            // A SecurityException while reading the property is swallowed, and value stays null,
            // so the call behaves as if the property were absent.
            var value: String? = null
            try {
                value = System.getProperty(propertyName)
            } catch (_: SecurityException) {
            }
            if (value == null) {
                // The default is returned as is, without the range check applied to parsed values.
                return defaultValue
            }
            // Anything toLongOrNull rejects throws instead of falling back to the default.
            // Examples are blank text, decimals and values beyond Long range.
            val parsed = value.toLongOrNull()
                ?: throw IllegalStateException("System property '" + propertyName + "' has unrecognized value '" + value + "'")
            // Both bounds are inclusive. With range 1..2097150, "0" and "2097151" throw, while "1"
            // passes.
            if (minValue > parsed || parsed > maxValue) {
                throw IllegalStateException(
                    "System property '" + propertyName + "' should be in range " + minValue + ".." + maxValue + ", but is '" + parsed + "'"
                )
            }
            return parsed
        }

        @JvmStatic
        fun getSystemIntProperty(defaultValue: Int, flags: Int, propertyName: String): Int {
            // Bit 8 of flags lifts the upper bound to Int.MAX_VALUE. Without it the cap is
            // 2097150, and the lower bound is always 1. Example: flags 9 has bit 8 set, so
            // "3000000" is accepted.
            val maxValue = if ((flags and 8) != 0) Integer.MAX_VALUE else 2097150
            // Narrowing back to Int is lossless, because the chosen maximum never exceeds
            // Int.MAX_VALUE. The default is the one value that skips the range check.
            return getSystemLongProperty(defaultValue.toLong(), 1L, maxValue.toLong(), propertyName).toInt()
        }

        @JvmStatic
        fun buildAudioPackets(rawAudio: ByteArray): ArrayList<Any> {
            // The result is always three entries in order: the untouched input array, the
            // timestamp in nanoseconds and a fixed duration, both as 8-byte arrays.
            val listPkt = ArrayList<Any>(3)
            listPkt.add(rawAudio)

            // Reads bytes 10 and 11 as an unsigned little-endian 16-bit value, so the input needs
            // at least 12 bytes or indexing throws. Example: byte 10 = 0x80 and byte 11 = 0xBB
            // give 0xBB80 = 48000.
            val ts = ((rawAudio[11].toInt() and 0xFF shl 8) or (rawAudio[10].toInt() and 0xFF)).toLong()
            val tsDenominator = 48000L
            // Multiplying before dividing keeps precision: 48000 ticks × 1,000,000,000 / 48000 =
            // 1,000,000,000 ns. The largest 16-bit value, 65535, cannot overflow a Long here.
            val tsNs = ts * 1000000000L / tsDenominator

            // Native byte order is used for both 8-byte arrays, so their layout follows the
            // device's endianness and not a fixed wire order.
            val tsNsConvbytes = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(tsNs).array()
            // The duration is the same 80,000,000 ns for every packet, regardless of the input
            // bytes.
            val durNsConvbytes = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(80000000L).array()

            listPkt.add(tsNsConvbytes)
            listPkt.add(durNsConvbytes)

            return listPkt
        }

        @JvmStatic
        fun checkNotNullElements(count: Int, items: Array<out Any?>) {
            // Only the first count elements are checked. A count larger than the array throws
            // ArrayIndexOutOfBoundsException, and 0 checks nothing.
            for (i in 0 until count) {
                if (items[i] == null) {
                    throw NullPointerException("at index $i")
                }
            }
        }

        @JvmStatic
        fun checkParallelism(parallelism: Int) {
            // Zero and negative values are rejected, and 1 is the smallest accepted level.
            if (parallelism < 1) {
                val message = "Expected positive parallelism level, but got $parallelism"
                throw IllegalArgumentException(message.toString())
            }
        }

        @JvmStatic
        fun convertTimeUnit(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
            // TimeUnit.convert truncates toward zero and saturates at Long.MIN_VALUE and
            // Long.MAX_VALUE instead of overflowing. Example: 1500 milliseconds to seconds gives
            // 1.
            return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
        }

        @Throws(WriterException::class)
        @JvmStatic
        fun encodeQrCode(contents: String, format: BarcodeFormat): BitMatrix {
            if (contents.isEmpty()) {
                throw IllegalArgumentException("Found empty contents")
            }
            if (format != BarcodeFormat.QR_CODE) {
                throw IllegalArgumentException("Can only encode QR_CODE, but got $format")
            }

            // Error correction is fixed at level L, so every lookup of block layout below uses
            // that level's row.
            val ecLevel = ErrorCorrectionLevel.L
            // The table is indexed by character code and only consulted for characters below '`'.
            // An entry of -1 marks a character that alphanumeric mode cannot carry.
            val alphanumericCodes = AlphanumericTable.codes

            // Pick an encoding mode appropriate for the contents
            var hasNonAlphanumeric = false
            var hasAlphanumeric = false
            var hasNumeric = false
            // The scan stops at the first character the table rejects, since byte mode is then
            // certain. Digits-only text picks NUMERIC, and any other table character picks
            // ALPHANUMERIC. Example: "123" is numeric, "AB12" is alphanumeric if the table maps
            // those letters, and a lowercase letter forces byte mode.
            for (ch in contents) {
                if (ch in '0'..'9') {
                    hasNumeric = true
                } else if ((if (ch < '`') alphanumericCodes[ch.code] else -1) == -1) {
                    hasNonAlphanumeric = true
                    break
                } else {
                    hasAlphanumeric = true
                }
            }
            val mode = when {
                hasNonAlphanumeric -> EncodingMode.BYTE
                hasAlphanumeric -> EncodingMode.ALPHANUMERIC
                hasNumeric -> EncodingMode.NUMERIC
                else -> EncodingMode.BYTE
            }

            // Mode indicator
            val headerBits = BitBuffer()
            // The 4-bit mode indicator comes first. The character count field goes between it and
            // the data, but its width depends on the version, which is not known yet.
            headerBits.appendBits(mode.getBits(), 4)
            // Main segment payload, kept apart to measure its size
            val dataBits = BitBuffer()
            when (mode) {
                EncodingMode.NUMERIC -> {
                        // Encode three numeric letters in ten bits.
                        var i = 0
                        // Groups of three digits each take 10 bits, since 999 fits in 10 bits.
                        // Example: "12345" emits 123 in 10 bits, and the leftover "45" is handled
                        // below.
                        while (i < contents.length - 2) {
                            val numeral = ((contents[i] - '0') * 100) + ((contents[i + 1] - '0') * 10) + (contents[i + 2] - '0')
                            dataBits.appendBits(numeral, 10)
                            i += 3
                        }
                        if (i < contents.length) {
                            // One leftover digit needs 4 bits and two need 7 bits, because 99 fits
                            // in 7. For "12345", the leftover 45 goes out in 7 bits, for 17 bits
                            // of data in total.
                            if ((contents.length - i) == 1) {
                                // Encode one numeric letter in four bits
                                val numeral = contents[i] - '0'
                                dataBits.appendBits(numeral, 4)
                            } else {
                                // Encode two numeric letters in seven bits
                                val numeral = ((contents[i] - '0') * 10) + (contents[i + 1] - '0')
                                dataBits.appendBits(numeral, 7)
                            }
                        }
                    }
                EncodingMode.ALPHANUMERIC -> {
                        // Encode two alphanumeric letters in 11 bits.
                        val length = contents.length
                        var i = 0
                        // Characters are paired, and a pair's value is first × 45 + second in 11
                        // bits. An odd final character goes out alone in 6 bits. A character the
                        // table rejects throws WriterException.
                        while (i < length) {
                            val ch = contents[i]
                            val code1 = if (ch < '`') alphanumericCodes[ch.code] else -1
                            if (code1 == -1)
                                throw WriterException()
                            val next = i + 1
                            if (next < length) {
                                val ch2 = contents[next]
                                val code2 = if (ch2 < '`') alphanumericCodes[ch2.code] else -1
                                if (code2 == -1)
                                    throw WriterException()
                                dataBits.appendBits(code1 * 45 + code2, 11)
                                i += 2
                                continue
                            }
                            // Encode one alphanumeric letter in six bits.
                            dataBits.appendBits(code1, 6)
                            i = next
                        }
                    }
                EncodingMode.BYTE -> {
                        val bytes = try {
                            // Each character becomes one ISO-8859-1 byte, emitted as 8 bits in
                            // order. The character count for this mode is later taken from the
                            // byte total, not the string length.
                            contents.toByteArray(charset("ISO-8859-1"))
                        } catch (e: UnsupportedCharsetException) {
                            throw WriterException(e)
                        }
                        for (byte in bytes) {
                            dataBits.appendBits(byte.toInt(), 8)
                        }
                    }
                EncodingMode.KANJI -> {
                        val bytes = try {
                            contents.toByteArray(charset("Shift_JIS"))
                        } catch (e: UnsupportedCharsetException) {
                            throw WriterException(e)
                        }
                        // Shift_JIS output must be in 2-byte pairs. Each pair in the two accepted
                        // ranges is rebased, then compacted to 13 bits as high byte × 0xC0 + low
                        // byte. A pair outside both ranges throws.
                        if (bytes.size % 2 != 0) {
                            throw WriterException("Kanji byte size not even")
                        }
                        val maxI = bytes.size - 1 // bytes.length must be even
                        var i = 0
                        while (i < maxI) {
                            val byte1 = bytes[i].toInt() and 0xFF
                            val byte2 = bytes[i + 1].toInt() and 0xFF
                            val code = (byte1 shl 8) or byte2
                            var subtracted = -1
                            if (code >= 0x8140 && code <= 0x9ffc) {
                                subtracted = code - 0x8140
                            } else if (code >= 0xe040 && code <= 0xebbf) {
                                subtracted = code - 0xc140
                            }
                            if (subtracted == -1) {
                                throw WriterException("Invalid byte sequence")
                            }
                            val encoded = (subtracted shr 8) * 0xc0 + (subtracted and 0xff)
                            dataBits.appendBits(encoded, 13)
                            i += 2
                        }
                    }
                else -> throw WriterException("Invalid mode: $mode")
            }

            // First guess the version by assuming the smallest one
            val provisionalVersion = SymbolVersion.forNumber(1)
            // The first estimate uses version 1's count-field width. The count field can widen in
            // larger versions, so the estimate may be a little short.
            val provisionalBitsNeeded = headerBits.size + mode.getCharacterCountBits(provisionalVersion) + dataBits.size
            var estimatedVersion: SymbolVersion? = null
            // Find smallest version with enough bits in it
            for (versionNumber in 1..40) {
                val prospectiveVersion = SymbolVersion.forNumber(versionNumber)
                val prospectiveBlocks = prospectiveVersion.ecBlocks[ecLevel.ordinal]
                var blockCount = 0
                for (block in prospectiveBlocks.blocks) {
                    blockCount += block.count
                }
                // The data capacity in bytes is the total codewords minus the error correction
                // codewords over all blocks. Bits needed are rounded up to bytes, so 20 bits need
                // 3 bytes.
                if (prospectiveVersion.totalCodewords - blockCount * prospectiveBlocks.ecCodewordsPerBlock >= (provisionalBitsNeeded + 7) / 8) {
                    estimatedVersion = prospectiveVersion
                    break
                }
            }
            if (estimatedVersion == null) {
                throw WriterException("Data too big")
            }
            // Bits needed if the estimated version is the right one
            val bitsNeeded = headerBits.size + mode.getCharacterCountBits(estimatedVersion) + dataBits.size
            var chosenVersion: SymbolVersion? = null
            for (versionNumber in 1..40) {
                val prospectiveVersion = SymbolVersion.forNumber(versionNumber)
                val prospectiveBlocks = prospectiveVersion.ecBlocks[ecLevel.ordinal]
                var blockCount = 0
                for (block in prospectiveBlocks.blocks) {
                    blockCount += block.count
                }
                if (prospectiveVersion.totalCodewords - blockCount * prospectiveBlocks.ecCodewordsPerBlock >= (bitsNeeded + 7) / 8) {
                    chosenVersion = prospectiveVersion
                    break
                }
            }
            if (chosenVersion == null) {
                throw WriterException("Data too big")
            }
            val version: SymbolVersion = chosenVersion

            val headerAndDataBits = BitBuffer()
            val headerSize = headerBits.size
            headerAndDataBits.ensureCapacity(headerAndDataBits.size + headerSize)
            for (i in 0 until headerSize) {
                headerAndDataBits.appendBit(headerBits.get(i))
            }
            // Byte mode counts bytes, while the other modes count characters. The count must fit
            // the field, so an 8-bit field caps it at 255.
            val numLetters: Int = if (mode === EncodingMode.BYTE) dataBits.sizeInBytes() else contents.length
            val numLengthBits = mode.getCharacterCountBits(version)
            if (numLetters >= (1 shl numLengthBits)) {
                throw WriterException("$numLetters is bigger than ${(1 shl numLengthBits) - 1}")
            }
            headerAndDataBits.appendBits(numLetters, numLengthBits)
            val dataSize = dataBits.size
            headerAndDataBits.ensureCapacity(headerAndDataBits.size + dataSize)
            for (i in 0 until dataSize) {
                headerAndDataBits.appendBit(dataBits.get(i))
            }

            val ecBlocks = version.ecBlocks[ecLevel.ordinal]
            var numECBlocks = 0
            for (block in ecBlocks.blocks) {
                numECBlocks += block.count
            }
            val totalCodewords = version.totalCodewords
            // The capacity in bits is eight times the data bytes. The packed header and data must
            // not exceed it, or the encode fails before padding.
            val numDataBytes = totalCodewords - numECBlocks * ecBlocks.ecCodewordsPerBlock
            val capacity = numDataBytes shl 3
            if (headerAndDataBits.size > capacity) {
                throw WriterException(
                    "data bits cannot fit in the QR Code" + headerAndDataBits.size + " > " + capacity)
            }

            // Terminate the bits properly.
            var terminatorBits = 0
            // Up to four zero terminator bits are added, but only while room remains. A stream
            // that already fills capacity gets none.
            while (terminatorBits < 4 && headerAndDataBits.size < capacity) {
                headerAndDataBits.appendBit(false)
                terminatorBits++
            }
            // Pad to a whole byte
            val removePadding = headerAndDataBits.size and 7
            if (removePadding > 0) {
                for (i in removePadding until 8) {
                    headerAndDataBits.appendBit(false)
                }
            }
            // Write padding bytes
            val numPaddingBytes = numDataBytes - headerAndDataBits.sizeInBytes()
            for (i in 0 until numPaddingBytes) {
                // The pad bytes alternate 0xEC, 0x11, starting with 0xEC, until the data byte
                // count is reached. Three pad bytes give EC 11 EC.
                headerAndDataBits.appendBits(if ((i and 0x1) == 0) 0xEC else 0x11, 8)
            }
            // These checks confirm that padding hit capacity exactly in both bits and bytes. Block
            // splitting below reads exactly numDataBytes bytes.
            if (headerAndDataBits.size != capacity)
                throw WriterException("Bits size does not equal capacity")
            if (headerAndDataBits.sizeInBytes() != numDataBytes)
                throw WriterException("Number of bits and data bytes does not match")

            // Split the data into blocks and compute the error correction bytes of each
            val ecBlocksArray = ArrayList<DataEcBlock>(numECBlocks)
            var dataBytesOffset = 0
            var maxNumDataBytes = 0
            var maxNumEcBytes = 0
            var blockId = 0
            while (blockId < numECBlocks) {
                val numDataBytesArray = IntArray(1)
                val numEcBytesInBlockArray = IntArray(1)
                if (blockId >= numECBlocks) {
                    throw WriterException("Block ID too large")
                }
                // Blocks form two groups, and group 2 blocks carry one more data byte. Example:
                // 134 codewords over 4 blocks with 86 data bytes gives 2 blocks of 21+12 and 2
                // blocks of 22+12, and (22+12)×2 + (21+12)×2 = 134.
                val numRsBlocksInGroup2 = totalCodewords % numECBlocks
                val numRsBlocksInGroup1 = numECBlocks - numRsBlocksInGroup2
                val numTotalBytesInGroup1 = totalCodewords / numECBlocks
                val numDataBytesInGroup1 = numDataBytes / numECBlocks
                val numDataBytesInGroup2 = numDataBytesInGroup1 + 1
                val numEcBytesInGroup1 = numTotalBytesInGroup1 - numDataBytesInGroup1
                val numEcBytesInGroup2 = numTotalBytesInGroup1 + 1 - numDataBytesInGroup2
                // Both groups must share one error correction length, and the group sizes must add
                // back to the block and codeword totals. Otherwise the layout is inconsistent, and
                // encoding stops.
                if (numEcBytesInGroup1 != numEcBytesInGroup2) {
                    throw WriterException("EC bytes mismatch")
                }
                if (numECBlocks != numRsBlocksInGroup1 + numRsBlocksInGroup2) {
                    throw WriterException("RS blocks mismatch")
                }
                if (totalCodewords != (numDataBytesInGroup2 + numEcBytesInGroup2) * numRsBlocksInGroup2 +
                    (numDataBytesInGroup1 + numEcBytesInGroup1) * numRsBlocksInGroup1) {
                    throw WriterException("Total bytes mismatch")
                }
                if (blockId < numRsBlocksInGroup1) {
                    numDataBytesArray[0] = numDataBytesInGroup1
                    numEcBytesInBlockArray[0] = numEcBytesInGroup1
                } else {
                    numDataBytesArray[0] = numDataBytesInGroup2
                    numEcBytesInBlockArray[0] = numEcBytesInGroup2
                }

                val blockDataSize = numDataBytesArray[0]
                val dataBytes = ByteArray(blockDataSize)
                // dataBytesOffset counts bytes consumed by earlier blocks. Each block reads its
                // own slice, most significant bit first, into whole bytes.
                var bitOffset = dataBytesOffset shl 3
                for (k in 0 until blockDataSize) {
                    var value = 0
                    for (bit in 0 until 8) {
                        if (headerAndDataBits.get(bitOffset)) {
                            value = value or (1 shl (7 - bit))
                        }
                        bitOffset++
                    }
                    dataBytes[k] = value.toByte()
                }

                // Reed-Solomon encoding of the block
                val numEcBytes = numEcBytesInBlockArray[0]
                val totalBytes = blockDataSize + numEcBytes
                val toEncode = IntArray(totalBytes)
                for (k in 0 until blockDataSize) {
                    toEncode[k] = dataBytes[k].toInt() and 0xFF
                }
                val field = GaloisField.FIELD_256_BASE0
                val generators = ArrayList<GaloisPoly>()
                // generators[d] holds the degree-d generator polynomial, and index 0 holds the
                // constant 1. Each higher entry multiplies the previous one by (x + α^(d-1+base)),
                // built up to degree numEcBytes.
                generators.add(GaloisPoly(field, intArrayOf(1)))
                if (numEcBytes == 0) {
                    throw IllegalArgumentException("No error correction bytes")
                }
                val dataCount = totalBytes - numEcBytes
                if (dataCount <= 0) {
                    throw IllegalArgumentException("No data bytes provided")
                }
                if (numEcBytes >= generators.size) {
                    var lastGenerator = CommonHelpers.elementFromEnd(1, generators) as GaloisPoly
                    for (degree in generators.size..numEcBytes) {
                        val coefficients = IntArray(2)
                        coefficients[0] = 1
                        // In GF(256), addition and subtraction coincide, so a factor with
                        // coefficients 1 and the exp-table entry is the linear term for that root.
                        coefficients[1] = field.expTable[degree - 1 + field.generatorBase]
                        lastGenerator = lastGenerator.multiply(GaloisPoly(field, coefficients))
                        generators.add(lastGenerator)
                    }
                }
                val generator = generators[numEcBytes]
                var infoCoefficients = IntArray(dataCount)
                System.arraycopy(toEncode, 0, infoCoefficients, 0, dataCount)
                if (dataCount == 0) {
                    throw IllegalArgumentException()
                }
                // Leading zero data bytes are trimmed so the polynomial's leading coefficient is
                // nonzero, and all-zero data collapses to the single coefficient 0. Zero-fill
                // further down restores the EC length.
                if (dataCount > 1 && infoCoefficients[0] == 0) {
                    var firstNonZero = 1
                    while (firstNonZero < dataCount && infoCoefficients[firstNonZero] == 0) {
                        firstNonZero++
                    }
                    if (firstNonZero == dataCount) {
                        infoCoefficients = intArrayOf(0)
                    } else {
                        val trimmedSize = dataCount - firstNonZero
                        val trimmed = IntArray(trimmedSize)
                        System.arraycopy(infoCoefficients, firstNonZero, trimmed, 0, trimmedSize)
                        infoCoefficients = trimmed
                    }
                }
                if (numEcBytes < 0) {
                    throw IllegalArgumentException()
                }
                val infoLength = infoCoefficients.size
                // Trailing slots are left zero after the data, which raises the polynomial by
                // numEcBytes degrees. The remainder after dividing by the generator then has at
                // most numEcBytes coefficients.
                val shifted = IntArray(infoLength + numEcBytes)
                for (k in 0 until infoLength) {
                    shifted[k] = field.multiply(infoCoefficients[k], 1)
                }
                var remainderPoly = GaloisPoly(field, shifted)
                if (field != generator.field) {
                    throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
                }
                if (generator.isZero()) {
                    throw IllegalArgumentException("Divide by 0")
                }
                val inverseLeadingTerm = field.inverse(generator.getCoefficient(generator.getDegree()))
                var quotient = field.zero
                // Long division repeatedly cancels the remainder's leading term with a scaled,
                // shifted generator. It stops once the remainder's degree falls below the
                // generator's or it becomes zero.
                while (remainderPoly.getDegree() >= generator.getDegree() && !remainderPoly.isZero()) {
                    val degreeDifference = remainderPoly.getDegree() - generator.getDegree()
                    val scale = field.multiply(remainderPoly.getCoefficient(remainderPoly.getDegree()), inverseLeadingTerm)
                    val term = generator.multiplyByMonomial(degreeDifference, scale)
                    quotient = quotient.addOrSubtract(field.buildMonomial(degreeDifference, scale))
                    remainderPoly = remainderPoly.addOrSubtract(term)
                }
                val ecCoefficients = arrayOf(quotient, remainderPoly)[1].coefficients
                // A short remainder is left-padded with zeros. Example: 10 EC bytes from an
                // 8-coefficient remainder give two zeros followed by the 8 values.
                val numZeroCoefficients = numEcBytes - ecCoefficients.size
                for (k in 0 until numZeroCoefficients) {
                    toEncode[dataCount + k] = 0
                }
                System.arraycopy(ecCoefficients, 0, toEncode, dataCount + numZeroCoefficients, ecCoefficients.size)
                val ecBytes = ByteArray(numEcBytes)
                for (k in 0 until numEcBytes) {
                    ecBytes[k] = toEncode[blockDataSize + k].toByte()
                }

                ecBlocksArray.add(DataEcBlock(dataBytes, ecBytes))

                maxNumDataBytes = Math.max(maxNumDataBytes, blockDataSize)
                maxNumEcBytes = Math.max(maxNumEcBytes, numEcBytes)
                // Advances by this block's data size, so the next block starts where this one
                // ended. The check after the loop confirms every data byte was consumed.
                dataBytesOffset += numDataBytesArray[0]
                blockId++
            }
            if (numDataBytes != dataBytesOffset) {
                throw WriterException("Data bytes does not match offset")
            }

            val finalBits = BitBuffer()

            // First, place data blocks.
            for (i in 0 until maxNumDataBytes) {
                for (ecBlock in ecBlocksArray) {
                    val blockData = ecBlock.dataBytes
                    if (i < blockData.size) {
                        finalBits.appendBits(blockData[i].toInt(), 8)
                    }
                }
            }
            // Then, place error correction blocks.
            for (i in 0 until maxNumEcBytes) {
                for (ecBlock in ecBlocksArray) {
                    val blockEc = ecBlock.ecBytes
                    if (i < blockEc.size) {
                        finalBits.appendBits(blockEc[i].toInt(), 8)
                    }
                }
            }
            if (totalCodewords != finalBits.sizeInBytes()) {
                throw WriterException(
                    CommonHelpers.startBuilder(totalCodewords, "Interleaving error: ", " and ")
                        .append(finalBits.sizeInBytes()).append(" differ.").toString())
            }

            // Each version adds 4 modules per side, so version 1 is 21 × 21 and version 40 is 177
            // × 177.
            val dimension = version.number * 4 + 17
            val matrix = ByteMatrix(dimension, dimension)
            val width = matrix.width
            val height = matrix.height
            val on: Byte = 1
            val off: Byte = 0

            // Find the mask pattern with the lowest penalty
            var minPenalty = Integer.MAX_VALUE
            var bestMaskPattern = -1
            // We try all mask patterns to choose the best one.
            for (maskPattern in 0 until 8) {
                MatrixWriter.buildMatrix(finalBits, ecLevel, version, maskPattern, matrix)
                val rowRunPenalty = MatrixWriter.runPenalty(matrix, true)
                // Run penalties are summed over rows and columns through MatrixWriter.runPenalty.
                val runPenalty = MatrixWriter.runPenalty(matrix, false) + rowRunPenalty
                val cells = matrix.bytes as Array<ByteArray>

                // 2x2 blocks of the same color
                var blockCount = 0
                // Every 2×2 square of one color adds 3. Overlapping squares each count, so a 3×3
                // solid patch scores 4 squares, or 12.
                for (y in 0 until height - 1) {
                    val row = cells[y]
                    for (x in 0 until width - 1) {
                        val value = row[x]
                        if (value == row[x + 1]) {
                            val nextRow = cells[y + 1]
                            if (value == nextRow[x] && value == nextRow[x + 1]) {
                                blockCount++
                            }
                        }
                    }
                }
                val blockPenalty = blockCount * 3 + runPenalty

                // Finder-like patterns with white space on one side
                var patternCount = 0
                for (y in 0 until height) {
                    for (x in 0 until width) {
                        val row = cells[y]
                        val right = x + 6
                        // Matches the dark-light-dark-dark-dark-light-dark sequence in a row. It
                        // counts when the four modules before it, or else the four after, are all
                        // light. Ranges clipped at the edge count as light, and each hit adds 40.
                        if (right < width && row[x] == on && row[x + 1] == off && row[x + 2] == on &&
                            row[x + 3] == on && row[x + 4] == on && row[x + 5] == off && row[right] == on) {
                            var start = Math.max(x - 4, 0)
                            val stop = Math.min(x, row.size)
                            var whiteBefore = true
                            while (start < stop) {
                                if (row[start] == on) {
                                    whiteBefore = false
                                    break
                                }
                                start++
                            }
                            if (!whiteBefore) {
                                var afterStart = Math.max(x + 7, 0)
                                val afterStop = Math.min(x + 11, row.size)
                                var whiteAfter = true
                                while (afterStart < afterStop) {
                                    if (row[afterStart] == on) {
                                        whiteAfter = false
                                        break
                                    }
                                    afterStart++
                                }
                                if (whiteAfter) {
                                    patternCount++
                                }
                            } else {
                                patternCount++
                            }
                        }
                        val below = y + 6
                        // The same finder-like test runs down column x. It uses continue to skip
                        // counting when neither the cells above nor the cells below are all light.
                        if (below < height && cells[y][x] == on && cells[y + 1][x] == off && cells[y + 2][x] == on &&
                            cells[y + 3][x] == on && cells[y + 4][x] == on && cells[y + 5][x] == off && cells[below][x] == on) {
                            var start = Math.max(y - 4, 0)
                            val stop = Math.min(y, cells.size)
                            var whiteAbove = true
                            while (start < stop) {
                                if (cells[start][x] == on) {
                                    whiteAbove = false
                                    break
                                }
                                start++
                            }
                            if (!whiteAbove) {
                                var belowStart = Math.max(y + 7, 0)
                                val belowStop = Math.min(y + 11, cells.size)
                                var whiteBelow = true
                                while (belowStart < belowStop) {
                                    if (cells[belowStart][x] == on) {
                                        whiteBelow = false
                                        break
                                    }
                                    belowStart++
                                }
                                if (!whiteBelow) {
                                    continue
                                }
                            }
                            patternCount++
                        }
                    }
                }
                val patternPenalty = patternCount * 40 + blockPenalty

                // Balance of dark and light modules
                var darkCount = 0
                for (y in 0 until height) {
                    val row = cells[y]
                    for (x in 0 until width) {
                        if (row[x] == on) {
                            darkCount++
                        }
                    }
                }
                val totalCells = height * width
                // Measures how far the dark share is from half, in whole 10% steps, and weighs
                // each step by 10. Example: 260 dark of 441 gives |520 - 441| × 10 / 441 = 1,
                // which adds 10.
                val penalty = Math.abs((darkCount shl 1) - totalCells) * 10 / totalCells * 10 + patternPenalty
                if (penalty < minPenalty) {
                    minPenalty = penalty
                    bestMaskPattern = maskPattern
                }
            }
            // Rebuilt with the winning mask, because the scoring loop left the matrix drawn with
            // the last pattern tried.
            MatrixWriter.buildMatrix(finalBits, ecLevel, version, bestMaskPattern, matrix)

            // Scale the matrix, with a quiet zone, into an output of at least 512 pixels
            val qrOutWidth = width + 8
            val qrOutHeight = height + 8
            val outputWidth = Math.max(512, qrOutWidth)
            val outputHeight = Math.max(512, qrOutHeight)
            val multiplier = Math.min(outputWidth / qrOutWidth, outputHeight / qrOutHeight)

            val leftPadding = Formatter.centeredOffset(width, multiplier, outputWidth, 2)
            var topPadding = Formatter.centeredOffset(height, multiplier, outputHeight, 2)

            val output = BitMatrix(outputWidth, outputHeight)
            for (y in 0 until height) {
                var outputX = leftPadding
                for (x in 0 until width) {
                    // Only modules set to 1 are painted, each as a multiplier-sized square. The
                    // row's left edge restarts at leftPadding, and topPadding advances one module
                    // row at a time.
                    if (matrix.get(x, y).toInt() == 1) {
                        output.setRegion(
                            outputX,
                            topPadding,
                            multiplier,
                            multiplier
                        )
                    }
                    outputX += multiplier
                }
                topPadding += multiplier
            }
            return output
        }

        @JvmStatic
        fun reformatDate(inputFormat: String, outputFormat: String, dateText: String?): String {
            // Null or empty input, and text that cannot be parsed, all return the empty string. An
            // invalid pattern string still throws from the SimpleDateFormat constructor, outside
            // the try.
            if (dateText != null && dateText.length != 0) {
                val sdf: DateFormat = SimpleDateFormat(inputFormat, Locale.getDefault())
                val outputSdf: DateFormat = SimpleDateFormat(outputFormat, Locale.getDefault())
                try {
                    val mdate = sdf.parse(dateText)!!
                    return outputSdf.format(mdate)
                } catch (pe: ParseException) {
                    pe.printStackTrace()
                    return ""
                }
            }
            return ""
        }

        @JvmStatic
        fun formatDate(format: String, date: Calendar): String {
            // Formats the calendar's instant with the given pattern in the default locale. The
            // formatter uses the default time zone, not the calendar's own zone.
            val sdf = SimpleDateFormat(format, Locale.getDefault())
            val formatted = sdf.format(date.getTime())
            return formatted
        }

        @JvmStatic
        fun getOpusPacketDuration(tocByte: Byte, frameCountByte: Byte): Long {
            // The low 2 bits of the first byte pick the frame count. Code 3 takes the count from
            // the low 6 bits of the second byte, which is only read in that case.
            val tocValue = tocByte.toInt() and 0xFF
            val frameCode = tocByte.toInt() and 0x03
            val numFrames = when (frameCode) {
                0 -> 1 // 1 frame
                1 -> 2 // 2 frames, equal size
                2 -> 2 // 2 frames, different sizes
                else -> (frameCountByte.toInt() and 0x3F) // Arbitrary number of frames
            }
            // The top 5 bits select the per-frame duration in microseconds. Example: a first byte
            // of 0xF8 gives config 31, so 2500 × 2^3 = 20000, and frame code 0 gives one frame,
            // for 20000 in total.
            val configOfTocByte = tocValue shr 3
            val frameDuration = when {
                configOfTocByte >= 16 -> 2500L * (1L shl (configOfTocByte and 0x03)) // 2.5ms to 20ms
                configOfTocByte >= 12 -> 10000L * (1L shl (configOfTocByte and 0x01)) // 10ms and 20ms
                else -> when (configOfTocByte and 0x03) {
                    0 -> 10000L // 10ms
                    1 -> 20000L // 20ms
                    2 -> 40000L // 40ms
                    else -> 60000L // 60ms
                }
            }
            return numFrames * frameDuration
        }

        @JvmStatic
        fun toRawMantissa(value: Double): Long {
            // isNormalValue only excludes infinities and NaN. Zero and subnormal values pass the
            // check.
            require(value.isNormalValue) { "not a normal value" }
            val exponent = Math.getExponent(value)
            val bits = java.lang.Double.doubleToRawLongBits(value) and 0xfffffffffffffL

            // Exponent -1023 marks zero or subnormal values, which have no implicit leading bit,
            // so the fraction is shifted left instead. Other values get bit 52 set: 1.0 yields
            // 2^52.
            return if (exponent == -1023) bits shl 1 else bits or 0x10000000000000L
        }

        @JvmStatic
        fun getCountryCode(number: String, country: String): String {
            // The country argument is the default region, used when the number has no leading plus
            // sign.
            val phoneUtil = PhoneNumberUtil.getInstance()
            return try {
                val phoneNumber = phoneUtil.parse(number, country)
                // Callers put this after the dial code ("+91-" + result), so it is the national number.
                phoneNumber.nationalNumber.toString()
            } catch (e: NumberParseException) {
                // Failure returns the string "false" rather than null or an exception, so callers
                // must compare against that text.
                System.err.println("NumberParseException was thrown: $e")
                "false"
            }
        }

        @JvmStatic
        fun hasInputType(inputText: EditText): Boolean {
            // Any input type other than TYPE_NULL counts, so a plain text field returns true.
            return inputText.inputType != InputType.TYPE_NULL
        }

        val Double.isNormalValue: Boolean
            get() = Math.getExponent(this) <= java.lang.Double.MAX_EXPONENT

        @JvmStatic
        fun isValidPhoneNumber(number: String, country: String): Boolean {
            val phoneUtil = PhoneNumberUtil.getInstance()
            return try {
                // Parse failures return false. A parsed number still has to pass isValidNumber,
                // which checks it against the region's numbering rules.
                val phoneNumber = phoneUtil.parse(number, country)
                phoneUtil.isValidNumber(phoneNumber)
            } catch (e: NumberParseException) {
                System.err.println("NumberParseException was thrown: $e")
                false
            }
        }

        @JvmStatic
        fun <T> createSharedState(context: CoroutineContext?, block: suspend LiveDataScope<T>.() -> Unit, flags: Int): LiveData<T> {
            // Flag bit 1 discards the given context entirely. A null context behaves the same as
            // an empty one.
            var effectiveContext: CoroutineContext = context ?: EmptyCoroutineContext
            if ((flags and 1) != 0) {
                effectiveContext = EmptyCoroutineContext
            }
            val parentJob = effectiveContext.get(Job)
            // Any job in the context becomes the parent of a new SupervisorJob. Cancelling that
            // parent cancels the block, but a failing child does not cancel the parent.
            val job = SupervisorJob(parentJob)
            val dispatcher = Dispatchers.Default
            val mainDispatcher = Dispatchers.Main.immediate
            // Later context elements replace earlier ones. A dispatcher in the given context
            // therefore overrides Main.immediate, and the new job replaces any job it held.
            val scope = CoroutineScope(mainDispatcher.plus(effectiveContext).plus(job))
            // The block runs in that scope once the LiveData is observed, 5 s grace after the last observer.
            return liveData(scope.coroutineContext, 5000L, block)
        }

        // Binary search over the directory for the segment holding the given position
        @JvmStatic
        fun SegmentedBytes.findSegment(pos: Int): Int {
            // The search looks for pos + 1 in the first segments.size directory entries, which
            // must be sorted ascending. An exact match returns its index, and a miss returns the
            // first index holding a larger entry. Example: directory 10, 25, 40 gives index 0 for
            // pos 9 and index 1 for pos 12.
            val key = pos + 1
            val length = segments.size
            val directory = directory
            var high = length - 1
            var low = 0
            var mid: Int
            while (true) {
                if (low > high) {
                    mid = -low - 1
                    break
                }
                mid = (low + high) ushr 1
                val value = directory[mid]
                if (value < key) {
                    low = mid + 1
                    continue
                }
                if (value <= key) {
                    break
                }
                high = mid - 1
            }
            if (mid >= 0) {
                return mid
            }
            // A miss leaves mid as -low - 1, and inv() turns that back into low, the insertion
            // point. The result can equal segments.size when pos + 1 exceeds every entry.
            return mid.inv()
        }

        @JvmStatic
        fun View.setViewTag(tag: ViewOwner) {
            // Stores the owner under the app's tag_album id, so it does not collide with the
            // view's plain tag or other keyed tags.
            setTag(R.id.tag_album, tag)
        }

        @JvmStatic
        fun setCartCount(count: String) {
            try {
                // If count is not a valid Long, the exception fires before either field is set,
                // and the session stays unchanged. On success, the weight is always reset to
                // "0.00".
                AppSession.getInstance().cartCount = count.toLong()
                AppSession.getInstance().totalWeight = "0.00"
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun updateCartTotals(cartTotalJsonObj: JSONObject) {
            try {
                // Fields are written in order, and a failure stops the rest. A missing "count"
                // changes nothing, while a bad "shortlist_count" leaves the new cart count in
                // place. Absent optional keys fall back to 0 and "0.00".
                AppSession.getInstance().cartCount = cartTotalJsonObj.getString("count").toLong()
                AppSession.getInstance().shortlistCount = if (cartTotalJsonObj.has("shortlist_count")) cartTotalJsonObj.getString("shortlist_count").toLong() else 0L
                AppSession.getInstance().totalWeight = if (cartTotalJsonObj.has("total_weight")) cartTotalJsonObj.getString("total_weight") else "0.00"
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun completeTask(status: Status, response: Any?, taskCompletionSource: TaskCompletionSource<Any?>) {
            // Exactly one of setResult or setException is called. A failed status becomes the
            // exception built by ApiExceptionUtil from that status, and the response is ignored.
            if (status.isSuccess) {
                taskCompletionSource.setResult(response)
            } else {
                val wrap = ApiExceptionUtil.fromStatus(status)
                taskCompletionSource.setException(wrap)
            }
        }

        @JvmStatic
        fun mixHash(data: Int): Int {
            // Integer multiplication wraps on overflow, and the left rotation by 15 spreads low
            // bits upward before the second multiply. An input of 0 stays 0.
            return Integer.rotateLeft(data * -862048943, 15) * 461845907
        }

        @JvmStatic
        fun hashOf(element: Any?): Int {
            // A null element hashes like a hashCode of 0, so the result is 0.
            return mixHash(element?.hashCode() ?: 0)
        }
    }

    fun invoke(target: Node, x: Float, y: Float) {
        // Always throws, whatever the target and coordinates.
        throw NullPointerException()
    }
}
