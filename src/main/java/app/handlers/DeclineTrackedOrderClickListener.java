/*
 * Checks the remark typed in the tracked order's decline dialog, then builds the decline URL from
 * the API client's base URL and the session's KAM path folder and posts the order id, user id and
 * remark. The answer goes to CancelOrderResponseListener, the handler the accept path also uses.
 */
package app.handlers;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;

import java.util.HashMap;

import app.util3.AppSession;
import app.util3.SessionManager;
import network.ApiClient;

/**
 * OK of the tracked order's decline dialog: a remark is required; the decline is posted for the
 * order and the answer refreshes the order like any other status change.
 */
public final class DeclineTrackedOrderClickListener implements View.OnClickListener {
    public final KamOrderTrackingActivity activity;
    public final EditText remarkInput;
    /**
     * The posted order_id comes from this field, not from activity.order.
     */
    public final String orderId;
    public final AlertDialog dialog;

    public DeclineTrackedOrderClickListener(KamOrderTrackingActivity activity, EditText remarkInput, String orderId, AlertDialog dialog) {
        this.activity = activity;
        this.remarkInput = remarkInput;
        this.orderId = orderId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The length is checked without trimming, so a remark of spaces passes. An empty one
        // returns before dismiss, leaving the dialog open.
        if (remarkInput.getText().toString().length() == 0) {
            remarkInput.requestFocus();
            remarkInput.setError(activity.getString(R.string.enter_remark_error));
            return;
        }
        String url = activity.apiClient.baseUrl + "online_api/v3/" + AppSession.getInstance().settings.get("append_kam_path_folder") + "/karigar_decline_order";
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("user_id", SessionManager.getSetting("user_id"));
        params.put("remark", remarkInput.getText().toString());
        params.put("device_type", "android");
        ApiClient.postTimed(activity, url, params, true, "KamOrderTrackingActivity", "Kam/karigar_decline_order", new CancelOrderResponseListener(activity));
        // The dialog closes as soon as the request is queued, without waiting for the answer.
        dialog.dismiss();
    }
}
