/*
 * Click handler that dismisses the given dialog and then sends a fresh verification-key request.
 * The request is built from the registration activity's stored mobile, e-mail, name, country code,
 * company and gstNumber fields.
 */
package app.account.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

/**
 * Dismisses the dialog and then resends verification keys.
 */
public final class ResendOtpDialogListener implements View.OnClickListener {

    private final RegistrationActivity activity;
    private final AlertDialog dialog;

    public ResendOtpDialogListener(RegistrationActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The first character of countryCode is dropped, so it must be non-empty: "+44" is sent as
        // "44".
        RegistrationActivity.sendVerificationKeys(
                activity,
                activity.mobileNumber,
                activity.emailAddress,
                activity.fullName,
                activity.countryCode.substring(1),
                activity.companyName,
                activity.gstNumber,
                60000
        );
    }
}
