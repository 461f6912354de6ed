package retailer;

import android.view.View;

import com.evravan.jewelflowpro.feature_retailer.RetailerListActivity;

/**
 * The clear icon of the retailer search: the search text is emptied, and the search watcher then
 * brings back the whole list and hides the icon.
 */
public final class RetailerIconClickListener implements View.OnClickListener {
    public final RetailerListActivity activity;

    public RetailerIconClickListener(RetailerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.binding.searchInput.setText("");
    }
}
