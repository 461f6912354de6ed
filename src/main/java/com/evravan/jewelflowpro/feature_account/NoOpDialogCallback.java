package com.evravan.jewelflowpro.feature_account;

import app.ui.dialogs.AlertDialogBuilder;

/**
 * A no-op implementation of AlertDialogBuilder.ButtonListener.
 * Both callbacks do absolutely nothing.
 */
public final class NoOpDialogCallback implements AlertDialogBuilder.ButtonListener {

    /**
     * Lets a dialog be shown with a listener set while its buttons start nothing.
     */
    @Override
    public final void onPositive() {
        // intentionally empty
    }

    @Override
    public final void onNegative() {
        // intentionally empty
    }
}
