package app.coroutines

/** A coroutine that takes its result once; the answer is its state after completing. */
interface ResumableContext {
    fun makeCompletingOnce(proposedUpdate: Any?): Any?
}
