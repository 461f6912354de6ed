/*
 * Handles the server's JSON reply for FinalizeOrderActivity. A reply whose ack is "1" is only
 * logged, along with the card names and the card views map; any other ack shows the reply's error
 * text. Unparseable replies and network errors both show the unable-to-connect message.
 */
package app.order.listeners;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import network.ApiClient;
import app.ui.dialogs.ToastHelper;
import app.util3.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class FinalizeOrderResponseListener implements ApiClient.RequestCallback {
    public final FinalizeOrderActivity activity;

    public FinalizeOrderResponseListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        FinalizeOrderActivity activity = this.activity;
        try {

            JSONObject json = new JSONObject(response);
            // getString throws JSONException when ack is missing, which lands in the catch below
            // just like a malformed body.
            String status = json.getString("ack");
            if (status.equals("1")) {
                AppLogger.logDebug("pathcard", activity.frontCardName + activity.backCardName);
                AppLogger.logDebug("imageurl", "" + activity.visitingCardViews.toString());

            } else {
                // The error key must be present too; otherwise the same catch shows the generic
                // message instead.
                String msg = json.getString("error");
                ToastHelper.show(activity.getApplicationContext(), 1, msg);
            }
        } catch (JSONException e) {
            ToastHelper.show(activity, 0, activity.getString(R.string.unable_to_connect_server));
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
        error.printStackTrace();
        ToastHelper.show(activity, 0, activity.getString(R.string.unable_to_connect_server));
    }
}
