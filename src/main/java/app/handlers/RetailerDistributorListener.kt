/*
 * Fills either the retailer or the distributor spinner on the filter screen from the final_result
 * array of a JSON response. The branch is chosen by filterType "R" or "D", in any case; other
 * values only read the saved retailer value. Each branch rebuilds a shared session list with a
 * hint entry at index 0 and builds the adapter labels from that list. It then restores a
 * previously saved choice from the activity's filterParams. When the JSON cannot be parsed and the
 * client_type setting is "4", the retailer spinner is emptied and disabled.
 */
package app.handlers

import android.widget.ArrayAdapter
import app.util3.AppSession
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.Credential
import com.evravan.jewelflowpro.common.models.NamedItem
import com.evravan.jewelflowpro.common.models.RetailerInfo
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity
import network.ApiClient
import org.json.JSONException
import org.json.JSONObject

class RetailerDistributorListener(private val activity: KamFilterActivity, private val filterType: String) : ApiClient.RequestCallback {

    override fun onSuccess(response: String) {
        try {
            val root = JSONObject(response)
            val array = root.getJSONArray("final_result")

            // saved retailer filter value
            var retailer: NamedItem? = null
            // The saved retailer id is looked up first for both filter types, because the retailer
            // branch compares each item's id against defaultSearchText.
            for (p in activity.filterParams) {
                if (p?.key == "filter_retailer_id") {
                    retailer = p
                    break
                }
            }
            if (retailer != null) {
                activity.defaultSearchText = retailer.value
            }

            // filterType is fixed at construction, so one listener instance serves a single
            // spinner.
            if (filterType.equals("R", ignoreCase = true)) {
                AppSession.getInstance().Retailer.clear()

                // hint item
                val hint = RetailerInfo()
                hint.id = ""
                hint.name = "Select"
                AppSession.getInstance().Retailer.add(hint)

                // defaultIndex stays 0, the hint, when no id matches. A match at array index i
                // maps to i + 1 because of the hint. If several ids match, the last one wins.
                var defaultIndex = 0
                for (i in 0 until array.length()) {
                    val retailerObject = array.getJSONObject(i)
                    val r = RetailerInfo()
                    r.id = retailerObject.getString("id")
                    r.name = retailerObject.getString("name")
                    AppSession.getInstance().Retailer.add(r)

                    // The comparison ignores case, so a saved "ab12" matches an id "AB12".
                    if (activity.defaultSearchText.equals(
                            retailerObject.getString("id"), ignoreCase = true
                        )
                    ) {
                        defaultIndex = i + 1
                    }
                }

                val names = ArrayList<String?>()
                for (r in AppSession.getInstance().Retailer) {
                    names.add(r.name)
                }

                activity.retailerAdapter = ArrayAdapter(
                    activity,
                    android.R.layout.simple_spinner_item,
                    names
                )
                activity.retailerAdapter!!.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item
                )
                // defaultIndex was already found from the saved value above. From this line on,
                // defaultSearchText holds the hint's empty id.
                activity.defaultSearchText = AppSession.getInstance().Retailer[0].id

                if (activity.retailerSpinner != null) {
                    activity.retailerSpinner!!.setAdapter(activity.retailerAdapter)
                }
                if (activity.retailerSpinner != null) {
                    activity.retailerSpinner!!.setSelection(defaultIndex)
                }

                // A missing or empty client_type is treated as "1". Only "4" enables the retailer
                // spinner here; other values leave its enabled state unchanged.
                var clientType: String? = AppSession.getInstance().settings.get("client_type")
                if (clientType == null) {
                    clientType = ""
                }
                if (clientType.isEmpty()) {
                    clientType = "1"
                }
                if (clientType.equals("4", ignoreCase = true) && activity.retailerSpinner != null) {
                    activity.retailerSpinner!!.setEnabled(true)
                }

            } else if (filterType.equals("D", ignoreCase = true)) {

                AppSession.getInstance().Distributor.clear()

                // hint item
                val hint = Credential()
                hint.username = ""
                hint.password = "Select"
                AppSession.getInstance().Distributor.add(hint)

                // Unlike the retailer branch, no index is tracked during this loop. The saved
                // distributor is matched afterwards by exact, case-sensitive id.
                for (j in 0 until array.length()) {
                    val distributorObject = array.getJSONObject(j)
                    val item = Credential()
                    item.username = distributorObject.getString("id")
                    item.password = distributorObject.getString("name")
                    AppSession.getInstance().Distributor.add(item)
                }

                val labels = ArrayList<String?>()
                for (item in AppSession.getInstance().Distributor) {
                    labels.add(item.password)
                }

                activity.distributorAdapter = ArrayAdapter(
                    activity,
                    android.R.layout.simple_spinner_item,
                    labels
                )
                activity.distributorAdapter!!.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item
                )
                // This defaults to the hint's empty id and is replaced below only when a saved
                // distributor filter exists.
                activity.distributorClientId = AppSession.getInstance().Distributor[0].username

                if (activity.distributorSpinner != null) {
                    activity.distributorSpinner!!.setAdapter(activity.distributorAdapter)
                }

                var distributor: NamedItem? = null
                for (p in activity.filterParams) {
                    if (p?.key == "filter_distributor_id") {
                        distributor = p
                        break
                    }
                }
                if (distributor != null) {
                    activity.distributorClientId = distributor.value

                    // The search covers the session list, hint included, for the saved id. If no
                    // entry matches, selectIndex stays -1 and the spinner's selection is left
                    // alone, while distributorClientId still holds the saved id.
                    var selectIndex = -1
                    val list = AppSession.getInstance().Distributor
                    for (k in list.indices) {
                        if (list[k]?.username == activity.distributorClientId) {
                            selectIndex = k
                            break
                        }
                    }
                    if (selectIndex >= 0 && activity.distributorSpinner != null) {
                        activity.distributorSpinner!!.setSelection(selectIndex)
                    }
                }
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
            // fallback for client_type=4 + retailer filter
            var clientType: String? = AppSession.getInstance().settings.get("client_type")
            if (clientType == null) {
                clientType = ""
            }
            if (clientType.isEmpty()) {
                clientType = "1"
            }
            if (clientType.equals("4", ignoreCase = true) &&
                filterType.equals("R", ignoreCase = true) &&
                activity.retailerSpinner != null
            ) {
                activity.retailerSpinner!!.setAdapter(
                    ArrayAdapter<String?>(
                        activity,
                        android.R.layout.simple_spinner_item,
                        ArrayList<String?>()
                    )
                )
                activity.retailerSpinner!!.setEnabled(false)
            }
        }
    }

    /**
     * Request errors leave both spinners as they were.
     */
    override fun onError(error: VolleyError) {
        // no handling
    }

    override fun onStart() {
        // no handling
    }
}
