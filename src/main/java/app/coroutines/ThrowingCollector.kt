package app.coroutines

import kotlinx.coroutines.flow.FlowCollector

/** A collector that may no longer take values: emitting rethrows the failure it holds. */
class ThrowingCollector(@JvmField val e: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw e
    }
}
