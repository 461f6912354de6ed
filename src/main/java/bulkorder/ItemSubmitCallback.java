/*
 * Handles the reply to saving a new or edited bulk item. It shows the server's error or msg text
 * and, when ack equals "1" ignoring case, finishes BulkOrderItemActivity and sets reloadOnResume
 * on the AppSession singleton.
 */
package bulkorder;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderItemActivity;

import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import network.ApiClient;

/**
 * Submits a new/edited bulk item and closes the activity on success.
 */
public final class ItemSubmitCallback implements ApiClient.RequestCallback {

    public final BulkOrderItemActivity activity;

    public ItemSubmitCallback(BulkOrderItemActivity activity) {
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
            // A reply without ack throws; the exception is caught and printed, so the activity
            // stays open and the flag is not set.
            if (jObj.getString("ack").equalsIgnoreCase("1")) {
                act.finish();
                AppSession.getInstance().reloadOnResume = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Network errors are ignored, with no message, and the activity stays open.
     */
    @Override
    public void onError(VolleyError error) {
    }
}
