package V0

/** Builds message text from a prefix and a number. */
object ParamsBuilder {
    /** For example join(-2, "negative size: ") gives "negative size: -2". */
    @JvmStatic
    fun join(value: Int, prefix: String): String = prefix + value
}
