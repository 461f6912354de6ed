/*
 * Opens the distributors list screen from the home activity on a tap, with no extras and no login
 * check.
 */
package app.home.listeners;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_distributors.DistributorsListActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;

public final class DistributorsClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public DistributorsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(
                new Intent(activity, DistributorsListActivity.class));
    }
}
