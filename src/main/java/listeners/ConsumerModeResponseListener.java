package listeners;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

import app.ui.dialogs.ToastHelper;
import network.ApiClient;

/** The consumer-mode reply; the switch and the stored status were set before the request, and a failure puts both back. */
public final class ConsumerModeResponseListener implements ApiClient.RequestCallback {
    public final MyAccountActivityNew activity;

    public ConsumerModeResponseListener(MyAccountActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // "ack" "1" is success; the server's "msg" is shown either way.
            boolean ok = "1".equals(json.optString("ack"));
            String msg = json.optString("msg");
            if (!msg.isEmpty()) {
                ToastHelper.show(activity, ok ? 0 : 1, msg);
            }
            if (!ok) {
                revert();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            revert();
        }
    }

    @Override
    public void onError(VolleyError error) {
        ToastHelper.show(activity, 1, "Something went wrong, please try again");
        revert();
    }

    /** The stored status goes back first, so the switch's own listener sends no request for the change. */
    private void revert() {
        boolean on = activity.binding.consumerModeSwitch.isChecked();
        activity.sessionPrefs.putValue("status_stcm", on ? "0" : "1");
        activity.binding.consumerModeSwitch.setChecked(!on);
    }
}
