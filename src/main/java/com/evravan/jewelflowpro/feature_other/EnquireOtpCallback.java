/*
 * Handles the server reply to an OTP request for the enquiry form. A reply whose "ack" is "1"
 * stores the returned OTP on the activity and opens the OTP dialog. Any other reply toasts the
 * server's error text. A parse failure or a network error toasts a generic message.
 */
package com.evravan.jewelflowpro.feature_other;

import com.android.volley.VolleyError;

import com.evravan.jewelflowpro.R;

import app.ui.dialogs.ToastHelper;
import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class EnquireOtpCallback implements ApiClient.RequestCallback {
    public final EnquireFromActivity activity;

    public EnquireOtpCallback(EnquireFromActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        EnquireFromActivity activity = this.activity;
        try {
            JSONObject object = new JSONObject(response);
            if (object.has("ack") && object.getString("ack").equalsIgnoreCase("1")) {
                // The expected OTP is kept in countryNameCode, and VerifyOtpClickListener compares
                // the user's entry against this field.
                activity.countryNameCode = object.getString("otp");
                EnquireFromActivity.showOtpDialog(activity);
            } else {
                // If "error" is absent, getString throws JSONException, which lands in the catch
                // and shows the generic message instead.
                ToastHelper.show(activity, 1, object.getString("error"));
            }
        } catch (JSONException error) {
            error.printStackTrace();
            ToastHelper.show(activity, 1, activity.getString(R.string.common_error));
        }
    }

    @Override
    public void onError(VolleyError error) {
        EnquireFromActivity activity = this.activity;
        ToastHelper.show(activity, 1, activity.getString(R.string.common_error));
    }
}
