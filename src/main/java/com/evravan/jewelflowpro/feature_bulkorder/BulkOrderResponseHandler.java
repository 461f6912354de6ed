/*
 * Handles the server's reply to a bulk order submission from BulkOrderActivity. It parses the
 * JSON, shows any "error" text as a toast, and when "ack" equals "1" shows a confirmation dialog
 * carrying the server's "msg". Closing that dialog sets AppSession.refreshPastOrders and finishes
 * the activity, and PastBulkOrder checks that flag in onResume to reload its list.
 */
package com.evravan.jewelflowpro.feature_bulkorder;

import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.ToastHelper;

import android.content.Context;

import app.util3.AppSession;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;

import network.ApiClient;

import org.json.JSONObject;

public final class BulkOrderResponseHandler implements ApiClient.RequestCallback {
    public final BulkOrderActivity activity;

    public BulkOrderResponseHandler(BulkOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject jObj = new JSONObject(response);

            // The toast is independent of "ack", so an error can appear alongside a successful
            // confirmation. A missing "ack" key makes getString throw, and the catch below then
            // skips the dialog.
            if (jObj.has("error")) ToastHelper.show(activity, 1, jObj.getString("error"));
            if (!jObj.getString("ack").equalsIgnoreCase("1")) return;

            Context context = activity;
            String message = jObj.getString("msg");

            AlertDialogBuilder builder = AlertDialogBuilder.create(context);
            builder.setTitle(context.getString(R.string.confirmation), true);
            builder.setMessage(message, true);
            builder.setPositiveButton(context.getString(R.string.ok_button), true);
            builder.cancelable = Boolean.TRUE;
            builder.iconType = 1;
            // This runs on dismissal, so the refresh flag is set before the activity closes and
            // the resumed screen sees it.
            builder.dismissListener = () -> {
                AppSession.getInstance().refreshPastOrders = true;
                activity.finish();
            };
            builder.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
    }
}
