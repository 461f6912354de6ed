/*
 * Clears the V2 activity's dataLoaded flag, then simulates a tap on the llProductDetails view of
 * the order list's first row, if that row has a view holder.
 */
package app.order.listeners;

import android.view.View;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_order.OrderDetailV2Activity;

/** Clears dataLoaded and clicks the first item's product details view. */
public final class ClickFirstItemRunnable implements Runnable {

    public final OrderDetailV2Activity activity;

    public ClickFirstItemRunnable(OrderDetailV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        OrderDetailV2Activity host = activity;
        host.dataLoaded = false;
        // findViewHolderForAdapterPosition returns null when position 0 has no laid-out holder,
        // for example in an empty list, and then nothing is clicked.
        View viewAtPosition = host.orderRecyclerView.findViewHolderForAdapterPosition(0) != null
                ? host.orderRecyclerView.findViewHolderForAdapterPosition(0).itemView : null;
        if (viewAtPosition != null) {
            viewAtPosition.findViewById(R.id.llProductDetails).performClick();
        }
    }
}
