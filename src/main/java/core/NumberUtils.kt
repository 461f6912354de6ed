package core

/** Whole numbers as the server or the settings write them, made readable by toInt(). */
object NumberUtils {
    /** "1,250 " -> "1250"; digits of other scripts become ASCII digits. */
    @JvmStatic
    fun normalize(value: String): String = buildString {
        for (c in value.trim()) {
            when {
                c == ',' || c.isWhitespace() -> {}
                c.isDigit() -> append(Character.getNumericValue(c))
                else -> append(c)
            }
        }
    }
}
