package matrix

/** One QR block: its data bytes and their error-correction bytes. */
class DataEcBlock(val dataBytes: ByteArray, val ecBytes: ByteArray)
