package com.evravan.jewelflowpro.feature_account;

import android.view.View;

/**
 * Cancels the session dialog of a {@link MyAccountActivityNew.SessionListDialog}
 * and creates a {@link MyAccountActivityNew.NewSessionDialog}.
 */
public final class MyAccountNewSessionClickListener implements View.OnClickListener {

    private final MyAccountActivityNew.SessionListDialog holder;

    public MyAccountNewSessionClickListener(MyAccountActivityNew.SessionListDialog holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The session list dialog is cancelled before the new session dialog is created, so the
        // two never overlap.
        holder.myAccountActivity.sessionNameDialog.cancel();
        holder.myAccountActivity.new AddSessionDialog(holder.myAccountActivity);
    }
}
