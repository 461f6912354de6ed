package app.handlers;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;

import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import network.ApiClient;

/**
 * The server's answer to a status change of the tracked order: on ack "1" its message is shown,
 * the order list is marked for reload and the order is fetched again; otherwise its error shows.
 */
public final class CancelOrderResponseListener implements ApiClient.RequestCallback {
    public final KamOrderTrackingActivity activity;

    public CancelOrderResponseListener(KamOrderTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if ("1".equals(json.optString("ack"))) {
                if (json.has("msg")) {
                    ToastHelper.show(activity, 1, json.getString("msg"));
                }
                AppSession.getInstance().orderListDirty = true;
                activity.fetchOrderDetails(activity.order.id);
            } else if (json.has("error")) {
                ToastHelper.show(activity, 1, json.getString("error"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
