/*
 * Fills the filter screen's behalf-user spinner from the behalf_users_details array of a JSON
 * response. The parsed users go into the shared session list CompanyPersonName. The adapter's
 * labels and the activity's selectedText are both taken from that list, so the list and the
 * spinner keep the same order. A request error shows a toast. A JSON error is only logged: the
 * adapter stays as it was, though the session list may already be cleared or partly filled.
 */
package app.handlers

import android.widget.ArrayAdapter
import app.util3.AppSession
import app.ui.dialogs.ToastHelper
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.BehalfUser
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity
import network.ApiClient
import org.json.JSONException
import org.json.JSONObject

class BehalfUsersListener(private val activity: KamFilterActivity) : ApiClient.RequestCallback {
    override fun onSuccess(response: String) {
        try {
            val jsonObject = JSONObject(response)
            val detailsArray = jsonObject.getJSONArray("behalf_users_details")
            // Cleared before the length check. An empty array leaves an empty session list, an
            // empty adapter on the spinner and an empty selectedText.
            AppSession.getInstance().CompanyPersonName.clear()
            if (detailsArray.length() > 0) {
                AppSession.getInstance().CompanyPersonName.clear()
                for (i in 0 until detailsArray.length()) {
                    val obj = detailsArray.getJSONObject(i)
                    // A "SELECT" entry with an empty id is added once at index 0, before the first
                    // user. With 2 users the list holds 3 entries, and each user sits at its array
                    // index plus one.
                    if (i == 0) {
                        val selectUser = BehalfUser()
                        selectUser.id = ""
                        selectUser.fullName = "SELECT"
                        AppSession.getInstance().CompanyPersonName.add(selectUser)
                    }

                    val user = BehalfUser()
                    user.id = obj.getString("id")
                    user.fullName = obj.getString("full_name")
                    AppSession.getInstance().CompanyPersonName.add(user)
                }

                val nameList: MutableList<String> = ArrayList()
                for (user in AppSession.getInstance().CompanyPersonName) {
                    nameList.add(user.fullName)
                }

                activity.behalfUserAdapter = ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, nameList)
                activity.behalfUserAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                // Index 0 is always the SELECT entry here, so selectedText starts as its empty id.
                activity.selectedText = AppSession.getInstance().CompanyPersonName[0].id

                // The spinner may not exist yet. In that case only the adapter is stored on the
                // activity.
                if (activity.behalfUserSpinner != null) {
                    activity.behalfUserSpinner!!.setAdapter(activity.behalfUserAdapter)
                }
            } else {
                activity.behalfUserAdapter = ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, ArrayList<String>())
                activity.behalfUserAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                activity.selectedText = ""
                if (activity.behalfUserSpinner != null) {
                    activity.behalfUserSpinner!!.setAdapter(activity.behalfUserAdapter)
                }
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }

    override fun onError(error: VolleyError) {
        // No list or adapter change happens on a request error.
        ToastHelper.show(activity, 0, "Something went wrong")
    }

    override fun onStart() {
    }
}
