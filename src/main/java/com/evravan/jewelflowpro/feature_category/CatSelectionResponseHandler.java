/*
 * Handles the server reply to a category selection request sent from CatSelectionActivity. A reply
 * whose ack is "1" resets shared session state and shows a dialog whose dismissal closes the
 * activity. Any other ack, an unparsable reply or a network error ends in a toast and leaves the
 * activity open.
 */
package com.evravan.jewelflowpro.feature_category;

import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.ToastHelper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;

import org.json.JSONObject;

import network.ApiClient;

import app.util3.AppSession;

public final class CatSelectionResponseHandler implements ApiClient.RequestCallback {
    public final CatSelectionActivity activity;

    public CatSelectionResponseHandler(CatSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() { }

    @Override
    public final void onSuccess(String response) {
        Context context = this.activity;
        try {
            JSONObject jsonObject = new JSONObject(response);
            String ack = jsonObject.getString("ack");
            // Only the exact string "1" counts as success. The cached list is cleared and both
            // flags are set before the dialog appears, so the session is already marked stale
            // while the user reads the message.
            if (ack.equals("1")) {
                AppSession.getInstance().cachedList.clear();
                AppSession.getInstance().refreshRequired = true;
                AppSession.getInstance().reloadRequired = true;
                AlertDialogBuilder dialogBuilder = AlertDialogBuilder.create(context);
                dialogBuilder.setTitle("", false);
                dialogBuilder.setMessage(jsonObject.getString("data"), true);
                dialogBuilder.setPositiveButton(context.getString(R.string.ok), true);
                dialogBuilder.cancelable = false;
                // The activity is finished on dismissal rather than straight away, so it stays on
                // screen until the dialog closes.
                dialogBuilder.dismissListener = new AlertDialogBuilder.DismissListener() {
                    @Override
                    public void onDismiss() {
                        activity.finish();
                    }
                };
                dialogBuilder.show();
            } else {
                ToastHelper.show(context, 0, jsonObject.getString("data"));
            }
        } catch (Exception e) {
            // This covers bad JSON and a missing "ack" or "data" key: the stack trace is printed
            // and the user gets the same generic message as a network failure.
            e.printStackTrace();
            ToastHelper.show(context, 0, context.getString(R.string.error_unexpected));
        }
    }

    @Override
    public final void onError(VolleyError error) {
        Context context = this.activity;
        ToastHelper.show(context, 0, context.getString(R.string.error_unexpected));
    }
}
