/*
 * Handles the server reply to the registration request sent from RegistrationActivity. Its three
 * extra values are read by DialogDismissListener, which passes them into the login call. A reply
 * is accepted only when its "ack" field is "1". The success text is then shown in a dialog with
 * cancelable set to FALSE, and DialogDismissListener is attached as the dialog's dismiss listener.
 * Every outcome starts by dismissing the loader.
 */
package com.evravan.jewelflowpro.feature_account;

import com.android.volley.VolleyError;

import com.evravan.jewelflowpro.R;

import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegistrationResponseListener implements ApiClient.RequestCallback {
    public final RegistrationActivity activity;
    public final String extra1;
    public final String extra2;
    public final String extra3;

    public RegistrationResponseListener(RegistrationActivity registrationActivity, String extra1, String extra2, String extra3) {
        this.activity = registrationActivity;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    @Override // network.ApiClient.RequestCallback
    public final void onStart() {
    }

    @Override // network.ApiClient.RequestCallback
    public final void onSuccess(String body) {
        LoaderDialog.getInstance().dismiss(this.activity);
        try {
            JSONObject response = new JSONObject(body);
            // A reply with no "ack" field is treated as "0", so it takes the error path.
            String ack = response.has("ack") ? response.getString("ack") : "0";
            if (!ack.equals("1")) {
                // The server's own "error" text is shown if present; otherwise the generic
                // response error string is shown. No screen change follows either way.
                if (response.has("error")) {
                    ToastHelper.show(this.activity.getApplicationContext(), 1, response.getString("error"));
                    return;
                } else {
                    ToastHelper.show(this.activity.getApplicationContext(), 1, this.activity.getString(R.string.response_error_toast));
                    return;
                }
            }
            // The "msg" text is stored in activity.selectedCountry, and that field is then used as
            // the dialog message. A missing "msg" throws JSONException, which is caught below.
            this.activity.selectedCountry = response.getString("msg");
            AlertDialogBuilder dialog = AlertDialogBuilder.create(this.activity);
            dialog.setTitle(this.activity.getString(R.string.success), true);
            dialog.setMessage(this.activity.selectedCountry, true);
            dialog.setPositiveButton(this.activity.getString(R.string.ok), true);
            dialog.cancelable = Boolean.FALSE;
            dialog.dismissListener = new DialogDismissListener(this);
            dialog.show();
        } catch (JSONException e) {
            ToastHelper.show(this.activity.getApplicationContext(), 1, this.activity.getString(R.string.generic_error_toast));
            e.printStackTrace();
        }
    }

    @Override // network.ApiClient.RequestCallback
    public final void onError(VolleyError volleyError) {
        // A network error only dismisses the loader; no message is shown.
        RegistrationActivity registrationActivity = this.activity;
        LoaderDialog.getInstance().dismiss(registrationActivity);
    }
}
