package app.account.listeners;

import android.view.View;

import androidx.appcompat.app.b_2;

import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

/**
 * Dismisses the dialog and shows the registration info dialog.
 */
public final class CancelRegistrationClickListener implements View.OnClickListener {

    private final RegistrationActivity activity;
    private final b_2 dialog;

    public CancelRegistrationClickListener(RegistrationActivity activity, b_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        RegistrationActivity.showInfoDialog(activity);
    }
}
