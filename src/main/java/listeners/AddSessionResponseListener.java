/*
 * Handles the add-session reply on the account screen. The message is toasted as type 0 on success
 * or type 1 otherwise, and the session list is reloaded only when "ack" is "1". A network error
 * shows a fixed retry toast.
 */
package listeners;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

import app.ui.dialogs.ToastHelper;
import network.ApiClient;

/** The add-session reply: on success the session list is loaded again. */
public final class AddSessionResponseListener implements ApiClient.RequestCallback {
    public final MyAccountActivityNew activity;
    public final String userId;

    public AddSessionResponseListener(MyAccountActivityNew activity, String userId) {
        this.activity = activity;
        this.userId = userId;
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
            // optString returns "" for a missing "msg", so the toast is skipped rather than shown
            // empty.
            String msg = json.optString("msg");
            if (!msg.isEmpty()) {
                ToastHelper.show(activity, ok ? 0 : 1, msg);
            }
            if (ok) {
                MyAccountActivityNew.loadSessionMaster(activity, userId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        ToastHelper.show(activity, 1, "Something went wrong, please try again");
    }
}
