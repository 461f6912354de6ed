package async

/** The one shared marker that i_2's handle constructor reads. */
class Marker private constructor() {
    companion object {
        @JvmField
        val instance = Marker()
    }
}
