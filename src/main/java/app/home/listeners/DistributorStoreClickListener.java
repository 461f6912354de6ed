/*
 * Opens the store listing in "MY_DISTRIBUTOR" mode when the bound view is tapped.
 */
package app.home.listeners;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_store.StoreListing;

import java.util.HashMap;

public final class DistributorStoreClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DistributorStoreClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, StoreListing.class);
        intent.putExtra("mode", "MY_DISTRIBUTOR");
        // An empty HashMap goes through the Serializable putExtra overload, so the listing
        // receives a "params" map with no entries.
        intent.putExtra("params", new HashMap());
        activity.startActivity(intent);
    }
}
