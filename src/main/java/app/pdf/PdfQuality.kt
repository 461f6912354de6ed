/*
 * Quality levels, each with an integer ratio from 1 (FAST) to 6 (ULTRA).
 */
package app.pdf

enum class PdfQuality(val ratio: Int) {
    FAST(1),
    NORMAL(2),
    ENHANCED(4),
    ULTRA(6);
}
