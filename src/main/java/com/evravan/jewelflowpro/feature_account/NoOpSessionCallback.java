package com.evravan.jewelflowpro.feature_account;

import app.ui.dialogs.AlertDialogBuilder;

/**
 * Button listener that does nothing for either dialog button.
 */
public final class NoOpSessionCallback implements AlertDialogBuilder.ButtonListener {
    @Override
    public final void onPositive() {
    }

    @Override
    public final void onNegative() {
    }
}
