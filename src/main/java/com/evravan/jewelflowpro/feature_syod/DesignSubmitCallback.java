/*
 * Handles the server's reply to a design submission from SubmitYourOwnDesign. Either outcome first
 * dismisses the shared loader for that activity. A reply whose ack is "1" shows its msg in a
 * themed dialog, and closing that dialog finishes the activity. Any other ack shows nothing.
 */
package com.evravan.jewelflowpro.feature_syod;

import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.LoaderDialog;
import theme.ThemeColors;
import network.ApiClient;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public final class DesignSubmitCallback implements ApiClient.RequestCallback {
    public final SubmitYourOwnDesign activity;
    public DesignSubmitCallback(SubmitYourOwnDesign activity) { this.activity = activity; }

    @Override public void onStart() {}

    @Override
    public void onSuccess(String response) {
        // Dismissed before parsing so the loader closes even when the reply is malformed.
        LoaderDialog.getInstance().dismiss(activity);
        try {
            JSONObject obj = new JSONObject(response);
            // Both keys are required. A missing one throws JSONException, which is only logged, so
            // the user stays on the form.
            String ack = obj.getString("ack");
            String msg = obj.getString("msg");
            if (ack.equals("1")) {
                AlertDialogBuilder alertDialogBuilder = AlertDialogBuilder.create(activity);
                alertDialogBuilder.setTitle("", false);
                alertDialogBuilder.setMessage(msg, true);
                alertDialogBuilder.setPositiveButton("OK", true);
                // Not cancelable, so the user must press OK, and dismissing the dialog finishes
                // the activity.
                alertDialogBuilder.cancelable = Boolean.FALSE;
                alertDialogBuilder.setColors(
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("btn_primary_foreground_color")
                );
                alertDialogBuilder.dismissListener = () -> activity.finish();
                alertDialogBuilder.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override public void onError(VolleyError error) {
        LoaderDialog.getInstance().dismiss(activity);
    }
}
