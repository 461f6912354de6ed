/*
 * Clears the activity's bottomSheetDialog reference once the sheet is dismissed, so the click
 * listeners' null checks skip dismissing a dialog that is already closed.
 */
package app.order.listeners;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final FinalizeOrderActivity activity;

    public DialogDismissListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.bottomSheetDialog = null;
    }
}
