/*
 * Parses the server's list of dynamic profile fields into FormField objects, appends them to
 * EditProfile.formFields, and then has EditProfile build the form. Each entry must carry
 * field_name, short_code, required, control_type, control_value, validation_options and value.
 * Otherwise a JSONException stops parsing and the form is not built. Entries tagged with
 * country_id, state_id or city_id also set the activity's default ids, and for state and city the
 * names that the state and city list listeners read to preselect their spinners.
 */
package app.account.listeners;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_account.EditProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ApiClient;

/**
 * ApiClient.RequestCallback that parses the dynamic profile-field list
 * returned by the server, then builds the corresponding views.
 */
public final class ProfileFieldsResponseListener implements ApiClient.RequestCallback {

    private final EditProfile profileActivity;

    public ProfileFieldsResponseListener(EditProfile profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void onStart() {
        // no-op
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObject = jsonArray.getJSONObject(i);
                FormField formField = new FormField();
                formField.label = jObject.getString("field_name");
                formField.key = jObject.getString("short_code");
                formField.required = jObject.getString("required");
                formField.type = jObject.getString("control_type");
                JSONArray options = jObject.getJSONArray("control_value");
                // A new list is made for each field, so every field keeps its own options, and
                // controlValues ends up pointing at the last field's list.
                profileActivity.controlValues = new ArrayList<>();
                for (int j = 0; j < options.length(); j++) {
                    String valueoption = options.getString(j);
                    profileActivity.controlValues.add(valueoption);
                }
                formField.options = profileActivity.controlValues;
                formField.validationOptions = jObject.getString("validation_options");
                // inputType holds the same validation_options text.
                formField.inputType = formField.validationOptions;
                formField.value = jObject.getString("value");
                // Only the first id key found is read, checked in the order country, state, city,
                // currency.
                if (jObject.has("country_id")) {
                    profileActivity.defaultCountry = jObject.getString("country_id");
                    jObject.getString("value");
                } else if (jObject.has("state_id")) {
                    profileActivity.defaultState = jObject.getString("state_id");
                    profileActivity.stateName = jObject.getString("value");
                } else if (jObject.has("city_id")) {
                    profileActivity.defaultCity = jObject.getString("city_id");
                    profileActivity.cityName = jObject.getString("value");
                } else if (jObject.has("currency_id")) {
                    jObject.getString("currency_id");
                }
                // Fields are appended, so a second reply adds to the existing list instead of
                // replacing it.
                profileActivity.formFields.add(formField);
            }
            EditProfile.populateForm(profileActivity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        // no-op
    }
}
