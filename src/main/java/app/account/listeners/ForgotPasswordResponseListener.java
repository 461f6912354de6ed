/*
 * Handles the server reply to a forgot-password request on ForgotPasswordActivity. On an "ack", it
 * keeps the returned mobile_key and starts the OTP step; otherwise it toasts the server error or a
 * generic failure. ResetPasswordClickListener later compares the typed OTP against that stored
 * mobile_key, so this reply must be handled before the reset dialog is submitted.
 */
package app.account.listeners;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.ForgotPasswordActivity;

import app.ui.dialogs.ToastHelper;

import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForgotPasswordResponseListener implements ApiClient.RequestCallback {
    public final ForgotPasswordActivity activity;

    public ForgotPasswordResponseListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject responseJson = new JSONObject(response);
            // Only the presence of the "ack" key is tested, not its value. A reply with ack but
            // without msg or mobile_key throws JSONException and ends in the catch with no toast.
            if (responseJson.has("ack")) {
                String msg = responseJson.getString("msg");
                activity.mobileKey = responseJson.getString("mobile_key");
                ToastHelper.show(activity.getApplicationContext(), 1, msg);
                ForgotPasswordActivity.startOtpFlow(activity);
            } else if (responseJson.has("error")) {
                String error = responseJson.getString("error");
                ToastHelper.show(activity.getApplicationContext(), 1, error);
            } else {
                ToastHelper.show(activity.getApplicationContext(), 1, activity.getString(R.string.something_went_wrong));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
