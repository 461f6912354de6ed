/*
 * Parses a top-level JSON array into ItemSelectActivity's masterItemsCache and masterItems, then
 * calls loadItems; onStart empties both lists first.
 */
package app.handlers;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;

import com.evravan.jewelflowpro.common.models.NamedItem;
import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ItemListCallback implements ApiClient.RequestCallback {
    public final ItemSelectActivity activity;

    public ItemListCallback(ItemSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.masterItemsCache.clear();
        activity.masterItems.clear();
    }

    @Override
    public void onSuccess(String response) {
        try {
            // parse response into master list
            JSONArray rootArray = new JSONArray(response);
            for (int i = 0; i < rootArray.length(); i++) {
                JSONObject obj = rootArray.getJSONObject(i);
                // optString with a "" default turns a missing name or id into an empty string
                // instead of aborting the parse.
                NamedItem namedItem = new NamedItem(obj.optString("name", ""), obj.optString("id", ""));
                activity.masterItemsCache.add(namedItem);
                activity.masterItems.add(namedItem);
            }

            // load all items
            activity.loadItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors leave the lists untouched and loadItems uncalled.
     */
    @Override
    public void onError(VolleyError error) {

    }
}
