/*
 * Turns the distributor-list reply into Distributor objects in the activity's full list. It then
 * copies that list into the filtered list and hands the copy to
 * DistributorsListActivity.updateList. A failed request shows an empty list.
 */
package callbacks;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.Distributor;
import com.evravan.jewelflowpro.feature_distributors.DistributorsListActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import network.ApiClient;

/**
 * Reads the "distributor_list" array into the screen's full list and shows it; a reply without
 * the list, or one that can't be read, shows the empty state.
 */
public final class DistributorsResponseListener implements ApiClient.RequestCallback {
    public final DistributorsListActivity activity;

    public DistributorsResponseListener(DistributorsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        // Clearing first means any outcome, including an unreadable reply, starts from an empty
        // full list rather than appending to the previous one.
        activity.allDistributors.clear();
        try {
            // optJSONArray yields null when the key is absent, and the loop guard then skips the
            // loop, leaving the list empty. Text that is not a JSON object throws here, before any
            // row is read.
            JSONArray list = new JSONObject(response).optJSONArray("distributor_list");
            for (int i = 0; list != null && i < list.length(); i++) {
                // If one entry is not an object, getJSONObject throws, and the entries already
                // added stay in the list. For example, a bad third entry leaves two distributors.
                JSONObject json = list.getJSONObject(i);
                Distributor distributor = new Distributor();
                distributor.companyName = json.optString("company_name");
                distributor.address = json.optString("address");
                distributor.email = json.optString("email_id");
                distributor.mobileNumber = json.optString("mobile_no");
                distributor.countryCode = json.optString("country_code");
                activity.allDistributors.add(distributor);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The filtered list is a separate copy, so later filtering can shrink it without losing
        // entries from allDistributors.
        activity.filteredDistributors = new ArrayList<>(activity.allDistributors);
        DistributorsListActivity.updateList(activity, activity.filteredDistributors);
    }

    @Override
    public void onError(VolleyError error) {
        // Only the display gets an empty list; allDistributors keeps whatever the last successful
        // reply put there.
        DistributorsListActivity.updateList(activity, new ArrayList<>());
    }
}
