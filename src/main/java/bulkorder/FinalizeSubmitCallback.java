/*
 * Handles the reply to the finalize submission. It shows the server's error or msg text and, when
 * ack equals "1" ignoring case, finishes BulkOrderFinalize and sets refreshRequired on the
 * AppSession singleton.
 */
package bulkorder;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderFinalize;

import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import network.ApiClient;

/**
 * Submits the finalize form and closes the screen on success.
 */
public final class FinalizeSubmitCallback implements ApiClient.RequestCallback {

    public final BulkOrderFinalize activity;

    public FinalizeSubmitCallback(BulkOrderFinalize activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String str) {
        Activity act = activity;
        try {
            JSONObject jObj = new JSONObject(str);
            if (jObj.has("error")) {
                ToastHelper.show(act, 1, jObj.getString("error"));
            } else if (jObj.has("msg")) {
                ToastHelper.show(act, 1, jObj.getString("msg"));
            }
            // A reply without ack throws; the exception is caught and printed, and the screen
            // stays open.
            if (jObj.getString("ack").equalsIgnoreCase("1")) {
                act.finish();
                AppSession.getInstance().refreshRequired = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Network errors are ignored, with no message, and the screen stays open.
     */
    @Override
    public void onError(VolleyError error) {
    }
}
