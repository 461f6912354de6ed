/*
 * Parses the server's list of form field definitions into FormField models on the activity, then
 * asks the activity to build the form. For each JSON object it copies the name, short code,
 * visibility, required flag, control type, options, validation rule, position and optional
 * default. control_value may be an array or a single string, and either way it becomes a list. A
 * JSONException stops parsing midway and skips showFields; the start and error callbacks do
 * nothing.
 */
package app.kam.listeners;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_kam.generalorder.AddDropdownItemGeneralActivity;

import java.util.ArrayList;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FieldsResponseHandler implements ApiClient.RequestCallback {

    public final AddDropdownItemGeneralActivity activity;

    public FieldsResponseHandler(AddDropdownItemGeneralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        AddDropdownItemGeneralActivity activity = this.activity;
        try {
            // The response is parsed before the field list is cleared, so a response that is not a
            // JSON array leaves the current fields untouched.
            JSONArray mainArray = new JSONArray(response);
            activity.fields.clear();
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject subObject = mainArray.getJSONObject(i);
                FormField model = new FormField();
                model.name = (subObject.getString("field_name"));
                model.shortCode = (subObject.getString("short_code"));
                // Any value other than the string "0" counts as visible, including "false" or an
                // empty string.
                model.visible = !"0".equals(subObject.getString("visible"));
                model.requiredField = (subObject.getString("required_field"));
                model.controlType = (subObject.getString("control_type"));

                if (subObject.get("control_value") instanceof JSONArray) {
                    JSONArray controlValueArray = subObject.getJSONArray("control_value");
                    // A fresh list is made for each field and also left on the activity, so after
                    // the loop activity.controlValues holds the last field's values.
                    activity.controlValues = new ArrayList<>();
                    for (int j = 0; j < controlValueArray.length(); j++) {
                        String controlValue = controlValueArray.getString(j);
                        activity.controlValues.add(controlValue);
                    }
                }
                else {
                    activity.controlValues = new ArrayList<>();
                    activity.controlValues.add(subObject.getString("control_value"));
                }

                model.controlValues = (activity.controlValues);
                model.validationOptions = (subObject.getString("validation_options"));
                model.position = (subObject.getString("position"));
                if (subObject.has("default_value")) {
                    // A default written as "[]" means no default and becomes an empty string. When
                    // the key is absent, defaultValue keeps the value FormField starts with.
                    if (subObject.getString("default_value").equalsIgnoreCase("[]"))
                        model.defaultValue = ("");
                    else
                        model.defaultValue = (subObject.getString("default_value"));
                }
                activity.fields.add(model);
            }
            AddDropdownItemGeneralActivity.showFields(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
