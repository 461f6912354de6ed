package app.account.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.evravan.jewelflowpro.feature_account.LoginActivity;

/** Confirms "change mobile number": closes the alert and hands the mobile field back, emptied, for another number. */
public final class LoginAlertConfirmListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final AlertDialog dialog;

    public LoginAlertConfirmListener(LoginActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.etMobile.setText("");
        activity.etMobile.requestFocus();
    }
}
