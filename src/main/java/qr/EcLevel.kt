package qr

/** QR error-correction level L, M, Q or H: ZXing's own. */
typealias EcLevel = com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
