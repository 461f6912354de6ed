/*
 * Turns a JSON list of users into the shared CompanyPersonName session list and a spinner adapter
 * of their names, which is stored on the activity and set on its spinner when that exists. The
 * adapter and the list keep the same order, so spinner position n is list entry n, which is how
 * MultiOrderCompanyPersonSelectListener reads an id. On each success pendingValue is reset to the
 * first entry's id. A failed request only shows a short toast.
 */
package app.handlers

import android.widget.ArrayAdapter
import android.widget.Toast
import app.ui.dialogs.ToastHelper
import app.util3.AppSession
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.BehalfUser
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity
import network.ApiClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BehalfUsersResponseListener(private val activity: CreateKamMultiOrderActivity) :
    ApiClient.RequestCallback {
    override fun onStart() {
    }

    override fun onSuccess(response: String) {
        try {
            val jsonObject = JSONObject(response)
            var dataArray: JSONArray
            // A missing key throws JSONException here, before the clear, so the previous list and
            // adapter stay as they were.
            dataArray = jsonObject.getJSONArray("behalf_users_details")
            // Cleared before the length check. An empty response therefore leaves an empty list,
            // an empty adapter and no pending user.
            AppSession.getInstance().CompanyPersonName.clear()
            if (dataArray.length() > 0) {
                AppSession.getInstance().CompanyPersonName.clear()
                // Example: users with ids 7 and 9 give [SELECT/"", 7, 9], one more entry than the
                // array holds. A missing id or full_name throws mid-loop, which leaves a partial
                // list and no new adapter.
                for (j in 0..<dataArray.length()) {
                    val dataJson = dataArray.getJSONObject(j)
                    // The list starts with an empty "SELECT" entry
                    if (j == 0) {
                        var person: BehalfUser
                        person = BehalfUser()
                        person.id = ""
                        person.name = "SELECT"
                        AppSession.getInstance().CompanyPersonName.add(person)
                    }
                    var person: BehalfUser
                    person = BehalfUser()
                    person.id = dataJson.getString("id")
                    person.name = dataJson.getString("full_name")
                    AppSession.getInstance().CompanyPersonName.add(person)
                }
                val companyPersons = AppSession.getInstance().CompanyPersonName
                // Names are copied in list order, which keeps adapter positions equal to list
                // indices.
                val companyPerson: MutableList<String> =
                    ArrayList<String>(companyPersons.size)
                for (j in companyPersons.indices) {
                    companyPerson.add(companyPersons.get(j).name)
                }
                activity.behalfUserAdapter =
                    ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, ArrayList<String>(companyPerson))
                        .also { it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
                // Index 0 is the placeholder, so this is always the empty id and no user is chosen
                // yet.
                activity.pendingValue =
                    AppSession.getInstance().CompanyPersonName.get(0).id
                val behalfUserSpinner = activity.behalfUserSpinner
                // With no spinner yet, the adapter is still kept on the activity.
                if (behalfUserSpinner != null) {
                    behalfUserSpinner.setAdapter(activity.behalfUserAdapter)
                }
            } else {
                activity.behalfUserAdapter =
                    ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, ArrayList<String>())
                        .also { it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
                activity.pendingValue = ""
                activity.behalfUserSpinner?.setAdapter(activity.behalfUserAdapter)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(error: VolleyError) {
        ToastHelper.show(activity, Toast.LENGTH_SHORT, "Something went wrong")
    }
}
