/*
 * Turns a JSON array of store locations into maps and shows them in BottomBarLocateUsDialog, or
 * shows a "No data found" toast when the array is empty. A malformed response is only logged, and
 * a failed request does nothing.
 */
package app.bottombar

import dialogs.BottomBarLocateUsDialog

import app.ui.dialogs.ToastHelper

import android.content.Context
import android.widget.Toast

import com.android.volley.VolleyError

import network.ApiClient

import org.json.JSONArray
import org.json.JSONException

class LocationsListener(val context: Context) : ApiClient.RequestCallback {

    override fun onStart() {}

    override fun onSuccess(response: String) {
        try {
            var locationsList = ArrayList<HashMap<String, String>>()

            @Suppress("DEPRECATION")
            val array = JSONArray(response)
            // Each element must have name, address and google_map_url. A missing key throws a
            // JSONException, which is caught below, so neither the dialog nor the toast appears.
            for (i in 0 until array.length()) {
                // The keys location, contact and mapurl are the map shape BottomBarLocateUsDialog
                // receives.
                val locationItem = HashMap<String, String>(2)
                val jo = array.getJSONObject(i)
                locationItem["location"] = jo.getString("name")
                locationItem["contact"] = jo.getString("address")
                locationItem["mapurl"] = jo.getString("google_map_url")
                locationsList.add(locationItem)
            }

            // An empty array gives a size of 0 and the toast instead of the dialog.
            if (locationsList.size > 0)
                BottomBarLocateUsDialog(context, ArrayList<Any>(locationsList))
            else
                ToastHelper.show(context, Toast.LENGTH_SHORT, "No data found")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(error: VolleyError) {}
}
