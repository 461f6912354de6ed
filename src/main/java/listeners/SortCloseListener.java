/*
 * Dismisses the activity's current order-type sheet, which also fires any dismiss listener set on
 * that sheet.
 */
package listeners;

import android.view.View;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

/** The close icon of the account screen's order-type sheet. */
public final class SortCloseListener implements View.OnClickListener {
    public final MyAccountActivityNew activity;

    public SortCloseListener(MyAccountActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The sheet must still be set on the activity when the icon is tapped.
        activity.bottomSheetDialog.dismiss();
    }
}
