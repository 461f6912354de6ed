package app.network

import java.io.IOException

/** Hears that a named request failed, with its status, error, body and headers. */
interface RequestCallback {
    fun onRequestFailed(name: String, status: Int, error: IOException?, data: ByteArray?, headers: Map<*, *>?)
}
