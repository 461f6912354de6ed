/*
 * Both client lists are emptied when the request starts. Each element of the answer becomes one
 * ClientItem, and that same object is added to the cache and to the shown list. loadItems runs
 * once, after the whole array is read.
 */
package app.handlers;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.ClientItem;
import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the item list's client lists from "behalf_client_details" (id and company_name, as the
 * filter screen reads the same endpoint), then shows them.
 */
public final class ItemSelectBehalfClientResponseListener implements ApiClient.RequestCallback {
    public final ItemSelectActivity activity;

    public ItemSelectBehalfClientResponseListener(ItemSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Because clearing happens here and not in onSuccess, a failed or unreadable answer leaves
        // both lists empty.
        activity.clientItemsCache.clear();
        activity.clientItems.clear();
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray clients = new JSONObject(response).getJSONArray("behalf_client_details");
            for (int i = 0; i < clients.length(); i++) {
                JSONObject obj = clients.getJSONObject(i);
                ClientItem item = new ClientItem();
                // getString throws when "id" or "company_name" is missing. The catch then ends the
                // loop, so earlier entries stay in both lists but loadItems is never called.
                item.id = obj.getString("id");
                item.name = obj.getString("company_name");
                activity.clientItemsCache.add(item);
                activity.clientItems.add(item);
            }
            // This is reached only when every entry parsed, so the screen refreshes once with the
            // full list.
            activity.loadItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
