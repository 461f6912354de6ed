package qr

import com.google.zxing.qrcode.decoder.Mode

/** How QR data is encoded; bits and count lengths come from ZXing's modes. */
enum class EncodingMode(private val mode: Mode) {
    NUMERIC(Mode.NUMERIC),
    ALPHANUMERIC(Mode.ALPHANUMERIC),
    BYTE(Mode.BYTE),
    KANJI(Mode.KANJI);

    /** The 4-bit mode indicator. */
    fun getBits(): Int = mode.getBits()

    /** How many bits the character count takes in this version. */
    fun getCharacterCountBits(version: SymbolVersion): Int = mode.getCharacterCountBits(version.version)
}
