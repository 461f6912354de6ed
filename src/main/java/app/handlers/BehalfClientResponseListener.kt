/*
 * Handles the reply to a behalf-client request and fills the activity's behalf client spinner. On
 * success it reads the behalf_client_details array, rebuilds the shared AppSession.clientCompanies
 * list with a leading SELECT entry, and binds the company names to the spinner through a new
 * ArrayAdapter. Spinner positions therefore match clientCompanies indexes, which
 * BehalfClientSelectListener depends on. A request error shows a toast, and malformed JSON is only
 * logged.
 */
package app.handlers

import app.ui.dialogs.ToastHelper
import app.util3.AppSession
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.ClientItem
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity
import network.ApiClient
import org.json.JSONException
import org.json.JSONObject
import android.widget.ArrayAdapter

class BehalfClientResponseListener(private val activity: KamFilterActivity) : ApiClient.RequestCallback {
    override fun onStart() {}
    override fun onError(error: VolleyError) {
        ToastHelper.show(activity, 0, "Something went wrong")
    }

    override fun onSuccess(result: String) {
        try {
            val response = JSONObject(result)
            val jsonArray = response.getJSONArray("behalf_client_details")
            // An empty array leaves the existing list, adapter and spinner untouched.
            if (jsonArray.length() > 0) {
                AppSession.instance.clientCompanies.clear()
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    // The SELECT entry with an empty id is added once, before the first real
                    // client, so index 0 is never a company; two clients A and B give SELECT, A,
                    // B.
                    if (i == 0) {
                        val clientItem = ClientItem()
                        clientItem.id = ""
                        clientItem.name = "SELECT"
                        AppSession.instance.clientCompanies.add(clientItem)
                    }
                    val clientItem = ClientItem()
                    clientItem.id = jsonObject.getString("id")
                    clientItem.name = jsonObject.getString("company_name")
                    AppSession.instance.clientCompanies.add(clientItem)
                }
                val behalfClientList = AppSession.instance.clientCompanies
                val behalfClientNames: ArrayList<String> = ArrayList()
                for (clientItem in behalfClientList) {
                    behalfClientNames.add(clientItem.name)
                }
                val list: ArrayList<String> = ArrayList(behalfClientNames)
                activity.behalfClientAdapter = ArrayAdapter(activity, android.R.layout.simple_spinner_item, list)
                activity.behalfClientAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                // placeholderText starts as the SELECT entry's empty id until the user picks a
                // client.
                activity.placeholderText = AppSession.instance.clientCompanies[0].id
                activity.behalfClientSpinner?.setAdapter(activity.behalfClientAdapter)
            }
        } catch (e: JSONException) {
            // A JSONException partway through leaves clientCompanies holding only the entries
            // added so far, and the adapter is not replaced.
            e.printStackTrace()
        }
    }
}
