/*
 * Runs when the positive button of the delete confirmation dialog is pressed. It posts the stored
 * user_id and the item's id to delete_temp_bulk_item and passes the reply to
 * DeleteTempItemCallback, along with the same activity and item. The activity is reached through
 * ActivityHolder, and the negative button does nothing.
 */
package bulkorder;

import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderActivity;
import com.evravan.jewelflowpro.common.models.BulkOrderItem;

import java.util.HashMap;

import app.ui.dialogs.AlertDialogBuilder;
import app.util3.SessionManager;
import urls.UrlBuilder;
import network.ApiClient;

/**
 * Deletes a temporary bulk item once the dialog is confirmed.
 */
public final class DeleteTempItemAction implements AlertDialogBuilder.ButtonListener {

    public final ActivityHolder holder;
    public final BulkOrderItem bulkItem;

    public DeleteTempItemAction(ActivityHolder holder, BulkOrderItem bulkItem) {
        this.holder = holder;
        this.bulkItem = bulkItem;
    }

    @Override
    public void onPositive() {
        BulkOrderActivity act = holder.activity;
        StringBuilder builder = new StringBuilder().append(act.apiConfig.baseUrl);
        String url = UrlBuilder.build(act.apiConfig, builder, "online_api/v3/Bulk_order/delete_temp_bulk_item");
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SessionManager.ConfigStore.getString(SessionManager.prefs, "user_id"));
        // The same bulkItem object is handed to the callback so it can remove that entry from the
        // activity's orderItems.
        params.put("bulk_item_id", bulkItem.id);

        ApiClient.postTimed(
                act, url, params, true, "BulkOrderItemActivity", "Bulk_order/delete_temp_bulk_item",
                new DeleteTempItemCallback(act, bulkItem));
    }

    @Override
    public void onNegative() {
    }
}
