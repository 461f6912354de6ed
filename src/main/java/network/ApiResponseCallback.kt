/*
 * Turns a Volley string response into a coroutine result. A body that fails the JSON check resumes
 * with InvalidResponseException, and JSON with a non-empty "error" field resumes with
 * NegativeResponseException carrying that message. Anything else resumes with the raw body.
 */
package network

import com.android.volley.Response
import com.evravan.jewelflowpro.utils.base_classes.InvalidResponseException
import com.evravan.jewelflowpro.utils.base_classes.NegativeResponseException
import app.util3.ApiUtils
import app.util3.AppLogger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import org.json.JSONObject

class ApiResponseCallback<T>(private val continuation: CancellableContinuation<String>) : Response.Listener<T> {
    override fun onResponse(response: T) {
        // The cast holds only when T is String; any other type throws ClassCastException here.
        val body = response as String
        AppLogger.logDebug("API_RESPONSE", body)
        if (ApiUtils.isValidJson(body)) {
            val validationResult: Pair<Boolean, String> = hasError(body)
            if (validationResult.first) {
                continuation.resumeWithException(NegativeResponseException(validationResult.second))
            } else {
                continuation.resume(body)
            }
        } else {
            continuation.resumeWithException(InvalidResponseException())
        }
    }
    /**
     * Returns true with the message only for a non-empty "error" value; a missing or empty field
     * or a parse failure counts as no error, so {"error":""} gives false.
     */
    private fun hasError(response: String): Pair<Boolean, String> {
        return try {
            val jsonObject = JSONObject(response)
            if (jsonObject.has("error")) {
                val errorMessage = jsonObject.getString("error")
                if (errorMessage.isNotEmpty()) {
                    Pair(true, errorMessage)
                } else {
                    Pair(false, "")
                }
            } else {
                Pair(false, "")
            }
        } catch (_: Exception) {
            Pair(false, "")
        }
    }
}
