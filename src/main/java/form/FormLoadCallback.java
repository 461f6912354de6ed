/*
 * Turns the store-form reply into FormField objects held in StoreEdit.formFields. An ack other
 * than "1", a JSON parse failure and a network error each dismiss the shared loader. On success
 * the loader is left up while the form or the logo list is built.
 */
package form;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_store.StoreEdit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import network.ApiClient;

/**
 * Answer of get_edit_locator_form_param: the store's form fields (key, label, type, required,
 * input_type, default_value, saved_value, selected_unit, depends_on, depends_on_value, values) and
 * its saved logo. The state and city fields give the stored state and city; the form is then
 * built, after the logo list when there is a logo.
 */
public final class FormLoadCallback implements ApiClient.RequestCallback {
    public final StoreEdit storeEdit;

    public FormLoadCallback(StoreEdit storeEdit) {
        this.storeEdit = storeEdit;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // optString returns "" for a missing ack, so a reply with no ack counts as a failure,
            // and its msg is shown through ToastHelper with kind 1.
            if (!object.optString("ack").equals("1")) {
                LoaderDialog.getInstance().dismiss(storeEdit);
                ToastHelper.show(storeEdit, 1, object.optString("msg"));
                return;
            }
            // getJSONArray and the getString calls for key, label and type throw when these are
            // absent, which sends a malformed reply to the catch block. The other attributes fall
            // back to optString defaults: "0" for required and "" for the rest.
            JSONArray fields = object.getJSONArray("fields");
            // The list is cleared before filling so that a reload replaces the previous fields
            // instead of appending duplicates.
            storeEdit.formFields.clear();
            for (int i = 0; i < fields.length(); i++) {
                JSONObject item = fields.getJSONObject(i);
                FormField field = new FormField();
                field.key = item.getString("key");
                field.label = item.getString("label");
                field.type = item.getString("type");
                field.required = item.optString("required", "0");
                field.inputType = item.optString("input_type");
                field.defaultValue = item.optString("default_value");
                field.savedValue = item.optString("saved_value");
                field.selectedUnit = item.optString("selected_unit");
                field.dependsOn = item.optString("depends_on");
                field.dependsOnValue = item.optString("depends_on_value");
                JSONArray values = item.optJSONArray("values");
                // The null check in the loop condition lets a field without a values array keep an
                // empty list.
                for (int j = 0; values != null && j < values.length(); j++) {
                    field.values.add(values.getString(j));
                }
                // Only State and City fields that have values set a stored code, taking the entry
                // at StoreEdit.DEFAULT_INDEX. cityCode is what StateItemSelectedListener later
                // matches to preselect the city.
                if (!field.values.isEmpty() && field.type.equalsIgnoreCase("State")) {
                    storeEdit.stateCode = field.values.get(StoreEdit.DEFAULT_INDEX);
                } else if (!field.values.isEmpty() && field.type.equalsIgnoreCase("City")) {
                    storeEdit.cityCode = field.values.get(StoreEdit.DEFAULT_INDEX);
                }
                storeEdit.formFields.add(field);
            }
            // optString gives "" when logo is missing, so only a non-empty logo takes the
            // updateStoreList path.
            String logo = object.optString("logo");
            if (logo.isEmpty()) {
                storeEdit.buildFormFields();
            } else {
                ArrayList<String> logos = new ArrayList<>();
                logos.add(logo);
                StoreEdit.updateStoreList(storeEdit, logos);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LoaderDialog.getInstance().dismiss(storeEdit);
        }
    }

    @Override
    public void onError(VolleyError error) {
        LoaderDialog.getInstance().dismiss(storeEdit);
    }
}
