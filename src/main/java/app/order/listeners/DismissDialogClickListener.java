/*
 * Click handler that dismisses the activity's bottom sheet if one is showing, just as
 * CancelDialogClickListener does, relying on DialogDismissListener to reset the field.
 */
package app.order.listeners;

import android.view.View;

import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final FinalizeOrderActivity activity;

    public DismissDialogClickListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }

    }
}
