/*
 * Handles the server's answer to the mfg code uniqueness check. An ack of 1 submits the product;
 * otherwise, an error message in the response is shown as a toast.
 */
package product.ui.listeners;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

import app.ui.dialogs.ToastHelper;
import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Verifies the mfg_code uniqueness and submits the product if unique. */
public final class UniqueCodeCheckCallback implements ApiClient.RequestCallback {
    public final AddUpdateProductActivity activity;

    public UniqueCodeCheckCallback(AddUpdateProductActivity host) {
        this.activity = host;
    }

    @Override
    public void onStart() {}

    @Override
    public void onSuccess(String response) {
        AddUpdateProductActivity host = activity;
        try {
            JSONObject obj = new JSONObject(response);
            boolean hasAck = obj.has("ack");
            // A response with neither an ack of 1 nor an error key, or one that is not valid JSON,
            // ends with no submission and no message.
            if (hasAck && obj.getString("ack").equalsIgnoreCase("1")) {
                AddUpdateProductActivity.submitProduct(host);
            } else if (obj.has("error")) {
                ToastHelper.show(host, 1, obj.getString("error"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {}
}
