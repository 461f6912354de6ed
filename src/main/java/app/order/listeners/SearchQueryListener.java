/*
 * Filters the retailer list of SelectRetailer as the user types or submits a search, passing the
 * query text to its adapter.
 */
package app.order.listeners;

import androidx.appcompat.widget.SearchView;

import com.evravan.jewelflowpro.feature_order.SelectRetailer;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final SelectRetailer activity;
    public SearchQueryListener(SelectRetailer activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextChange(String s) {
        activity.adapter.filter(s);
        // Returning true tells SearchView the event was handled, so no default action runs.
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String s) {
        activity.adapter.filter(s);
        return true;
    }
}
