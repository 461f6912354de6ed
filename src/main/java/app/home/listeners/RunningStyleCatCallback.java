/*
 * Loads the category list for RunningStyleCatActivity. It empties the activity's selectedItems
 * when the request starts, fills it from the JSON array response through CategoryParser, and then
 * asks the activity to populate its list.
 */
package app.home.listeners;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_home.RunningStyleCatActivity;

import app.ui.dialogs.ToastHelper;
import app.util3.CategoryParser;
import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RunningStyleCatCallback implements ApiClient.RequestCallback {
    public final RunningStyleCatActivity activity;

    public RunningStyleCatCallback(RunningStyleCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Clearing at the start keeps a repeat request from adding to the previous results.
        activity.selectedItems.clear();
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray jArray = new JSONArray(response);

            for (int i = 0; i < jArray.length(); i++) {

                JSONObject json_data = jArray.getJSONObject(i);

                DesignItem designItem = CategoryParser.parseCategory(json_data);
                activity.selectedItems.add(designItem);
            }

            RunningStyleCatActivity.populateList(activity, activity.selectedItems, activity);

        } catch (Exception e) {
            // A parse failure shows the no-response toast. Items parsed before the failure stay in
            // selectedItems, and the list is not repopulated.
            e.printStackTrace();
            ToastHelper.show(activity, 0, activity.getString(R.string.Api_no_response));
        }
    }

    @Override
    public void onError(VolleyError error) {
        // After a request error, selectedItems stays empty from onStart and only the toast is
        // shown.
        ToastHelper.show(activity, 0, activity.getString(R.string.Api_no_response));
    }
}
