package com.evravan.jewelflowpro.feature_account;

import android.view.View;

import app.util3.SessionManager;

/**
 * Opens the session list of the signed-in user from the my account screen's session row, as the
 * session master row does: the reply shows MyAccountActivityNew's session list dialog.
 */
public final class OpenSessionDialogListener implements View.OnClickListener {
    public final MyAccountActivityNew activity;

    public OpenSessionDialogListener(MyAccountActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String userId = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id");
        MyAccountActivityNew.loadSessionMaster(activity, userId);
    }
}
