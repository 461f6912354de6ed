package layout

/** Layout arithmetic. */
object Formatter {
    /** The offset that centres size cells of the given scale in total: (total - size * scale) / divisor. */
    @JvmStatic
    fun centeredOffset(size: Int, scale: Int, total: Int, divisor: Int): Int = (total - size * scale) / divisor
}
