/*
 * Handles the server reply to a password change. A reply carrying "ack" stores the new password in
 * the "jewelflow" preferences, shows the reply's "msg" and closes the screen. A reply with an
 * "error" key shows that text, and any other reply shows a generic error. Malformed JSON is only
 * logged, and both the request start and network failures are ignored.
 */
package app.account.listeners;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.ChangePassword;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.PrefsStore;
import app.ui.dialogs.ToastHelper;
import network.ApiClient;
import prefs.PreferenceStore;

/**
 * Handles server response after changing password.
 */
public final class ChangePasswordResponseListener implements ApiClient.RequestCallback {

    private final ChangePassword activity;
    private final String newPassword;

    public ChangePasswordResponseListener(ChangePassword activity, String newPassword) {
        this.activity = activity;
        this.newPassword = newPassword;
    }

    @Override
    public void onStart() {
        // no-op
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            // Only the presence of "ack" is tested, not its value, so any ack reply counts as
            // success. "msg" must then exist, or a JSONException ends the handler before anything
            // is saved.
            if (jObj.has("ack")) {
                String successMsg = jObj.getString("msg");
                PrefsStore prefsStore = new PreferenceStore(activity, "jewelflow");
                prefsStore.putString("pass", newPassword);
                prefsStore.putString("0", "1");
                ToastHelper.show(activity.getApplicationContext(), 1, successMsg);
                activity.finish();
            } else if (jObj.has("error")) {
                String errorMsg = jObj.getString("error");
                ToastHelper.show(activity.getApplicationContext(), 1, errorMsg);
            } else {
                ToastHelper.show(activity.getApplicationContext(), 1,
                        activity.getString(R.string.common_error));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        // no-op
    }
}
