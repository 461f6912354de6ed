/*
 * Confirm button of the login OTP dialog. It checks the entered PIN against the OTP held by
 * LoginActivity and, on a match, starts a login that uses the OTP as the password.
 */
package app.account.listeners;

import android.view.View;

import app.ui.dialogs.ToastHelper;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;

public final class PinConfirmClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final JfPinView pinView;
    public final androidx.appcompat.app.AlertDialog dialog;

    public PinConfirmClickListener(LoginActivity activity, JfPinView pinView, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.pinView = pinView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String enteredPin = pinView.getValue();

        // An empty PIN and a wrong PIN both toast and return, leaving the dialog open for another
        // try.
        if (enteredPin.isEmpty()) {
            ToastHelper.show(activity, 0, activity.getString(R.string.please_enter_text));
            return;
        }

        if (!enteredPin.equals(activity.otp)) {
            ToastHelper.show(activity, 0, activity.getString(R.string.text_incorrect));
            return;
        }

        // loginflag keeps a second press from starting another login. The dialog is still
        // dismissed on a match even if a login is already running.
        if (!activity.loginflag) {
            activity.loginflag = true;
            activity.useOtpAsPassword = true;
            activity.attemptLogin();
        }

        dialog.dismiss();
    }
}
