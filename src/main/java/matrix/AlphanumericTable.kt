package matrix

/** QR alphanumeric-mode codes by character, for characters below 96; -1 where there is none. */
object AlphanumericTable {
    @JvmField
    val codes: IntArray = IntArray(96) { c ->
        when (c.toChar()) {
            in '0'..'9' -> c - '0'.code
            in 'A'..'Z' -> c - 'A'.code + 10
            else -> " $%*+-./:".indexOf(c.toChar()).let { if (it < 0) -1 else it + 36 }
        }
    }
}
