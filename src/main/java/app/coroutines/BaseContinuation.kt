package app.coroutines

import kotlin.coroutines.Continuation
import java.io.Serializable

/**
 * Base of the continuations in this package: it keeps the [completion] that a finished
 * coroutine resumes, and releases its intercepted continuation when done.
 */
internal abstract class BaseContinuation(val completion: Continuation<Any?>?) :
    Continuation<Any?>, Serializable {

    protected open fun releaseIntercepted() {
    }

    override fun toString(): String = "Continuation at ${javaClass.name}"
}

/** Marks a continuation whose intercepted continuation was released: it has no context. */
internal object CompletedContinuation : Continuation<Any?> {
    override val context: kotlin.coroutines.CoroutineContext
        get() = error("This continuation is already complete")

    override fun resumeWith(result: Result<Any?>) {
        error("This continuation is already complete")
    }

    override fun toString(): String = "This continuation is already complete"
}
