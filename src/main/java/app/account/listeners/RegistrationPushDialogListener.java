/*
 * Click listener that closes a platform AlertDialog on RegistrationActivity and places a call,
 * through ContactActions, to the "push_no" number from the session settings.
 */
package app.account.listeners;

import android.app.AlertDialog;
import android.view.View;

import app.util3.AppSession;
import app.util3.ContactActions;

import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

public final class RegistrationPushDialogListener implements View.OnClickListener {
    public final RegistrationActivity activity;
    public final AlertDialog dialog;

    public RegistrationPushDialogListener(RegistrationActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        String pushNumber = AppSession.getInstance().settings.get("push_no");
        ContactActions.call(activity, pushNumber);
    }
}
