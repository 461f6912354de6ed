package app.handlers;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.ItemRecord;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the tracking screen's status list (title = status id, subtitle = its name, as the order
 * lists keep statuses) from "order_status"; the order's own status is the one marked current.
 */
public final class OrderStatusListResponseListener implements ApiClient.RequestCallback {
    public final KamOrderTrackingActivity activity;

    public OrderStatusListResponseListener(KamOrderTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray statuses = new JSONObject(response).getJSONArray("order_status");
            activity.selectedItems.clear();
            for (int i = 0; i < statuses.length(); i++) {
                JSONObject obj = statuses.getJSONObject(i);
                ItemRecord status = new ItemRecord();
                status.title = obj.getString("id");
                status.subtitle = obj.getString("order_status");
                activity.selectedItems.add(status);
            }
            activity.statusId = activity.order.orderStatusId;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
