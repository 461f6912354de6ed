/*
 * Opens the past bulk orders screen from the home activity when the bound view is tapped, with no
 * extras and no login check.
 */
package app.home.listeners;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_bulkorder.PastBulkOrder;
import com.evravan.jewelflowpro.feature_home.MainActivity;

public final class PastBulkOrderClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public PastBulkOrderClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(
                new Intent(activity, PastBulkOrder.class));
    }
}
