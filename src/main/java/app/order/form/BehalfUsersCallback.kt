/*
 * Turns a behalf-users response into the shared AppSession.behalfUsers list and a matching spinner
 * adapter on KamOrderFragment. onSuccess reads behalf_users_details and rebuilds the list with a
 * "SELECT" placeholder in front. It then derives the display names in the same order, so spinner
 * position n maps to behalfUsers[n], and attaches the adapter. Parse errors are only printed and
 * onError only shows a toast, so in both cases the fragment keeps its earlier adapter.
 */
package app.order.form

import android.widget.ArrayAdapter
import app.ui.dialogs.ToastHelper
import app.util3.AppSession
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.BehalfUser
import network.ApiClient
import org.json.JSONException
import org.json.JSONObject

class BehalfUsersCallback(private val fragment: KamOrderFragment) :
    ApiClient.RequestCallback {

    override fun onStart() {
    }

    override fun onSuccess(result: String) {
        try {
            val obj       = JSONObject(result)
            val usersArr  = obj.getJSONArray("behalf_users_details")
            // The list is cleared before the length check. An empty array therefore leaves it
            // empty and resets the adapter and behalfUserId.
            AppSession.getInstance().behalfUsers.clear()
            if (usersArr.length() > 0) {
                AppSession.getInstance().behalfUsers.clear()
                for (i in 0 until usersArr.length()) {
                    val userObj = usersArr.getJSONObject(i)
                    // The placeholder is added only on the first pass, so it always sits at index
                    // 0; users A and B give [SELECT, A, B].
                    if (i == 0) {
                        val all = BehalfUser(); all.id = ""; all.name = "SELECT"
                        AppSession.getInstance().behalfUsers.add(all)
                    }
                    val model      = BehalfUser()
                    model.id   = userObj.getString("id")
                    model.name = userObj.getString("full_name")
                    AppSession.getInstance().behalfUsers.add(model)
                }
                val names = ArrayList(AppSession.getInstance().behalfUsers.map { it.name })
                fragment.behalfUserAdapter = ArrayAdapter<String>(
                    fragment.requireContext(),
                    android.R.layout.simple_spinner_item,
                    names
                ).also { it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
                // Index 0 is the placeholder, so behalfUserId starts as its empty id rather than a
                // real user's.
                fragment.behalfUserId = AppSession.getInstance().behalfUsers[0].id
                // With a null spinner the adapter is kept on the fragment but not attached.
                fragment.behalfUserSpinner?.adapter = fragment.behalfUserAdapter
            } else {
                fragment.behalfUserAdapter = ArrayAdapter<String>(
                    fragment.requireContext(),
                    android.R.layout.simple_spinner_item,
                    ArrayList<String>()
                ).also { it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
                fragment.behalfUserId = ""
                fragment.behalfUserSpinner?.adapter = fragment.behalfUserAdapter
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(error: VolleyError) {
        ToastHelper.show(fragment.requireContext(), 0, "Something went wrong")
    }
}
