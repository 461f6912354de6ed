/*
 * Fills the schedule fragment's price range groups from a fetchPriceRange response and then asks
 * the fragment to draw them. Each array element becomes one Group: the title comes from
 * "cat_parent_name", the subtitle from "cat_name", and the items come from parsing "range" with
 * the fragment's static parsePriceRanges helper.
 */
package com.evravan.jewelflowpro.video_calling.ui.fragment;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ApiClient;

/**
 * fetchPriceRange answers a JSON array of groups, one per sub-category ("cat_parent_name",
 * "cat_name", "range" of {id, from_amt, to_amt}); each becomes a Group of checkable ranges.
 */
public final class PriceRangeFetchCallback implements ApiClient.RequestCallback {
    public final ScheduleVideoCallPrizeSelectionFragment fragment;

    public PriceRangeFetchCallback(ScheduleVideoCallPrizeSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray groups = new JSONArray(response);
            // The list is cleared before the loop, so a repeated fetch replaces the groups instead
            // of appending to them.
            fragment.priceRangeGroups.clear();
            for (int i = 0; i < groups.length(); i++) {
                JSONObject json = groups.getJSONObject(i);
                Group group = new Group();
                group.title = json.optString("cat_parent_name");
                group.subtitle = json.optString("cat_name");
                // A group with no "range" key gets an empty array, so it becomes a Group with no
                // items instead of failing the parse.
                group.items = ScheduleVideoCallPrizeSelectionFragment.parsePriceRanges(fragment, json.optJSONArray("range") == null ? new JSONArray() : json.getJSONArray("range"));
                fragment.priceRangeGroups.add(group);
            }
            // The fragment redraws only once, after every group has been added.
            ScheduleVideoCallPrizeSelectionFragment.populatePriceRanges(fragment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
