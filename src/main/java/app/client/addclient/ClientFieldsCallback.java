/*
 * Turns the server's JSON array of field definitions into FormField objects, appends each to the
 * form's formFields list, and then asks AddClient.buildForm to draw the form from that list.
 * Mandatory keys are read with getString or getJSONArray and throw when absent, while optional
 * keys are first checked with has().
 */
package app.client.addclient;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_client.AddClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ApiClient;

public final class ClientFieldsCallback implements ApiClient.RequestCallback {
    public final AddClient client;

    public ClientFieldsCallback(AddClient context) {
        this.client = context;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String response) {
        try {
            // Any JSONException jumps to the catch, so fields parsed before the failing entry stay
            // in formFields but buildForm is never called.
            JSONArray responceArray = new JSONArray(response);
            for (int i = 0; i < responceArray.length(); i++) {
                JSONArray jo_control_value;
                JSONObject field_control_value = responceArray.getJSONObject(i);
                FormField field_values = new FormField();
                // Several FormField properties are set in pairs from one JSON value, so both names
                // in each pair hold the same string.
                field_values.label = field_values.fieldName = field_control_value.getString("field_name");
                field_values.key = field_values.shortCode = field_control_value.getString("short_code");
                field_values.required = field_control_value.getString("required");
                field_values.type = field_values.controlType = field_control_value.getString("control_type");
                field_values.inputType = field_values.validationOptions = field_control_value.getString("validation_options");
                // Keys checked with has() are optional; when one is missing, the matching
                // FormField properties keep whatever value FormField starts with.
                if (field_control_value.has("has_child_param")) {
                    field_values.hasChildParam = field_control_value.getString("has_child_param");
                }
                if (field_control_value.has("condition_shortcode")) {
                    field_values.parentKey = field_values.conditionShortcode = field_control_value.getString("condition_shortcode");
                }
                if (field_control_value.has("condition_option")) {
                    field_values.parentValue = field_values.conditionOption = field_control_value.getString("condition_option");
                }
                if (field_control_value.has("default_select")) {
                    field_values.defaultValue = field_values.defaultSelect = field_control_value.getString("default_select");
                }
                ArrayList<String> controlValues = new ArrayList<>();
                // control_value is mandatory and its entries are copied in order; the selection
                // listeners look values up by index in this list.
                JSONArray jArray1 = field_control_value.getJSONArray("control_value");
                for (int j = 0; j < jArray1.length(); j++) {
                    String key = jArray1.getString(j);
                    controlValues.add(key);
                }
                field_values.options = field_values.controlValues = controlValues;
                // Always set to a list, empty when dependant_shortcodes is absent, so the
                // listeners can loop over it without a null check.
                field_values.dependantShortcodes = new ArrayList<>();
                if (field_control_value.has("dependant_shortcodes")) {
                    jo_control_value = field_control_value.getJSONArray("dependant_shortcodes");
                    for (int j = 0; j < jo_control_value.length(); j++) {
                        String sc = jo_control_value.getString(j);
                        field_values.dependantShortcodes.add(sc);
                    }
                }
                client.formFields.add(field_values);
            }
            // Runs once, after every entry has been added.
            AddClient.buildForm(client);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {

    }
}
