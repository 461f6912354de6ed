package helpers

/** Small helpers for lists and message text. */
object CommonHelpers {
    /** The element offset places from the end: 1 gives the last one. */
    @JvmStatic
    fun elementFromEnd(offset: Int, list: List<*>): Any? = list[list.size - offset]

    /** A builder holding prefix, number and suffix, for the caller to go on appending. */
    @JvmStatic
    fun startBuilder(number: Int, prefix: String, suffix: String): StringBuilder =
        StringBuilder(prefix).append(number).append(suffix)
}
