package retailer;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_client.AddClient;
import com.evravan.jewelflowpro.feature_retailer.RetailerListActivity;

/**
 * The add icon of the retailer list opens the add-retailer form; a retailer saved there raises
 * AppSession.retailerAdded, and the list reloads on resume.
 */
public final class RetailerIconClickListener implements View.OnClickListener {
    public final RetailerListActivity activity;

    public RetailerIconClickListener(RetailerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddClient.class);
        intent.putExtra("mode", "Add Retailer");
        activity.startActivity(intent);
    }
}
