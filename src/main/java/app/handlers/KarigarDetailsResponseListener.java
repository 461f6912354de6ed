/*
 * Both karigar lists are emptied when the request starts. Each element of "karigar_details"
 * becomes one ClientItem placed in both the cache and the shown list, and loadItems refreshes the
 * screen after the loop.
 */
package app.handlers;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.ClientItem;
import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the item list's karigar lists from "karigar_details" (id, vendor_code,
 * vendor_company_name, vendor_name, the vendor keys the order details use), then shows them.
 */
public final class KarigarDetailsResponseListener implements ApiClient.RequestCallback {
    public final ItemSelectActivity activity;

    public KarigarDetailsResponseListener(ItemSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Clearing at start means an error or a bad answer leaves the karigar lists empty, not
        // stale.
        activity.karigarItemsCache.clear();
        activity.karigarItems.clear();
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray karigars = new JSONObject(response).getJSONArray("karigar_details");
            for (int i = 0; i < karigars.length(); i++) {
                JSONObject obj = karigars.getJSONObject(i);
                ClientItem item = new ClientItem();
                // Only "id" is required. Its absence throws and ends the loop before loadItems,
                // while missing vendor keys become empty strings.
                item.id = obj.getString("id");
                item.vendorCode = obj.optString("vendor_code", "");
                item.companyName = obj.optString("vendor_company_name", "");
                item.name = obj.optString("vendor_name", "");
                // The cache and the shown list hold the same object, so a change made through one
                // list is seen through the other.
                activity.karigarItemsCache.add(item);
                activity.karigarItems.add(item);
            }
            activity.loadItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
