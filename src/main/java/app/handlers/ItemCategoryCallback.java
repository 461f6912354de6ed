/*
 * Parses a category response into ItemSelectActivity's categoryItemsCache and categoryItems, then
 * calls the activity's loadItems. onStart empties both lists, so each request rebuilds them from
 * scratch instead of appending.
 */
package app.handlers;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;

import com.evravan.jewelflowpro.common.models.ShortlistItem;
import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ItemCategoryCallback implements ApiClient.RequestCallback {
    public final ItemSelectActivity activity;

    public ItemCategoryCallback(ItemSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.categoryItemsCache.clear();
        activity.categoryItems.clear();
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject root = new JSONObject(response);
            // The response must be an object holding its array under "category_id". getString
            // throws on any missing field, which ends the loop with only the earlier items added
            // and loadItems not called.
            JSONArray inner = root.getJSONArray("category_id");

            // parse response into master list
            for (int i = 0; i < inner.length(); i++) {
                JSONObject obj = inner.getJSONObject(i);
                ShortlistItem item = new ShortlistItem();
                item.id = obj.getString("id");
                item.name = obj.getString("name");
                item.shortCode = obj.getString("short_code");
                item.additionalDays = obj.getString("additional_days");
                item.minimumDays = obj.getString("minimum_days");
                item.unitOfMeasurement = obj.getString("unit_of_measurement");
                // The same ShortlistItem instance goes into both lists, so a field changed through
                // one list shows in the other.
                activity.categoryItemsCache.add(item);
                activity.categoryItems.add(item);
            }

            // load all items
            activity.loadItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {

    }
}
