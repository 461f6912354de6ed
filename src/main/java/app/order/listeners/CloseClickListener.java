/*
 * Closes the retailer-selection screen when the attached view is clicked, by finishing the
 * SelectRetailer activity it was built with.
 */
package app.order.listeners;

import android.view.View;

import com.evravan.jewelflowpro.feature_order.SelectRetailer;

public final class CloseClickListener implements View.OnClickListener {
    public final SelectRetailer activity;
    public CloseClickListener(SelectRetailer activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
