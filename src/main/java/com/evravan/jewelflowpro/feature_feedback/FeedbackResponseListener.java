/*
 * Handles the server reply to a feedback submission. Every reply first hides the loading dialog.
 * On ack "1" it clears the "feedback_open" preference and shows the server message in a
 * non-cancelable dialog whose dismissal navigates back. Any other reply shows its "error" text, or
 * a generic retry message, as a toast. A reply that cannot be parsed shows a different generic
 * message, and a network error only hides the loader.
 */
package com.evravan.jewelflowpro.feature_feedback;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;

import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.LoaderDialog;

import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.AppLogger;

public final class FeedbackResponseListener implements ApiClient.RequestCallback {
    public final FeedbackActivity activity;

    public FeedbackResponseListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onSuccess(String jsonArrayResult) {
        LoaderDialog.getInstance().dismiss(activity);
        // Both default to "0", so a reply with no "ack" key falls into the failure branch.
        String ack = "0";
        String msg = "0";
        try {
            JSONObject jsonObject = new JSONObject(jsonArrayResult);
            AppLogger.logDebug("data", "" + jsonObject.toString());
            if (jsonObject.has("ack")) {
                // msg is read only when ack exists. If ack is present but msg is missing,
                // getString throws and the catch below shows its toast.
                ack = jsonObject.getString("ack");
                msg = jsonObject.getString("msg");
            }
            if (ack.equals("1")) {
                activity.preferences.putBoolean("feedback_open", false);
                AlertDialogBuilder dialog = AlertDialogBuilder.create(activity);
                dialog.setTitle("", false);
                dialog.setMessage(msg, true);
                dialog.setPositiveButton("OK", true);
                dialog.cancelable = Boolean.FALSE;
                // Navigation back waits for the dialog to be dismissed, so the user sees the
                // confirmation before the screen closes.
                dialog.dismissListener = () -> activity.navigateBack();
                dialog.show();
            } else {
                if (jsonObject.has("error")) {
                    String error = jsonObject.getString("error");
                    Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.please_try_again), Toast.LENGTH_LONG).show();
                }

            }
        } catch (JSONException e) {
            // Reached on malformed JSON, and also when a present key holds no string-convertible
            // value.
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
        // No message is shown on a network error; the user only sees the loader disappear.
        LoaderDialog.getInstance().dismiss(activity);
    }
}
