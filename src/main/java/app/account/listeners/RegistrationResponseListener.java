/*
 * Handles the reply to a request for verification keys. Any mobile_key or email_key in the reply
 * is stored in the session first, even when an error is also present. The verify listeners compare
 * typed PINs against these stored values. After that, an error message takes precedence. Otherwise
 * a mobile key, with or without an e-mail key, opens the PIN dialog, and an e-mail key alone opens
 * the OTP dialog, with mode passed through. A reply with none of these keys shows an unknown-key
 * toast.
 */
package app.account.listeners;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import network.ApiClient;

/**
 * ApiClient.RequestCallback implementation that handles the response
 * of sending verification keys (mobile, email, or both).
 */
public final class RegistrationResponseListener implements ApiClient.RequestCallback {

    private final RegistrationActivity activity;
    private final int mode;

    public RegistrationResponseListener(RegistrationActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onStart() {
        // no-op
    }

    @Override
    public void onSuccess(String response) {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(response);

            if (jsonObj.has("mobile_key")) {
                String mobileKey = jsonObj.getString("mobile_key");
                AppSession.getInstance().mobileKey = mobileKey;
            }
            if (jsonObj.has("email_key")) {
                String emailKey = jsonObj.getString("email_key");
                AppSession.getInstance().emailKey = emailKey;
            }

            if (jsonObj.has("error")) {
                String error = jsonObj.getString("error");
                ToastHelper.show(activity.getApplicationContext(), 1, error);
            } else if (jsonObj.has("mobile_key") && jsonObj.has("email_key")) {
                RegistrationActivity.showPinDialog(activity, mode);
            } else if (jsonObj.has("mobile_key")) {
                RegistrationActivity.showPinDialog(activity, mode);
            } else if (jsonObj.has("email_key")) {
                RegistrationActivity.showOtpDialog(activity, mode);
            } else {
                ToastHelper.show(activity, 1, activity.getString(R.string.unknown_key_error));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastHelper.show(activity.getApplicationContext(), 1, activity.getString(R.string.some_thing_wrong));
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        // no-op
    }
}
