/*
 * Click handler that reopens the registration info dialog for the given activity, without
 * dismissing any dialog first.
 */
package app.account.listeners;

import android.view.View;

import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

/**
 * Shows the registration info dialog on click.
 */
public final class ResendClickListener implements View.OnClickListener {

    private final RegistrationActivity activity;

    public ResendClickListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RegistrationActivity.showInfoDialog(activity);
    }
}
