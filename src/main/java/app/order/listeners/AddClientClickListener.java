/*
 * Opens the client-creation screen in "Add Client" mode when tapped, and does nothing while the
 * activity's fromOrdersMode is 1. For session client type 4 it sends the activity's distributor id
 * as client_id, and it does not check first that a distributor has been chosen.
 */
package app.order.listeners;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_client.AddClient;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import app.util3.AppSession;

public final class AddClientClickListener implements View.OnClickListener {
    public final FinalizeOrderActivity activity;

    public AddClientClickListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.fromOrdersMode == 1) return;
        Intent intent = new Intent(activity, AddClient.class);
        String clientType = AppSession.getInstance().settings.get("client_type");
        // A null or empty client_type setting falls back to type 1, so client_id is sent only when
        // the setting is exactly 4.
        if (clientType == null) clientType = "";
        if (clientType.length() == 0) clientType = "1";

        if (clientType.equalsIgnoreCase("4")) {
            intent.putExtra("client_id", activity.distributorId);
        }
        intent.putExtra("mode", "Add Client");
        // Uses request code 3666 through onActivityResult, not resultLauncher like retailer
        // adding.
        activity.startActivityForResult(intent, 3666);
    }
}
