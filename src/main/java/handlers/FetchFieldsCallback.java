/*
 * Parses the completion form's field list into KamCompleteOrder.fields and then has
 * KamCompleteOrder build the views. Any exception is caught and only printed, and network errors
 * are ignored. A failed reply therefore leaves the form unbuilt, and fields may hold only the
 * entries parsed before the failure, because the list is cleared first.
 */
package handlers;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_kam.KamCompleteOrder;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The completion form's fields ("fields": key, label, type, options, value, preselected,
 * required, validation, depends_on, depends_on_value); the form is built from them.
 */
public final class FetchFieldsCallback implements ApiClient.RequestCallback {
    public final KamCompleteOrder order;

    public FetchFieldsCallback(KamCompleteOrder order) {
        this.order = order;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray list = new JSONObject(response).getJSONArray("fields");
            order.fields.clear();
            for (int i = 0; i < list.length(); i++) {
                JSONObject obj = list.getJSONObject(i);
                FormField field = new FormField();
                field.key = obj.getString("key");
                field.label = obj.getString("label");
                field.type = obj.getString("type");
                // Missing attributes default to "" (required defaults to "0"), so applyDependents
                // never meets a null dependsOn from here. Only key, label and type must be
                // present.
                field.value = obj.optString("value", "");
                field.preselect = obj.optString("preselected", "");
                field.required = obj.optString("required", "0");
                field.validation = obj.optString("validation", "");
                field.dependsOn = obj.optString("depends_on", "");
                field.dependsOnValue = obj.optString("depends_on_value", "");
                JSONArray options = obj.optJSONArray("options");
                for (int j = 0; options != null && j < options.length(); j++) {
                    field.options.add(options.getString(j));
                }
                order.fields.add(field);
            }
            // Called once after the loop, so the form is built from the complete list.
            KamCompleteOrder.buildFormFields(order);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
