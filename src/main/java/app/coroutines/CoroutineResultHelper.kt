package app.coroutines

/** Markers and helpers for a coroutine's completion state. */
object CoroutineResultHelper {
    /** The state of a coroutine that has a result but still waits for its children. */
    @JvmField
    val COMPLETING_WAITING_CHILDREN: Any = Any()

    /** The value a final state holds: the state itself, since states are not boxed here. */
    @JvmStatic
    fun unboxState(state: Any?): Any? = state
}
