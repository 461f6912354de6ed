/*
 * Fills the party spinners on KamOrderFragment from the final_result array of a response. The
 * partyType given at construction picks the branch, compared ignoring case: "R" rebuilds
 * AppSession.retailers and retailerSpinner, "D" rebuilds AppSession.distributors and
 * distributorSpinner, and any other value builds nothing. Each branch clears its session list,
 * refills it in response order and builds a name list in that same order, so spinner positions
 * match list indexes. An empty array leaves the lists and spinners as they were. For client_type
 * 4, a JSONException in the retailer case empties and disables the retailer spinner.
 */
package app.order.form

import android.widget.ArrayAdapter
import app.ui.dialogs.ToastHelper
import app.util3.AppSession
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.Credential
import com.evravan.jewelflowpro.common.models.RetailerInfo
import network.ApiClient
import org.json.JSONException
import org.json.JSONObject

/**
 * Callback for party list requests — retailers ("R") and distributors ("D").
 */
class PartyListCallback(
    private val fragment: KamOrderFragment,
    private val partyType: String
) : ApiClient.RequestCallback {

    override fun onStart() {
    }

    override fun onSuccess(result: String) {
        try {
            val obj = JSONObject(result)
            val arr = obj.getJSONArray("final_result")

            // A session retailerId of "0" is skipped, so the fragment keeps its own value for the
            // match below.
            if (AppSession.getInstance().retailerId != "0") {
                fragment.retailerId = AppSession.getInstance().retailerId
            }

            if (arr.length() > 0) {
                if (partyType.equals("R", ignoreCase = true)) {

                    AppSession.getInstance().retailers.clear()

                    var selectedPosition = 0

                    for (i in 0 until arr.length()) {

                        val obj = arr.getJSONObject(i)
                        val r = RetailerInfo()
                        r.id = obj.getString("id")
                        r.name = obj.getString("name")
                        AppSession.getInstance()
                            .retailers.add(r)

                        // The last id that matches, ignoring case, wins, and with no match the
                        // selection stays 0. For ids [10, 12, 15] and retailerId "12",
                        // selectedPosition becomes 1.
                        if (fragment.retailerId
                                .equals(
                                    obj.getString("id"),
                                    ignoreCase = true
                                )
                        ) {
                            selectedPosition = i
                        }
                    }

                    val names = ArrayList<String>()
                    AppSession.getInstance()
                        .retailers.forEach { names.add(it.name) }

                    fragment.retailerAdapter = ArrayAdapter(
                        fragment.requireContext(),
                        android.R.layout.simple_spinner_item,
                        names
                    ).apply {
                        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    }

                    fragment.retailerId = AppSession.getInstance()
                        .retailers[0].id
                    fragment.retailerSpinner?.adapter = fragment.retailerAdapter

                    // The selection is set after the adapter is attached so that the position
                    // exists in it; the !! needs retailerSpinner to be non-null here.
                    fragment.retailerSpinner!!.setSelection(selectedPosition)

                    var type = AppSession.getInstance()
                        .settings.get("client_type") ?: ""

                    // A missing or empty client_type counts as "1". Only "4" enables the spinner;
                    // other types leave its enabled state unchanged.
                    if (type.isEmpty()) type = "1"

                    if (type.equals("4", ignoreCase = true)) {
                        fragment.retailerSpinner?.isEnabled = true
                    }

                } else if (partyType.equals("D", ignoreCase = true)) {
                    AppSession.getInstance().distributors.clear()
                    for (i in 0 until arr.length()) {
                        val obj = arr.getJSONObject(i)
                        // Credential carries each distributor as an id and a name pair; username
                        // holds the id that later becomes distributorId.
                        val c = Credential()
                        c.username = obj.getString("id")
                        c.password = obj.getString("name") // re-used field for display name
                        AppSession.getInstance().distributors.add(c)
                    }
                    val names = ArrayList<String>()
                    AppSession.getInstance().distributors.forEach { names.add(it.password) }
                    fragment.distributorAdapter = ArrayAdapter<String>(
                        fragment.requireContext(),
                        android.R.layout.simple_spinner_item,
                        names
                    ).apply {
                        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    }
                    // No placeholder row is added here, so distributorId starts as the first real
                    // distributor's id.
                    fragment.distributorId = AppSession.getInstance().distributors[0].username
                    fragment.distributorSpinner!!.setAdapter(fragment.distributorAdapter)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // client_type 4: clear and disable the retailer spinner
            val clientType = AppSession.getInstance().settings.get("client_type") ?: "1"
            if (clientType.equals("4", ignoreCase = true) &&
                partyType.equals("R", ignoreCase = true)
            ) {
                fragment.retailerSpinner?.setAdapter(
                    ArrayAdapter(
                        fragment.requireContext(),
                        android.R.layout.simple_spinner_item,
                        ArrayList<String>()
                    )
                )
                fragment.retailerSpinner?.isEnabled = false
            }
        }
    }

    override fun onError(error: VolleyError) {
        // Only a toast is shown; session lists and spinners keep their earlier contents.
        ToastHelper.show(fragment.requireContext(), 0, fragment.getString(R.string.error_server))
    }
}
