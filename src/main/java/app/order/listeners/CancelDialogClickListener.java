/*
 * Click handler that closes the activity's bottom sheet if one is open; DialogDismissListener then
 * clears the shared field so later clicks skip the dismiss.
 */
package app.order.listeners;

import android.view.View;

import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class CancelDialogClickListener implements View.OnClickListener {

    public final FinalizeOrderActivity activity;

    public CancelDialogClickListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }
    }
}
