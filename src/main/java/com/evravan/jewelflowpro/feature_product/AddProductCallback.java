/*
 * Handles the server reply to the add-product request that UploadProductActivity posts once every
 * image is uploaded. A reply with ack "1" shows a non-cancelable success dialog; dismissing it
 * marks the session's product list and catalog as changed and closes the activity. An "error"
 * reply is shown as a toast, and a network failure shows a connection toast.
 */
package com.evravan.jewelflowpro.feature_product;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.AlertDialogBuilder;
import app.util3.AppSession;
import network.ApiClient;

public final class AddProductCallback implements ApiClient.RequestCallback {
    public final UploadProductActivity activity;

    public AddProductCallback(UploadProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String result) {
        try {
            // Malformed JSON falls into the catch below and is only printed, so the user sees
            // nothing and the activity stays open.
            JSONObject jObj = new JSONObject(result);
            if (jObj.has("ack")
                    && jObj.getString("ack").equalsIgnoreCase("1")) {
                AlertDialogBuilder dialog = AlertDialogBuilder.create(activity);
                dialog.setTitle(activity.getString(R.string.success), true);
                dialog.setMessage(activity.getString(R.string.product_upload_success), true);
                dialog.setPositiveButton(activity.getString(R.string.close), true);
                dialog.cancelable = Boolean.FALSE;
                dialog.iconType = 4;
                dialog.dismissListener = () -> {
                    AppSession.getInstance().productListChanged = true;
                    AppSession.getInstance().catalogChanged = true;
                    activity.finish();
                };
                dialog.show();
            } else if (jObj.has("error")) {
                Toast.makeText(activity, jObj.getString("error"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
        Toast.makeText(activity, activity.getString(R.string.unable_to_connect_server), Toast.LENGTH_SHORT).show();
    }
}
