/*
 * Implements the batch-upload callback for the KAM multi-order screen, which has two outcomes. In
 * the first, it dismisses the loader, warns of a slow network and turns the add button back on. In
 * the second, it builds and posts the order. To build it, it reads the visible field definitions
 * from the activity's two field lists and looks up each shortcode in the activity's per-type view
 * maps. It gathers the values into one map, serializes that map to JSON with Gson and sends it as
 * a single form parameter, with the reply going to MultiOrderResponseHandler.
 */
package app.handlers

import android.text.TextUtils
import android.widget.Toast
import callback.BatchUploadCallback
import app.ui.dialogs.LoaderDialog
import app.util3.SessionManager.ConfigStore
import app.util3.ViewUtils
import com.google.gson.Gson
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity
import network.ApiClient

/**
 * Builds and submits the KAM multiple-order request when told to proceed,
 * or re-enables submission when the network is too slow.
 */
class KamMultiOrderCallback(private val activity: CreateKamMultiOrderActivity) : BatchUploadCallback {

    override fun onUploadDone() {
        LoaderDialog.getInstance().dismiss(activity)
        Toast.makeText(activity, "Unable to process the order due to slow network", Toast.LENGTH_SHORT).show()
        // ViewUtils.instance is created here when it is null, so the button can be re-enabled even
        // if the shared instance was never built.
        if (ViewUtils.instance == null) {
            ViewUtils.instance = ViewUtils()
        }
        ViewUtils.instance!!.setButtonEnabled(activity.binding.addButton, true)
    }

    /**
     * Progress counts are ignored; only the two end outcomes matter to this screen.
     */
    override fun onUploadProgress(createdCount: Int, totalQty: Int) {}

    override fun onUploadResult() {
        val act = activity

        val url = act.getApiConfig().baseUrl + "online_api/v3/JewelkamMultipleItems/multiple_order"
        val req = HashMap<String, String>()
        // The outer request carries only string form fields; every order detail goes inside the
        // JSON built below.
        req["user_id"] = ConfigStore.getValue("user_id")

        val multi = HashMap<String, Any?>()
        multi["user_id"] = ConfigStore.getValue("user_id")
        multi["device_type"] = "android"
        multi["client_master_id"] = ConfigStore.getValue("client_id")
        multi["client_type"] = ConfigStore.getClientType()

        // Client type 2 tags the order with the client id as retailer, and type 3 as distributor;
        // any other type sets neither. A visible retailer or distributor dropdown handled in the
        // loop below overwrites this with the id picked on screen.
        when {
            ConfigStore.getClientType().equals("2", ignoreCase = true) ->
                multi["retailer"] = ConfigStore.getValue("client_id")
            ConfigStore.getClientType().equals("3", ignoreCase = true) ->
                multi["distributor"] = ConfigStore.getValue("client_id")
        }

        // Shortcodes of the visible fields from the primary list come first, then those from the secondary
        // list.
        val addedDynamicShortcodes = ArrayList<String>()
        val allFields = act.rows + act.secondaryFieldList

        for (shortcode in allFields) {
            if (shortcode.visible) {
                addedDynamicShortcodes.add(shortcode.shortName)
            }
        }

        // Each shortcode is checked against the view maps in a fixed order, and only the first map
        // that holds it supplies a value; a shortcode found in none of them adds nothing to the
        // order.
        for (code in addedDynamicShortcodes) {
            val shortcode = code

            if (act.textFields.containsKey(shortcode)) {
                val field = act.textFields[shortcode]!!
                multi[shortcode] = field.getText().toString()
            } else if (act.quantityFields.containsKey(shortcode)) {
                val field = act.quantityFields[shortcode]!!
                val arr = field.selectedPair
                // The quantity pair is value then unit. Every quantity field writes the same
                // unit_of_measurement key, so when there are several, the last one in list order
                // wins.
                multi[shortcode] = arr[0]
                multi["unit_of_measurement"] = arr[1]
            } else if (act.dropdownSpinners.containsKey(shortcode)) {
                when {
                    shortcode.equals("retailer", ignoreCase = true) ->
                        multi["retailer"] = act.selectedRetailerId
                    shortcode.equals("distributor", ignoreCase = true) ->
                        multi["distributor"] = act.selectedDistributorId
                    else -> {
                        val field = act.dropdownSpinners[shortcode]!!
                        val `val` = field.selectedItem.toString()
                        multi[shortcode] = `val`
                    }
                }
            } else if (act.buttonGroups.containsKey(shortcode)) {
                val field = act.buttonGroups[shortcode]!!
                // In count mode the selected values are joined with commas, so ["A", "B"] becomes
                // "A,B"; a null or empty selection leaves the key out entirely.
                if (field.countMode) {
                    val values = act.buttonGroups[shortcode]!!.selectedValues
                    if (values != null && values.size > 0) {
                        multi[shortcode] = TextUtils.join(",", values)
                    }
                } else {
                    val `val` = act.buttonGroups[shortcode]!!.getSelectedValue()
                    multi[shortcode] = `val`
                }
            } else if (act.textAreas.containsKey(shortcode)) {
                val field = act.textAreas[shortcode]!!
                multi[shortcode] = field.getText().toString()
            } else if (act.labelViews.containsKey(shortcode)) {
                val field = act.labelViews[shortcode]!!
                multi[shortcode] = field.getText().toString()
            } else if (act.rangeFields.containsKey(shortcode)) {
                val field = act.rangeFields[shortcode]!!
                val ranges = field.getTexts()
                // A range field sends two keys built from its shortcode, so shortcode weight gives
                // from_weight and to_weight, taken from the first two texts.
                multi["from_$shortcode"] = ranges[0]
                multi["to_$shortcode"] = ranges[1]
            } else if (act.extraFields.containsKey(shortcode)) {
                val field = act.extraFields[shortcode]!!
                multi[shortcode] = field.getRangeLabel()
            } else if (act.dateFields.containsKey(shortcode)) {
                val field = act.dateFields[shortcode]!!
                multi[shortcode] = field.getText().toString()
            } else if (act.behalfSpinners.containsKey(shortcode)) {
                // Behalf spinners with any other shortcode add nothing to the map.
                when {
                    shortcode.equals("behalf_client_id", ignoreCase = true) ->
                        multi[shortcode] = act.selectedClientId
                    shortcode.equals("behalf_user_id", ignoreCase = true) ->
                        multi[shortcode] = act.pendingValue
                }
            }
        }

        // Items follow the selection order.
        val items = ArrayList<Any?>(act.selectedItems.size)
        for (item in act.selectedItems) {
            // Only each item's details object is sent, in the form Gson gives it when the map is
            // serialized.
            items.add(item.details)
        }

        multi["items"] = items

        val gson = Gson()
        // The whole map, items included, becomes one JSON string under this key, since the request
        // map holds strings only.
        req["Add_Multiple_Items"] = gson.toJson(multi)

        // Retailer or distributor is repeated on the outer request, so it is sent both outside and
        // inside the JSON.
        when {
            ConfigStore.getClientType().equals("2", ignoreCase = true) ->
                req["retailer"] = ConfigStore.getValue("client_id")
            ConfigStore.getClientType().equals("3", ignoreCase = true) ->
                req["distributor"] = ConfigStore.getValue("client_id")
        }

        ApiClient.postTimed(activity, url, req, false, "CreateKamMultiOrderActivity", "multiple_order", MultiOrderResponseHandler(activity)) }
}
