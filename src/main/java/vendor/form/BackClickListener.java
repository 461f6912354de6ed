/*
 * Turns a click on its view into a back press on the vendor selection activity, so the screen
 * reacts as it would to the system back button.
 */
package vendor.form;

import android.view.View;

import com.evravan.jewelflowpro.feature_vendor.VendorSelectionActivity;

public final class BackClickListener implements View.OnClickListener {

    public final VendorSelectionActivity activity;

    public BackClickListener(VendorSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
