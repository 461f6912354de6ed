/*
 * Button listener whose positive and negative handlers both do nothing, for alerts that only need
 * acknowledging.
 */
package com.evravan.jewelflowpro.feature_kam.generalorder;

import app.ui.dialogs.AlertDialogBuilder;

public final class DeleteCategoryDialogListener implements AlertDialogBuilder.ButtonListener {
    @Override
    public final void onPositive() {

    }

    @Override
    public final void onNegative() {

    }
}
