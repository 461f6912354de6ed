/*
 * Builds FormField objects from a JSON response. Entries of default_fields go to activity.rows and
 * entries of general_fields go to activity.secondaryFieldList, after which the activity fills its
 * field views and then launches the order screen. The two loops read the same keys with the same
 * defaults; they differ only in that general field names are capitalised and in the list they
 * fill. Any exception while parsing a field ends the whole pass: fields already added stay in the
 * lists, and neither populateFieldViews nor launchOrderActivity runs.
 */
package app.handlers

import app.util3.AppUtils
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.FormField
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity
import network.ApiClient
import org.json.JSONObject

/**
 * Response callback that parses the default and general order form fields.
 */
class FieldsResponseListener(private val activity: CreateKamMultiOrderActivity) :
    ApiClient.RequestCallback {
    override fun onStart() {
    }

    override fun onSuccess(response: String) {
        val jsonObject: JSONObject
        try {
            // A body that is not JSON returns here, before any list on the activity is changed.
            jsonObject = JSONObject(response)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val requestCallbacks = this
        val activity = requestCallbacks.activity
        try {
            // A missing or empty array is skipped. A key holding something other than an array
            // throws and ends the pass at the catch below.
            if (jsonObject.has("default_fields") && jsonObject.getJSONArray("default_fields")
                    .length() > 0
            ) {
                for (i in 0..<jsonObject.getJSONArray("default_fields").length()) {
                    val fieldObj =
                        jsonObject.getJSONArray("default_fields").getJSONObject(i)
                    val field = FormField()
                    // field_name, short_code, control_type and validation_options are read with
                    // getString, which throws when a key is absent. One incomplete field therefore
                    // stops all later ones, including every general field.
                    field.setName(fieldObj.getString("field_name"))
                    field.shortName = fieldObj.getString("short_code")
                    field.setControlType(fieldObj.getString("control_type"))
                    field.setValidationOptions(fieldObj.getString("validation_options"))
                    // Optional keys: required_field and show_custom_input default to "0", and
                    // custom_input_placeholder defaults to "Enter". When value, has_child_param,
                    // the condition keys, default_select or default_unit are absent, they are not
                    // set here.
                    if (fieldObj.has("required_field")) {
                        field.setRequired(fieldObj.getString("required_field"))
                    } else {
                        field.setRequired("0")
                    }
                    if (fieldObj.has("value")) {
                        field.setValue(fieldObj.getString("value"))
                    }
                    if (fieldObj.has("has_child_param")) {
                        field.setHasChildParam(fieldObj.getString("has_child_param"))
                    }
                    if (fieldObj.has("condition_shortcode")) {
                        field.setConditionShortcode(fieldObj.getString("condition_shortcode"))
                    }
                    if (fieldObj.has("condition_option")) {
                        field.setConditionOption(fieldObj.getString("condition_option"))
                    }
                    if (fieldObj.has("default_select")) {
                        field.setDefaultSelect(fieldObj.getString("default_select"))
                    }
                    if (fieldObj.has("show_custom_input")) {
                        field.setShowCustomInput(fieldObj.getString("show_custom_input"))
                    } else {
                        field.setShowCustomInput("0")
                    }
                    if (fieldObj.has("custom_input_placeholder")) {
                        field.setCustomInputPlaceholder(fieldObj.getString("custom_input_placeholder"))
                    } else {
                        field.setCustomInputPlaceholder("Enter")
                    }
                    if (fieldObj.has("default_unit")) {
                        field.setDefaultUnit(fieldObj.getString("default_unit"))
                    }
                    var conArray: ArrayList<String>
                    conArray = ArrayList()
                    // control_value is either an array or a single string
                    try {
                        // Example: ["Gold","Silver"] gives two control values, while "Gold" makes
                        // getJSONArray throw and the catch stores ["Gold"]. If control_value is
                        // absent, getString in the catch throws too and the pass ends.
                        val jsonArray = fieldObj.getJSONArray("control_value")
                        for (j in 0..<jsonArray.length()) {
                            conArray.add(jsonArray.getString(j))
                        }
                        field.setControlValues(conArray)
                    } catch (ignored: Exception) {
                        conArray.add(fieldObj.getString("control_value"))
                        field.setControlValues(conArray)
                    }
                    // The field always gets a fresh empty list first, so a field without
                    // dependant_shortcodes still has a list to iterate, as
                    // MultiOrderFieldVisibilityListener does.
                    field.setDependantShortcodes(ArrayList<String?>())
                    if (fieldObj.has("dependant_shortcodes")) {
                        val jsonArray = fieldObj.getJSONArray("dependant_shortcodes")
                        for (j in 0..<jsonArray.length()) {
                            field.getDependantShortcodes().add(jsonArray.getString(j))
                        }
                    }
                    // The field is appended, not replaced: rows is not cleared here, so each
                    // successful response adds to what is already there.
                    activity.rows.add(field)
                }
            }
            if (jsonObject.has("general_fields") && jsonObject.getJSONArray("general_fields")
                    .length() > 0
            ) {
                for (i in 0..<jsonObject.getJSONArray("general_fields").length()) {
                    val fieldObj =
                        jsonObject.getJSONArray("general_fields").getJSONObject(i)
                    val field = FormField()
                    // Only general field names pass through capitalizeWords; default field names
                    // are kept as sent.
                    field.setName(AppUtils.capitalizeWords(fieldObj.getString("field_name")))
                    field.shortName = fieldObj.getString("short_code")
                    field.setControlType(fieldObj.getString("control_type"))
                    field.setValidationOptions(fieldObj.getString("validation_options"))
                    if (fieldObj.has("required_field")) {
                        field.setRequired(fieldObj.getString("required_field"))
                    } else {
                        field.setRequired("0")
                    }
                    if (fieldObj.has("value")) {
                        field.setValue(fieldObj.getString("value"))
                    }
                    if (fieldObj.has("has_child_param")) {
                        field.setHasChildParam(fieldObj.getString("has_child_param"))
                    }
                    if (fieldObj.has("condition_shortcode")) {
                        field.setConditionShortcode(fieldObj.getString("condition_shortcode"))
                    }
                    if (fieldObj.has("condition_option")) {
                        field.setConditionOption(fieldObj.getString("condition_option"))
                    }
                    if (fieldObj.has("default_select")) {
                        field.setDefaultSelect(fieldObj.getString("default_select"))
                    }
                    if (fieldObj.has("show_custom_input")) {
                        field.setShowCustomInput(fieldObj.getString("show_custom_input"))
                    } else {
                        field.setShowCustomInput("0")
                    }
                    if (fieldObj.has("custom_input_placeholder")) {
                        field.setCustomInputPlaceholder(fieldObj.getString("custom_input_placeholder"))
                    } else {
                        field.setCustomInputPlaceholder("Enter")
                    }
                    if (fieldObj.has("default_unit")) {
                        field.setDefaultUnit(fieldObj.getString("default_unit"))
                    }
                    var conArray: ArrayList<String>
                    conArray = ArrayList()
                    // control_value is either an array or a single string
                    try {
                        // Same array-or-string handling as for default fields.
                        val jsonArray = fieldObj.getJSONArray("control_value")
                        for (j in 0..<jsonArray.length()) {
                            conArray.add(jsonArray.getString(j))
                        }
                        field.setControlValues(conArray)
                    } catch (ignored: Exception) {
                        conArray.add(fieldObj.getString("control_value"))
                        field.setControlValues(conArray)
                    }
                    field.setDependantShortcodes(ArrayList<String?>())
                    if (fieldObj.has("dependant_shortcodes")) {
                        val jsonArray = fieldObj.getJSONArray("dependant_shortcodes")
                        for (j in 0..<jsonArray.length()) {
                            field.getDependantShortcodes().add(jsonArray.getString(j))
                        }
                    }
                    // Like rows, secondaryFieldList is appended to and not cleared.
                    activity.secondaryFieldList.add(field)
                }
            }
            // Runs only after both arrays parse without error; views are populated before the
            // order screen is launched.
            CreateKamMultiOrderActivity.populateFieldViews(activity)
            activity.launchOrderActivity()
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
    }

    /**
     * Has an empty body, so a failed request leaves the lists and the screen unchanged.
     */
    override fun onError(error: VolleyError) {
    }
}
