/*
 * Click listener for resending the login OTP: it closes the dialog and asks LoginActivity for a
 * new OTP, passing a 60000 delay and the activity's formatted mobile number.
 */
package app.account.listeners;

import android.view.View;

import com.evravan.jewelflowpro.feature_account.LoginActivity;

public final class ResendOtpClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ResendOtpClickListener(LoginActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        int delay = 60000;
        activity.requestLoginOtp(delay, activity.formattedMobile);
    }
}
