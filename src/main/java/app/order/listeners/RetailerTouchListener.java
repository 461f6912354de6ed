/*
 * Opens the retailer picker when a touch on the retailer field ends, and the result arrives
 * through the activity's resultLauncher. Under client type 4 the picker stays blocked until a
 * distributor is chosen, and a toast asks for the distributor first.
 */
package app.order.listeners;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_order.SelectRetailer;

import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;

public final class RetailerTouchListener implements View.OnTouchListener {
    public final FinalizeOrderActivity activity;

    public RetailerTouchListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP acts, so a single tap opens one picker rather than one for each down or
        // move event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            String clientType = AppSession.getInstance().settings.get("client_type");
            if (clientType == null) clientType = "";
            // A null or empty client_type counts as type 1, which never requires a distributor.
            if (clientType.length() == 0) clientType = "1";

            if (clientType.equalsIgnoreCase("4") && activity.distributorId.isEmpty()) {
                String distKey = FinalizeOrderActivity.findDistributorLabel(activity);
                ToastHelper.show(activity, 1,
                        activity.getString(R.string.select_client_message) + " " + distKey);
                return true;
            }

            Intent intent = new Intent(activity, SelectRetailer.class);
            activity.resultLauncher.launch(intent);
        }
        return true; // consume touch
    }
}
