/*
 * Click handler that dismisses the bottom sheet held by the general order fields screen.
 */
package listeners;

import android.view.View;

import com.evravan.jewelflowpro.feature_kam.generalorder.GeneralOrderFieldsActivity;

/** Closes the field sheet that the screen holds. */
public final class CloseFieldSheetListener implements View.OnClickListener {
    public final GeneralOrderFieldsActivity activity;

    public CloseFieldSheetListener(GeneralOrderFieldsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The field is read without a check, so it must still hold the sheet at click time.
        activity.bottomSheetDialog.dismiss();
    }
}
