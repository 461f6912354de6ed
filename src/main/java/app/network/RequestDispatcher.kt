package app.network

import java.io.IOException

/** Delivers a request's outcome to its listener. */
interface RequestDispatcher {
    fun deliverResponse(name: String, status: Int, error: IOException?, data: ByteArray?, listener: ResponseListener)
}
