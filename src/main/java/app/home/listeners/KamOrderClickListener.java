/*
 * Routes a tap to either a new order form or the order listing, depending on two session settings.
 */
package app.home.listeners;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamOrderActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;

import app.util3.AppSession;

public final class KamOrderClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public KamOrderClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // The create flow is used only when oms_navigate_direct_create_new_customer_order is
        // "Yes", ignoring case, and only then is oms_add_multiple_item_app checked; any other
        // value opens KamOrderListing.
        if (AppSession.getInstance().settings.get("oms_navigate_direct_create_new_customer_order").equalsIgnoreCase("Yes")) {

            // A multi-item setting of "Yes" opens the multi-item order screen with no extras;
            // otherwise the single-order screen opens in "NEW_ORDER" mode.
            if (AppSession.getInstance().settings.get("oms_add_multiple_item_app").equalsIgnoreCase("Yes")) {
                activity.startActivity(new Intent(activity, CreateKamMultiOrderActivity.class));

            } else {
                Intent intent = new Intent(activity, CreateKamOrderActivity.class);
                intent.putExtra("mode", "NEW_ORDER");
                activity.startActivity(intent);
            }
        } else {
            KamOrderListing.start(activity);
        }
    }
}
