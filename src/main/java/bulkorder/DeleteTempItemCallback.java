/*
 * Applies the delete_temp_bulk_item reply to BulkOrderActivity. It shows the server's error or msg
 * text, removes the item when ack is "1", and refreshes the totals when a total object is present.
 * Removing the last item swaps the list for the empty message; otherwise the adapter is told to
 * redraw.
 */
package bulkorder;

import android.view.View;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderActivity;
import com.evravan.jewelflowpro.common.models.BulkOrderItem;

import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import network.ApiClient;

/**
 * Handles the server response after deleting a temporary bulk item.
 */
public final class DeleteTempItemCallback implements ApiClient.RequestCallback {

    public final BulkOrderActivity activity;
    public final BulkOrderItem bulkItem;

    public DeleteTempItemCallback(BulkOrderActivity activity, BulkOrderItem bulkItem) {
        this.activity = activity;
        this.bulkItem = bulkItem;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String str) {
        BulkOrderActivity act = activity;
        try {
            JSONObject jObj = new JSONObject(str);
            // When a reply holds both error and msg, only error is shown.
            if (jObj.has("error")) {
                ToastHelper.show(act, 1, jObj.getString("error"));
            } else if (jObj.has("msg")) {
                ToastHelper.show(act, 1, jObj.getString("msg"));
            }
            // A reply without ack throws here, so the total update below is skipped as well; the
            // exception is only printed.
            if (jObj.getString("ack").equalsIgnoreCase("1")) {
                act.orderItems.remove(bulkItem);
                // When the list becomes empty, the RecyclerView is hidden and its adapter is not
                // notified.
                if (act.orderItems.size() == 0) {
                    act.emptyMessageView.setVisibility(View.VISIBLE);
                    act.recyclerView.setVisibility(View.GONE);
                } else {
                    act.recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
            // Both totals are stored as strings on the activity before updateTotals runs, so it
            // reads the new values.
            if (jObj.has("total")) {
                act.totalPieces = jObj.getJSONObject("total").getString("total_pieces");
                act.totalWeight = jObj.getJSONObject("total").getString("total_wt");
                act.updateTotals();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(VolleyError error) {
    }
}
