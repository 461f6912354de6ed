/*
 * Turns the server's list of registration form fields into FormField objects on
 * RegistrationActivity and then asks it to build the form. The reply must be a JSON array. Each
 * element supplies field name, short code, required flag, control type, option list and validation
 * option, and every scalar is read as a string.
 */
package app.account.listeners;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

import network.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RegistrationFieldsResponseListener implements ApiClient.RequestCallback {
    public final RegistrationActivity activity;

    public RegistrationFieldsResponseListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray jsonarr = new JSONArray(response);
            // The list is cleared first, so a repeated reply replaces the fields instead of
            // appending duplicates. If parsing fails part way, the list keeps the fields read so
            // far and buildFormFields is not called.
            activity.formFields.clear();

            for (int i = 0; i < jsonarr.length(); i++) {
                JSONObject jsonObj = jsonarr.getJSONObject(i);
                FormField formFiled = new FormField();
                formFiled.label = jsonObj.getString("field_name");
                formFiled.code = jsonObj.getString("short_code");
                formFiled.required = jsonObj.getString("required");
                formFiled.type = jsonObj.getString("control_type");

                // control_value must be a JSON array, which may be empty; a missing key or another
                // type throws and aborts the whole parse.
                JSONArray controlValue = jsonObj.getJSONArray("control_value");
                ArrayList<String> fieldNames = new ArrayList<>();
                for (int j = 0; j < controlValue.length(); j++) {
                    String value = controlValue.getString(j);
                    fieldNames.add(value);
                }

                formFiled.options = fieldNames;
                formFiled.validationType = jsonObj.getString("validation_options");
                activity.formFields.add(formFiled);
            }
            activity.buildFormFields();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
