/*
 * Receives the cart-count response and stores the cart count, shortlist count and total weight in
 * AppSession. It then pushes the cart count and weight to the bottom bar's badge and total tile.
 * On a request error only the two counts are reset to zero and the bar is not touched.
 */
package app.bottombar

import app.util3.AppSession

import network.ApiClient

import com.android.volley.VolleyError

import org.json.JSONException
import org.json.JSONObject

class CartCountListener(
    val bottomBar: BottomBar
) : ApiClient.RequestCallback {

    override fun onStart() {}

    override fun onSuccess(response: String) {
        try {
            val jo = JSONObject(response)
            // "count" is required. If it is missing, a JSONException is caught below and none of
            // the later session fields or badges change. A value such as "5" becomes 5 through
            // toLong.
            AppSession.getInstance().cartCount = jo.getString("count").toLong()
            AppSession.getInstance().shortlistCount = if (jo.has("shortlist_count"))
                jo.getString("shortlist_count").toLong()
            else
                0

            // A response without total_weight stores "0.000".
            AppSession.getInstance().totalWeight = if (jo.has("total_weight")) jo.getString("total_weight") else "0.000"
            AppSession.getInstance().totalWeight = if (jo.has("total_weight")) jo.getString("total_weight") else "0.000"

            if (jo.has("total_nwt"))    jo.has("total_pcs")
            if (jo.has("cart_total"))   jo.getJSONObject("cart_total")

            // The counts are passed as strings, for example "5", which is the form updateBadges
            // expects.
            bottomBar.updateBadges("${AppSession.getInstance().cartCount}", AppSession.getInstance().totalWeight)
            BottomBar.updateShortlistCount("${AppSession.getInstance().shortlistCount}")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(error: VolleyError) {
        // totalWeight and the bar's tiles keep their previous values here.
        AppSession.getInstance().cartCount = 0
        AppSession.getInstance().shortlistCount = 0
    }
}
