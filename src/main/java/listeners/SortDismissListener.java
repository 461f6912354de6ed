/*
 * Clears the activity's bottomSheetDialog field when the sheet closes, so other code can tell that
 * no order-type sheet is showing.
 */
package listeners;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

/** Forgets the order-type sheet once it is dismissed. */
public final class SortDismissListener implements DialogInterface.OnDismissListener {
    public final MyAccountActivityNew activity;

    public SortDismissListener(MyAccountActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // After this, code that dismisses the sheet has to check for null, as
        // SortSelectionListener does.
        activity.bottomSheetDialog = null;
    }
}
