/*
 * Parses a JSON array of form-field descriptions into FormField objects and appends each one to
 * the activity's distributorList. It then has KamFilterActivity build the filter form from the
 * whole list. Optional keys get defaults or are left unset, and control_value may be a single
 * string or an array. Every field is also copied into a second set of property names before it is
 * stored. Any exception is only logged, including a missing required key in one field: fields
 * parsed before it stay in distributorList, but the form is not built.
 */
package app.handlers

import android.widget.LinearLayout
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.FormField
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity
import network.ApiClient
import org.json.JSONArray
import org.json.JSONObject

class FilterFieldsListener(private val activity: KamFilterActivity) : ApiClient.RequestCallback {

    override fun onStart() {}

    override fun onSuccess(response: String) {
        try {
            // The response root must be an array, not an object. Otherwise the JSONArray
            // constructor throws and nothing is added.
            val fieldsArray: JSONArray = JSONArray(response)
            for (i in 0 until fieldsArray.length()) {
                val fieldObject: JSONObject = fieldsArray.getJSONObject(i)
                val field = FormField()
                // field_name, short_code, control_type and validation_options are required.
                // getString throws if any of them is missing, which ends the whole parse.
                field.fieldName = fieldObject.getString("field_name")
                field.shortCode = fieldObject.getString("short_code")
                field.controlType = fieldObject.getString("control_type")
                field.validationOptions = fieldObject.getString("validation_options")
                // A missing flag defaults to the string "0". Values are kept as strings, not
                // numbers.
                if (fieldObject.has("required_field")) {
                    field.requiredField = fieldObject.getString("required_field")
                } else {
                    field.requiredField = "0"
                }
                if (fieldObject.has("value")) {
                    field.value = fieldObject.getString("value")
                }
                if (fieldObject.has("has_child_param")) {
                    field.hasChildParam = fieldObject.getString("has_child_param")
                }
                if (fieldObject.has("condition_shortcode")) {
                    field.conditionShortcode = fieldObject.getString("condition_shortcode")
                }
                if (fieldObject.has("condition_option")) {
                    field.conditionOption = fieldObject.getString("condition_option")
                }
                if (fieldObject.has("default_select")) {
                    field.defaultSelect = fieldObject.getString("default_select")
                }
                if (fieldObject.has("show_custom_input")) {
                    field.showCustomInput = fieldObject.getString("show_custom_input")
                } else {
                    field.showCustomInput = "0"
                }
                if (fieldObject.has("custom_input_placeholder")) {
                    field.customInputPlaceholder = fieldObject.getString("custom_input_placeholder")
                } else {
                    // This placeholder text is used when the server sends none.
                    field.customInputPlaceholder = "Enter"
                }
                if (fieldObject.has("default_unit")) {
                    field.defaultUnit = fieldObject.getString("default_unit")
                }

                // Parse control_value (supports string or array)
                val controlValues = ArrayList<String>()
                // getJSONArray throws when control_value is a plain string, so the catch stores
                // that string as a one-item list. For example, "Gold" gives ["Gold"], while
                // ["A","B"] gives two items. If control_value is absent, the second getString also
                // throws. That exception escapes to the outer catch and parsing stops.
                try {
                    val arr: JSONArray = fieldObject.getJSONArray("control_value")
                    for (j in 0 until arr.length()) {
                        controlValues.add(arr.getString(j))
                    }
                    field.controlValues = controlValues
                } catch (e: Exception) {
                    controlValues.add(fieldObject.getString("control_value"))
                    field.controlValues = controlValues
                }

                // Parse dependent shortcodes
                field.dependantShortcodes = ArrayList<String>()
                if (fieldObject.has("dependant_shortcodes")) {
                    val depArray: JSONArray = fieldObject.getJSONArray("dependant_shortcodes")
                    for (k in 0 until depArray.length()) {
                        val shortcode = depArray.getString(k)
                        field.dependantShortcodes.add(shortcode)
                    }
                }

                // distributorList is never cleared here, so a second response appends after the
                // first.
                // The filter screen and its apply listener read the same values under their own names.
                field.key = field.shortCode; field.shortName = field.shortCode; field.label = field.fieldName; field.type = field.controlType
                field.inputType = field.validationOptions; field.required = field.requiredField; field.requiredFlag = field.requiredField
                field.customInput = field.showCustomInput; field.dependsOn = field.conditionShortcode; field.dependsOnValue = field.conditionOption
                field.options = field.controlValues
                activity.distributorList.add(field)
            }

            // Runs only after every field parsed. If content is not a LinearLayout, the cast
            // throws and the catch below only logs it.
            KamFilterActivity.buildFilterForm(activity, activity.binding.content as LinearLayout, activity.distributorList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Request errors are ignored, and the form stays as it was.
     */
    override fun onError(error: VolleyError) {}
}
