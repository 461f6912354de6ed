package futures

import androidx.concurrent.futures.ResolvableFuture

/** Completes the future handed out for one asynchronous result, once. */
class FutureCompleter<T> {
    var tag: Any? = null
    var future: SafeFuture<T>? = null
    var cancellationFuture: ResolvableFuture<Void>? = null
    var attemptedSetting = false

    /** The handed-out future; its delegate takes the result. */
    class SafeFuture<T>(val delegate: ResolvableFuture<T>)
}
