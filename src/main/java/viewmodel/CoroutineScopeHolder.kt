package viewmodel

import Id.h_2
import ce.E_2

class CoroutineScopeHolder(@JvmField val coroutineContext: h_2) : AutoCloseable, E_2 {

    /**
     * Closing hands the held context to y5.b_2.i with a null cause.
     */
    override fun close() {
        y5.b_2.i(coroutineContext, null)
    }

    override fun z(): h_2 {
        return coroutineContext
    }
}
