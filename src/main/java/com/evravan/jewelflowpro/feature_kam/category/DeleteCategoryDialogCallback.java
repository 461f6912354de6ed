/*
 * A button listener with empty handlers, so pressing either button on the delete-category error
 * dialog triggers nothing further.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import app.ui.dialogs.AlertDialogBuilder;

public final class DeleteCategoryDialogCallback implements AlertDialogBuilder.ButtonListener {
    @Override
    public final void onNegative() {
    }

    @Override
    public final void onPositive() {
    }
}
