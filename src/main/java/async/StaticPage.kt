package async

/** The one shared page that i_2's handle constructor reads. */
class StaticPage private constructor() {
    companion object {
        @JvmField
        val instance = StaticPage()
    }
}
