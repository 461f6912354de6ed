/*
 * Callback for the popup log request; start, success and error are all ignored.
 */
package app.popup.ui

import com.android.volley.VolleyError
import network.ApiClient

class HspLogListener : ApiClient.RequestCallback {

    override fun onStart() {}

    override fun onSuccess(response: String) {}

    override fun onError(error: VolleyError) {
    }
}
