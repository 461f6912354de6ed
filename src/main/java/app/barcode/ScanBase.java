package app.barcode;

/** Base of the barcode pattern scanners. */
public abstract class ScanBase {
}
