/*
 * Fills BulkOrderFinalize's shared clients list from a JSON array response. onStart empties the
 * list, onSuccess adds a placeholder entry and then one NamedItem per element, and populateClients
 * shows the result. FinalizeSpinnerListener later reads this same list by position.
 */
package bulkorder;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderFinalize;
import com.evravan.jewelflowpro.common.models.NamedItem;

import org.json.JSONArray;
import org.json.JSONObject;

import network.ApiClient;

/**
 * Loads the selectable items for the finalize screen's spinner.
 */
public final class BulkOrderLoadCallback implements ApiClient.RequestCallback {

    public final BulkOrderFinalize activity;

    public BulkOrderLoadCallback(BulkOrderFinalize activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.clients.clear();
    }

    @Override
    public void onSuccess(String str) {
        BulkOrderFinalize act = activity;
        try {
            // If the response is not a JSON array, this throws before the placeholder is added, so
            // clients stays empty and populateClients is never called.
            JSONArray jArray = new JSONArray(str);
            // Placeholder entry, selected by default
            NamedItem item1 = new NamedItem();
            item1.id = "-1";
            item1.name = act.getString(R.string.label_sort_by);
            act.clients.add(item1);
            act.selectedClient = item1;
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObj = jArray.getJSONObject(i);
                NamedItem item = new NamedItem();
                // A missing id or name throws here, which skips populateClients even though
                // earlier entries are already in the list.
                item.id = jObj.getString("id");
                item.name = jObj.getString("name");
                act.clients.add(item);
            }
            BulkOrderFinalize.populateClients(act);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Network errors are ignored, so the list stays as onStart left it, empty.
     */
    @Override
    public void onError(VolleyError error) {
    }
}
