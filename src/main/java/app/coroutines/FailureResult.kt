package app.coroutines

/** A coroutine's result that is a failure; handled tells whether the failure was dealt with. */
class FailureResult(@JvmField val cause: Throwable, @JvmField val handled: Boolean)
