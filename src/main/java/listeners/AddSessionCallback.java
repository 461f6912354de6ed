/*
 * Handles the server's reply to adding a session from the login screen. Any non-empty "msg" is
 * toasted with type 0, and an "ack" of "1" makes LoginActivity.fetchSessions run for the stored
 * user.
 */
package listeners;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import com.evravan.jewelflowpro.feature_account.LoginActivity;

import app.ui.dialogs.ToastHelper;
import network.ApiClient;

/** The login screen's add-session reply: on success the user's sessions are fetched again. */
public final class AddSessionCallback implements ApiClient.RequestCallback {
    public final LoginActivity activity;
    public final String userId;

    public AddSessionCallback(LoginActivity activity, String userId) {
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
            String msg = json.optString("msg");
            // optString gives "" for a missing key, so no toast appears then.
            if (!msg.isEmpty()) {
                ToastHelper.show(activity, 0, msg);
            }
            if ("1".equals(json.optString("ack"))) {
                LoginActivity.fetchSessions(activity, userId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
