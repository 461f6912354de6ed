package Jd

/** The marker a suspending call returns when it suspended: Kotlin's own. */
object CoroutineSingleton {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
