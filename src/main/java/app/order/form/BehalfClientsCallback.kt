/*
 * Parses the behalf-client reply into AppSession's clientCompanies, with a "SELECT" placeholder
 * first, then binds the names to the fragment's behalf-client spinner through a new ArrayAdapter.
 * The list and the spinner share one order, which BehalfClientSelectedListener relies on when it
 * indexes by position. An empty array leaves the old list and adapter in place, and malformed JSON
 * is only printed.
 */
package app.order.form

import com.android.volley.VolleyError
import app.ui.dialogs.ToastHelper
import app.util3.AppSession
import com.evravan.jewelflowpro.common.models.ClientItem
import network.ApiClient
import org.json.JSONException
import org.json.JSONObject
import android.widget.ArrayAdapter

class BehalfClientsCallback(val fragment: KamOrderFragment) :
    ApiClient.RequestCallback {

    override fun onStart() {
    }

    override fun onSuccess(responseBody: String) {
        try {
            val jsonObject = JSONObject(responseBody)
            val jsonArray = jsonObject.getJSONArray("behalf_client_details")
            if (jsonArray.length() > 0) {
                AppSession.getInstance().clientCompanies.clear()

                for (i in 0 until jsonArray.length()) {
                    val companyJson = jsonArray.getJSONObject(i)
                    // The placeholder is added only on the first pass, so n clients give n+1
                    // entries with "SELECT" at index 0; for example, 3 clients give 4 entries.
                    if (i == 0) {
                        val selectItem = ClientItem()
                        selectItem.id = ""
                        selectItem.name = "SELECT"
                        AppSession.getInstance().clientCompanies.add(selectItem)
                    }

                    val companyItem = ClientItem()
                    companyItem.id = companyJson.getString("id")
                    companyItem.name = companyJson.getString("company_name")
                    AppSession.getInstance().clientCompanies.add(companyItem)
                }

                val companyNames = ArrayList<String>()
                for (company in AppSession.getInstance().clientCompanies) {
                    companyNames.add(company.name)
                }

                val adapterItems = ArrayList(companyNames)
                fragment.behalfClientAdapter = ArrayAdapter<String>(
                    fragment.requireContext(),
                    android.R.layout.simple_spinner_item,
                    adapterItems
                ).apply {
                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                }

                // Preselects the placeholder's empty id, so no real client counts as chosen until
                // the user picks one.
                fragment.behalfClientId = AppSession.getInstance().clientCompanies[0].id
                fragment.behalfClientSpinner?.setAdapter(fragment.behalfClientAdapter)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(error: VolleyError) {
        // Any request failure shows one generic toast, and the list stays as it was.
        ToastHelper.show(fragment.requireContext(), 0, "Something went wrong")
    }
}
