/*
 * Handles the server reply to the final enquiry submission. An "ack" of "1" shows a success toast
 * and closes the enquiry screen. Any other reply, or one that is not valid JSON, shows a generic
 * error toast.
 */
package com.evravan.jewelflowpro.feature_other;

import com.android.volley.VolleyError;

import com.evravan.jewelflowpro.R;

import app.ui.dialogs.ToastHelper;
import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class EnquireSubmitCallback implements ApiClient.RequestCallback {
    public final EnquireFromActivity activity;

    public EnquireSubmitCallback(EnquireFromActivity activity) {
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
                ToastHelper.show(activity, 1, activity.getString(R.string.message_sucessfullt));
                // The screen closes only on success, so after a failure the filled form stays open
                // for another try.
                activity.finish();
            } else {
                ToastHelper.show(activity, 1, activity.getString(R.string.common_error));
            }
        } catch (JSONException error) {
            error.printStackTrace();
            ToastHelper.show(activity, 1, activity.getString(R.string.common_error));
        }
    }

    /**
     * A network error gives no feedback, and the screen stays open with the form as it was.
     */
    @Override
    public void onError(VolleyError error) {
    }
}
