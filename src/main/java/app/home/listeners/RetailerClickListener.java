/*
 * Opens the retailer list screen from the home activity when the bound view is tapped, with no
 * extras and no login check.
 */
package app.home.listeners;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_retailer.RetailerListActivity;

public final class RetailerClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RetailerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(
                new Intent(activity, RetailerListActivity.class));
    }
}
