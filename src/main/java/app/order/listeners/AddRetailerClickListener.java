/*
 * Opens the client-creation screen in "Add Retailer" mode, and is ignored while fromOrdersMode is
 * 1. Under client type 4 a distributor must be chosen first: with an empty distributorId it shows
 * a toast naming the distributor label and stops, and otherwise it sends that id as client_id. The
 * new retailer comes back through the activity's resultLauncher.
 */
package app.order.listeners;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_client.AddClient;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;

public final class AddRetailerClickListener implements View.OnClickListener {
    public final FinalizeOrderActivity activity;

    public AddRetailerClickListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.fromOrdersMode == 1) return;
        String clientType = AppSession.getInstance().settings.get("client_type");
        // A null or empty client_type counts as type 1, which skips both the distributor check and
        // client_id.
        if (clientType == null) clientType = "";
        if (clientType.length() == 0) clientType = "1";
        if (clientType.equalsIgnoreCase("4") && activity.distributorId.isEmpty()) {
            String distKey = FinalizeOrderActivity.findDistributorLabel(activity);
            ToastHelper.show(activity, 1,
                    activity.getString(R.string.select_client_message) + " " + distKey);
            return;
        }
        Intent intent = new Intent(activity, AddClient.class);
        if (clientType.equalsIgnoreCase("4")) {
            intent.putExtra("client_id", activity.distributorId);
        }
        intent.putExtra("mode", "Add Retailer");
        // The result comes back through resultLauncher, the same launcher the retailer picker
        // uses.
        activity.resultLauncher.launch(intent);
    }
}
