package qr

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.decoder.Version

/** A QR version (1 to 40) with its codeword and block counts, taken from ZXing's table. */
class SymbolVersion private constructor(val version: Version) {
    val number: Int get() = version.getVersionNumber()
    val totalCodewords: Int get() = version.getTotalCodewords()
    val alignmentPatternCenters: IntArray get() = version.getAlignmentPatternCenters()

    /** The error-correction blocks, indexed by ErrorCorrectionLevel.ordinal. */
    val ecBlocks: Array<EcBlocks> = Array(ErrorCorrectionLevel.values().size) { EcBlocks(version.getECBlocksForLevel(ErrorCorrectionLevel.values()[it])) }

    class EcBlocks(blocks: Version.ECBlocks) {
        val ecCodewordsPerBlock: Int = blocks.getECCodewordsPerBlock()
        val blocks: List<Block> = blocks.getECBlocks().map { Block(it.getCount(), it.getDataCodewords()) }
    }

    /** count blocks of dataCodewords data bytes each. */
    class Block(val count: Int, val dataCodewords: Int)

    companion object {
        private val versions = Array(40) { SymbolVersion(Version.getVersionForNumber(it + 1)) }

        @JvmStatic
        fun forNumber(number: Int): SymbolVersion {
            require(number in 1..40) { "Version $number is not between 1 and 40" }
            return versions[number - 1]
        }
    }
}
