/*
 * Click handler that closes the given dialog and then opens the registration info dialog on the
 * same activity. The dialog is dismissed first, so the info dialog is not stacked on top of it.
 */
package app.account.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

/**
 * Dismisses the dialog and shows the registration info dialog.
 */
public final class CancelRegistrationClickListener implements View.OnClickListener {

    private final RegistrationActivity activity;
    private final AlertDialog dialog;

    public CancelRegistrationClickListener(RegistrationActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        RegistrationActivity.showInfoDialog(activity);
    }
}
