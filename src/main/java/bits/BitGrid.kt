package bits

/** The QR encoder's output grid: ZXing's BitMatrix (width by height bits, setRegion, get). */
typealias BitGrid = com.google.zxing.common.BitMatrix
