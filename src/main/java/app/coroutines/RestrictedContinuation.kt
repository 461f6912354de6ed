package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Base class for coroutines with restricted suspension.
 *
 * Its completion, if present, must run in [EmptyCoroutineContext], which is also
 * the [CoroutineContext] of this continuation.
 */
internal abstract class RestrictedContinuation(completion: Continuation<Any?>?) :
    BaseContinuation(completion) {
    init {
        // A completion from any other context fails at construction with IllegalArgumentException.
        require(completion == null || completion.context === EmptyCoroutineContext) { "Coroutines with restricted suspension must have EmptyCoroutineContext" }
    }

    /**
     * Final, so subclasses cannot run in another context.
     */
    final override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
