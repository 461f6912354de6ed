/*
 * Callback for the RSVP action request; it ignores start, success and error alike.
 */
package app.popup.ui

import com.android.volley.VolleyError
import network.ApiClient

class RsvpActionListener : ApiClient.RequestCallback {

    override fun onStart() {}

    override fun onSuccess(response: String) {
    }

    override fun onError(error: VolleyError) {
    }
}
