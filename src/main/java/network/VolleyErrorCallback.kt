/*
 * Prints the VolleyError's stack trace, then resumes the waiting coroutine with it, so network
 * failures surface as exceptions where it suspended.
 */
package network

import com.android.volley.Response
import com.android.volley.VolleyError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class VolleyErrorCallback(private val continuation: CancellableContinuation<String>) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        error.printStackTrace()
        continuation.resumeWithException(error)
    }
}
