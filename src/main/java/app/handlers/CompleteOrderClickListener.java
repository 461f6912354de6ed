package app.handlers;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.KamCompleteOrder;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;

/**
 * Opens the completion form for the tracked order. Its result comes back under request code
 * 2356, where a true "action" extra closes the tracking screen.
 */
public final class CompleteOrderClickListener implements View.OnClickListener {
    public final KamOrderTrackingActivity activity;

    public CompleteOrderClickListener(KamOrderTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, KamCompleteOrder.class);
        intent.putExtra("order", activity.order);
        activity.startActivityForResult(intent, 2356);
    }
}
