/*
 * Turns the field-list response into the activity's form model: onSuccess refills fieldDefinitions
 * and imagePaths on the activity, then asks buildFormFields to lay out the form from them. onStart
 * and onError do nothing, so a failed request leaves the current form as it was.
 */
package product.ui.listeners;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ApiClient;

/**
 * The product form's field list (ManageProduct/fetch_fields_list): with ack "1" each entry of
 * "fields" becomes a field definition, in order, and the form is built from them; an "error" is
 * shown as a toast. "design_files" lists the product's stored images.
 */
public final class ProductRequestCallback implements ApiClient.RequestCallback {
    public final AddUpdateProductActivity activity;

    public ProductRequestCallback(AddUpdateProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // optString gives "" for a missing ack, so such a response counts as failed; a failure
            // without an "error" key returns silently and keeps the earlier definitions.
            if (!json.optString("ack").equalsIgnoreCase("1")) {
                if (json.has("error")) Toast.makeText(activity, json.getString("error"), Toast.LENGTH_SHORT).show();
                return;
            }
            // getJSONArray throws when "fields" is absent, reaching the catch before anything is
            // cleared.
            JSONArray fields = json.getJSONArray("fields");
            // Cleared so a repeated fetch replaces the definitions rather than appending to them.
            activity.fieldDefinitions.clear();
            for (int i = 0; i < fields.length(); i++) {
                JSONObject item = fields.getJSONObject(i);
                FormField field = new FormField();
                field.key = item.optString("key");
                field.label = item.optString("label");
                field.type = item.optString("type");
                // required falls back to "0" when absent, while the other keys fall back to
                // optString's empty string.
                field.required = item.optString("required", "0");
                field.validation = item.optString("validation");
                field.validationType = item.optString("validation_type");
                field.parentKey = item.optString("parent_key");
                field.parentValue = item.optString("parent_value");
                field.prefilledValue = item.optString("prefilled_value");
                field.inputValue = item.optString("input_value");
                JSONArray options = item.optJSONArray("options");
                // The null check lets a field without "options" skip the loop.
                for (int j = 0; options != null && j < options.length(); j++) {
                    field.options.add(options.getString(j));
                }
                activity.fieldDefinitions.add(field);
            }
            // The product's stored images (update mode), which the form shows and keeps unless replaced.
            JSONArray images = json.optJSONArray("design_files");
            activity.imagePaths.clear();
            for (int i = 0; images != null && i < images.length(); i++) {
                activity.imagePaths.add(images.getString(i));
            }
            // Called only after both lists are filled, so the form is built from one whole
            // response.
            AddUpdateProductActivity.buildFormFields(activity);
        } catch (JSONException e) {
            // A bad entry part way through leaves fieldDefinitions holding the entries read so
            // far, and the form is not rebuilt.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
