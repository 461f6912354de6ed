/*
 * Verify button handler for the enquiry OTP dialog. It compares the entered PIN with the OTP the
 * activity stored from the earlier server reply. On a match it closes the dialog and posts the
 * form fields to the check_client_master endpoint, with EnquireSubmitCallback handling the reply.
 * On a mismatch it shows an invalid OTP toast and leaves the dialog open.
 */
package com.evravan.jewelflowpro.feature_other;

import android.view.View;

import app.ui.dialogs.ToastHelper;
import network.ApiClient;
import urls.UrlBuilder;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;

import java.util.HashMap;

public final class VerifyOtpClickListener implements View.OnClickListener {
    public final EnquireFromActivity activity;
    public final JfPinView pinView;
    public final androidx.appcompat.app.AlertDialog dialog;

    public VerifyOtpClickListener(EnquireFromActivity activity, JfPinView pinView, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.pinView = pinView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String enteredOtp = this.pinView.getValue();
        // An empty PIN does nothing: there is no toast and no request.
        if (!enteredOtp.isEmpty()) {
            // The check is done on the device against the string held in countryNameCode. For
            // example, a stored "482913" with "482913" entered submits, and anything else toasts.
            if (enteredOtp.equals(this.activity.countryNameCode)) {
                this.dialog.dismiss();
                StringBuilder sb = new StringBuilder();
                sb.append(this.activity.serverConfig.baseUrl);
                // The server's baseUrl is passed to UrlBuilder.buildUrl together with the endpoint
                // path to form the submit address.
                String submitUrl = UrlBuilder.buildUrl(this.activity.serverConfig, sb, "online_api/v3/Thirdparty_otp/check_client_master");
                HashMap<String, String> params = new HashMap<>();
                params.put("name", this.activity.fullNameField.getText().toString());
                params.put("email", this.activity.emailField.getText().toString());
                // dialCode is read from the activity rather than a field, so it must already be
                // set when the dialog is verified.
                params.put("dial_code", this.activity.dialCode);
                params.put("mobile_no", this.activity.mobileField.getText().toString());
                params.put("message", this.activity.detailsField.getText().toString());
                // The fixed type value marks this submission as an enquiry rather than another use
                // of the same endpoint.
                params.put("type", "enquire_now");
                ApiClient.postTimed(
                        this.activity,
                        submitUrl,
                        params,
                        true,
                        "EnquireFromActivity",
                        "Thirdparty_otp/check_client_master",
                        new EnquireSubmitCallback(this.activity)
                );
            } else {
                ToastHelper.show(this.activity, 0, this.activity.getString(R.string.invalid_otp));
            }
        }
    }
}
