/*
 * Click handler that dismisses the bottom sheet held by the dropdown options screen.
 */
package listeners;

import android.view.View;

import com.evravan.jewelflowpro.feature_kam.generalorder.DropdownGeneralOptionsListActivity;

/** Closes the option sheet that the screen holds. */
public final class CloseOptionSheetListener implements View.OnClickListener {
    public final DropdownGeneralOptionsListActivity activity;

    public CloseOptionSheetListener(DropdownGeneralOptionsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The field is read without a check, so it must still hold the sheet when clicked.
        activity.bottomSheetDialog.dismiss();
    }
}
