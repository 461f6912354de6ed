/*
 * Handles the cancel_order response for an OrderDetailV2Activity by checking the ack field. "1"
 * sets the session's orderCancelled flag and finishes the activity, "0" toasts msg, and any other
 * value toasts error.
 */
package app.order.listeners;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_order.OrderDetailV2Activity;

import app.util3.AppSession;
import app.ui.dialogs.ToastHelper;
import network.ApiClient;

import org.json.JSONObject;

/** Handles the cancel API response — finishes the activity on success. */
public final class CancelOrderCallback implements ApiClient.RequestCallback {

    public final OrderDetailV2Activity activity;

    public CancelOrderCallback(OrderDetailV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        OrderDetailV2Activity host = activity;
        try {
            JSONObject obj = new JSONObject(response);
            // The comparison is exact and case-sensitive. A missing ack throws and falls through
            // to the catch.
            if (obj.getString("ack").equals("1")) {
                AppSession.getInstance().orderCancelled = true;
                host.finish();
            } else if (obj.getString("ack").equals("0")) {
                ToastHelper.show(host, 0, obj.getString("msg"));
            } else {
                ToastHelper.show(host, 0, obj.getString("error"));
            }
        } catch (Exception e) {
            // Any parse failure, including a missing msg or error key, shows the text_line_save
            // string resource instead.
            e.printStackTrace();
            ToastHelper.show(host, 0, host.getString(R.string.text_line_save));
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Network errors show the same fallback string as a parse failure.
        ToastHelper.show(activity, 0, activity.getString(R.string.text_line_save));
    }
}
