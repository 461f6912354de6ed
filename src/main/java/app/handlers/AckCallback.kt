/*
 * Turns a request's outcome into one boolean for the wrapped callback. The result is true only
 * when the JSON body's ack is the string "1". Parse failures and request errors give false.
 */
package app.handlers

import com.android.volley.VolleyError
import network.ApiClient
import org.json.JSONObject

class AckCallback(private val callback: DesignNoCheckCallback) : ApiClient.RequestCallback {
    override fun onSuccess(resp: String) {
        try {
            callback.invoke(JSONObject(resp).optString("ack", "0") == "1")
        } catch (e: Exception) {
            e.printStackTrace()
            callback.invoke(false)
        }
    }

    override fun onError(error: VolleyError) {
        callback.invoke(false)
    }

    override fun onStart() {
        // no-op
    }
}
