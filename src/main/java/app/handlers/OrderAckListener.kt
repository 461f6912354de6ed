/*
 * Handles the reply to an order acknowledge request on the order listing. Success needs ack to
 * equal the string "1". On success the optional msg is toasted, the current selection is cleared
 * and orders are fetched again with true. Otherwise only an error text, if present, is shown.
 * Request errors and parse failures change nothing on screen.
 */
package app.handlers

import app.ui.dialogs.ToastHelper
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.feature_kam.KamOrderListing
import network.ApiClient
import org.json.JSONObject

class OrderAckListener(private val activity: KamOrderListing) : ApiClient.RequestCallback {

    override fun onSuccess(response: String) {
        try {
            val jsonResponse = JSONObject(response)
            if (jsonResponse.has("ack") && jsonResponse.getString("ack") == "1") {

                if (jsonResponse.has("msg")) {
                    ToastHelper.show(activity, 1, jsonResponse.getString("msg"))
                }
                if (activity.selectionState != null) {
                    activity.selectionState!!.clearSelection()
                }
                activity.fetchOrders(true)
            } else {
                if (jsonResponse.has("error")) {
                    ToastHelper.show(activity, 1, jsonResponse.getString("error"))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onError(error: VolleyError) {
    }

    override fun onStart() {

    }
}
