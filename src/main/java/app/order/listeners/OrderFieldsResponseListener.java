/*
 * Turns the server's JSON array of order form field definitions into FormField objects and appends
 * each one to the activity's formFields. After the loop it calls buildFormFields to build the
 * form. Each field's options are parsed from control_value into a fresh list, which is stored both
 * on the field and in the activity's controlValues. After parsing, controlValues therefore holds
 * the last field's options. Network errors and malformed JSON are only printed, and in either case
 * buildFormFields is not called.
 */
package app.order.listeners;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import java.util.ArrayList;

import network.ApiClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util3.AppUtils;

public final class OrderFieldsResponseListener implements ApiClient.RequestCallback {
    public final FinalizeOrderActivity activity;

    public OrderFieldsResponseListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONArray formFieldArr = new JSONArray(response);
            for (int i = 0; i < formFieldArr.length(); i++) {
                JSONObject item = formFieldArr.getJSONObject(i);
                FormField formField = new FormField();
                FinalizeOrderActivity act = activity;

                // These five keys must be present. A missing one throws JSONException, which ends
                // the loop, and the fields parsed before it stay appended.
                formField.label = item.getString("field_name");
                formField.shortCode = item.getString("short_code");
                formField.required = item.getString("required");
                formField.controlType = item.getString("control_type");
                formField.validationOptions = item.getString("validation_options");

                // The optional keys below are read only when present, so an absent one keeps
                // whatever value FormField starts with.
                if (item.has("value"))
                    formField.value = item.getString("value");
                if (item.has("has_child_param"))
                    formField.hasChildParam = item.getString("has_child_param");
                if (item.has("condition_shortcode"))
                    formField.conditionShortcode = item.getString("condition_shortcode");
                if (item.has("condition_option"))
                    formField.conditionOption = item.getString("condition_option");
                if (item.has("default_select"))
                    formField.defaultSelect = item.getString("default_select");
                if (item.has("show_custom_input"))
                    formField.showCustomInput = item.getString("show_custom_input");
                if (item.has("custom_input_placeholder"))
                    formField.customInputPlaceholder = item.getString("custom_input_placeholder");
                if (item.has("table"))
                    formField.table = item.getString("table");
                if (item.has("col_name"))
                    formField.colName = item.getString("col_name");

                // A new list for each field keeps one field's options from leaking into the next,
                // because this same list object becomes formField.values.
                act.controlValues = new ArrayList<>();

                // control_value is also required, since item.get throws when it is absent. A value
                // that is neither an array nor a string, such as a number or JSON null, leaves the
                // list empty.
                if (item.get("control_value") instanceof JSONArray) {
                    JSONArray controlValArr = item.getJSONArray("control_value");
                    for (int j = 0; j < controlValArr.length(); j++) {
                        String itemName = controlValArr.getString(j);
                        act.controlValues.add(itemName);
                    }
                } else if (item.get("control_value") instanceof String) {
                    String y = item.getString("control_value");
                    if (formField.controlType.equalsIgnoreCase("Telephone")) {
                        // A Telephone value is split on hyphens, and only the first two parts are
                        // kept: the first as is, the second passed through toDecimalString. For
                        // example, "12-345" gives "12" and the converted "345", and "12-" gives
                        // "12" and "". A Telephone value without a hyphen adds nothing.
                        if (y.contains("-")) {
                            String[] splitT = y.split("-", -1);
                            act.controlValues.add(splitT[0]);
                            y = splitT[1].isEmpty() ? "" : AppUtils.toDecimalString(splitT[1]);
                            act.controlValues.add(y);
                        }
                    } else {
                        act.controlValues.add(y);
                    }
                }

                formField.values = act.controlValues;

                formField.dependantShortCodes = new ArrayList<>();
                // dependant_shortcodes is optional. Without it the field gets an empty list, and
                // the dependent-field listeners then loop over it with no effect.
                if (item.has("dependant_shortcodes")) {
                    JSONArray dependantShortCodeArr = item.getJSONArray("dependant_shortcodes");
                    for (int j = 0; j < dependantShortCodeArr.length(); j++) {
                        String itemName = dependantShortCodeArr.getString(j);
                        formField.dependantShortCodes.add(itemName);
                    }
                }

                act.formFields.add(formField);
            }
            FinalizeOrderActivity act = activity;
            act.buildFormFields();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
        error.printStackTrace();
    }
}
