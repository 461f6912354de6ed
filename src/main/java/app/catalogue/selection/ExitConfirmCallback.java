/*
 * On the positive answer of the discard dialog, clears the shared selected-product list in
 * AppSession and finishes the activity; the negative answer leaves both untouched.
 */
package app.catalogue.selection;

import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;
import app.util3.AppSession;

import app.ui.dialogs.AlertDialogBuilder;

/**
 * Called when the user confirms discarding selected items.
 */
public final class ExitConfirmCallback implements AlertDialogBuilder.ButtonListener {

    public final CatSelectionActivity activity;

    public ExitConfirmCallback(CatSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNegative() {
        // Do nothing
    }

    @Override
    public final void onPositive() {
        // Cleared in place, so any holder of this same list object sees it empty.
        AppSession.getInstance().selectedProductIdList.clear();
        activity.finish();
    }
}
