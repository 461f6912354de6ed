/*
 * Handles the server's JSON reply for OrderDetailV1Activity: on ack "1" it sets the session's
 * orderCancelled flag and finishes the activity, otherwise it shows the reply's error text. Parse
 * failures and network errors both show the unable-to-connect message.
 */
package app.order.listeners;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_order.OrderDetailV1Activity;

import org.json.JSONObject;

import network.ApiClient;
import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;

public final class OrderDetailResponseListener implements ApiClient.RequestCallback {
    public final OrderDetailV1Activity activity;

    public OrderDetailResponseListener(OrderDetailV1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        OrderDetailV1Activity activity = this.activity;
        try {
            JSONObject json = new JSONObject(response);
            String status = json.getString("ack");
            if (status.equals("1")) {
                // The flag is set before finish() so it is already in the shared session when the
                // activity closes.
                AppSession.getInstance().orderCancelled = true;
                activity.finish();
            } else {
                String msg = json.getString("error");
                ToastHelper.show(activity, 0, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.show(activity, 0, activity.getString(R.string.unable_to_connect_server));
        }
    }

    @Override
    public final void onError(VolleyError error) {
        ToastHelper.show(activity, 0, activity.getString(R.string.unable_to_connect_server));
    }
}
