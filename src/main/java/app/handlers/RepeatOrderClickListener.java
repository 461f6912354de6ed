/*
 * Opens CreateKamOrderActivity in REPEAT_ORDER mode for the order on the tracking screen. It
 * passes the screen's orderId and the category id of its loaded order, so order must already be
 * set when the button is tapped.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.CreateKamOrderActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;

public final class RepeatOrderClickListener implements View.OnClickListener {

    public final KamOrderTrackingActivity activity;


    public RepeatOrderClickListener(KamOrderTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int state = CreateKamOrderActivity.DEFAULT_CODE;
        KamOrderTrackingActivity kamOrderTrackingActivity = this.activity;
        String orderId = kamOrderTrackingActivity.orderId;
        String catId = kamOrderTrackingActivity.order.catId;
        // The extras kam_order_id and kam_cat_id carry the order to repeat and its category.
        Intent bundle = new Intent(kamOrderTrackingActivity, CreateKamOrderActivity.class);
        bundle.putExtra("mode", "REPEAT_ORDER");
        bundle.putExtra("kam_order_id", orderId);
        bundle.putExtra("kam_cat_id", catId);
        kamOrderTrackingActivity.startActivity(bundle);
    }
}
