package com.evravan.jewelflowpro.feature_account;

import android.view.View;

/**
 * Cancels the session dialog of a {@link LoginActivity.SessionListDialog}
 * and creates a {@link LoginActivity.CatalogueListBinding}.
 */
public final class NewSessionClickListener implements View.OnClickListener {

    private final LoginActivity.SessionListDialog holder;

    public NewSessionClickListener(LoginActivity.SessionListDialog holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The session list is closed before the new session name dialog is built, so only one
        // of them is active.
        holder.loginActivity.custom_dialog.cancel();
        holder.loginActivity.new SessionNameDialog(holder.loginActivity);
    }
}
