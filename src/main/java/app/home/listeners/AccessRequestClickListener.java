/*
 * Opens the access request listing screen from the home activity when the bound view is tapped.
 */
package app.home.listeners;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestListingActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;

public final class AccessRequestClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public AccessRequestClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, AccessRequestListingActivity.class);
        // Every launch from this listener carries the "request_is" extra, set to an empty value.
        intent.putExtra("request_is", "");
        activity.startActivity(intent);
    }
}
