/*
 * Reports the result of a necklace save request with a toast and always dismisses the loader
 * afterwards. When parsing fails or the request fails, savedFileName is cleared.
 */
package app.necklace;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilder;

import org.json.JSONObject;

import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import network.ApiClient;

public final class NecklaceSaveListener implements ApiClient.RequestCallback {
    public final NecklaceBuilder builder;

    public NecklaceSaveListener(NecklaceBuilder builder) {
        this.builder = builder;
    }

    @Override public void onSuccess(String response) {
        NecklaceBuilder ctx = builder;
        try {
            JSONObject obj = new JSONObject(response);
            // With an ack key, msg is shown only when ack is "1", and any other ack value shows
            // nothing. Without an ack key, the error text is shown.
            if (obj.has("ack")) {
                if (obj.getString("ack").equals("1")) {
                    ToastHelper.show(ctx, 1, obj.getString("msg"));
                }
            } else {
                ToastHelper.show(ctx, 0, obj.getString("error"));
            }
        } catch (Exception e) {
            ctx.savedFileName = "";
            e.printStackTrace();
        }
        LoaderDialog.getInstance().dismiss(ctx);
    }

    @Override public void onError(VolleyError error) {
        NecklaceBuilder ctx = builder;
        ctx.savedFileName = "";
        LoaderDialog.getInstance().dismiss(ctx);
    }

    @Override public void onStart() {}
}
