package barcode

/** The kind of barcode to encode: ZXing's own. */
typealias CodeFormat = com.google.zxing.BarcodeFormat
