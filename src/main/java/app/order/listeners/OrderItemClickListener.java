/*
 * Reacts to a status being chosen in a ButtonSelector by resetting the order list's search and
 * paging on AllorderNewActivity, then fetching orders for the chosen status.
 */
package app.order.listeners;

import com.evravan.jewelflowpro.feature_order.AllorderNewActivity;

import app.presenter.ButtonSelector;
import app.util3.SessionManager;

public final class OrderItemClickListener implements ButtonSelector.ItemSelectListener {
    public final AllorderNewActivity activity;
    public OrderItemClickListener(AllorderNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int i, String label) {
        AllorderNewActivity activity = this.activity;
        activity.searchEditText.setText("");
        activity.selectedIndex_sterstatus = i;
        activity.selId = activity.statusgroup.get(i).title;
        // Paging restarts at 0 so results for the newly chosen status come from its first page
        // rather than the previous status's offset.
        activity.currentPage = 0;
        Object sessionSource = SessionManager.configStore;
        // The user id is looked up again on every selection, keyed by
        // SessionManager.configStore.
        String userId = SessionManager.ConfigStore.resolveSetting(sessionSource, "user_id");
        activity.fetchOrders(userId, activity.statusgroup.get(i).title, activity.search);
    }
}
