/*
 * Checks the e-mail OTP typed in the dialog against the session's emailKey. On a match it appends
 * "email_key" and the code to the activity's submit lists, closes the dialog, and starts image
 * upload and registration. Otherwise it shows an invalid-PIN toast. An empty entry is ignored.
 */
package app.account.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;

import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;

/**
 * Handles click on the "Verify" button inside the e-mail OTP dialog.
 */
public final class VerifyEmailOtpClickListener implements View.OnClickListener {

    private final RegistrationActivity activity;
    private final JfPinView pinView;
    private final AlertDialog dialog;

    public VerifyEmailOtpClickListener(
            RegistrationActivity activity,
            JfPinView pinView,
            AlertDialog dialog) {
        this.activity = activity;
        this.pinView = pinView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final String sKey = pinView.getValue();
        if (sKey.isEmpty()) return;

        // sKey is non-empty at this point, so a null emailKey can never match and the invalid-PIN
        // toast is shown instead.
        if (sKey.equals(AppSession.getInstance().emailKey)) {
            if (AppSession.getInstance().emailKey != null) {
                activity.submitKeys.add("email_key");
                activity.submitValues.add(sKey);
                dialog.dismiss();
                RegistrationActivity.uploadImagesAndRegister(activity);
            }
        } else {
            ToastHelper.show(activity, 0, activity.getString(R.string.invalid_pin));
        }
    }
}
