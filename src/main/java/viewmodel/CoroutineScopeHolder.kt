package viewmodel

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class CoroutineScopeHolder(override val coroutineContext: CoroutineContext) : AutoCloseable, CoroutineScope {

    /**
     * Closing cancels the held context's job with a null cause.
     */
    override fun close() {
        coroutineContext.cancel(null)
    }

}
