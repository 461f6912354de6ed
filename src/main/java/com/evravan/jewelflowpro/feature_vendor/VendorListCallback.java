package com.evravan.jewelflowpro.feature_vendor;

import android.view.View;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.Choice;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Handles the {@code vendor_list} API response for {@link VendorSelectionActivity}. */
public final class VendorListCallback implements ApiClient.RequestCallback {

    public final VendorSelectionActivity activity;

    /**
     * Creates the callback for a specific activity.
     *
     * @param activity Activity that owns the vendor list UI.
     */
    public VendorListCallback(VendorSelectionActivity activity) {
        this.activity = activity;
    }

    /** Nothing to do when the request starts. */
    @Override
    public final void onStart() {}

    /**
     * Converts the API response into vendor choices, applies any saved selection,
     * and rebuilds the vendor adapter.
     */
    @Override
    public final void onSuccess(String response) {
        try {
            // Both lists are emptied first, so a repeated response replaces the vendors instead of
            // appending to them.
            activity.allVendors.clear();
            activity.filteredVendors.clear();

            // The response must be a top-level JSON array. Anything else throws here and leaves
            // both lists empty.
            JSONArray arr = new JSONArray(response);
            for (int i = 0; i < arr.length(); i++) {
                Choice spinnerItem = new Choice();
                // Each element needs id, vendor_code and vendor_name. A missing key throws and
                // stops parsing, leaving only the earlier vendors in allVendors and
                // filteredVendors empty.
                JSONObject obj = arr.getJSONObject(i);
                spinnerItem.text = obj.getString("id");
                // The value is discarded, but getString still throws when the key is absent.
                obj.getString("vendor_code");
                spinnerItem.hint = obj.getString("vendor_name");
                activity.allVendors.add(spinnerItem);
            }

            activity.filteredVendors.addAll(activity.allVendors);
            // With no vendors, the adapter is left as it was, so on first load the Select button
            // stays inactive.
            if (activity.filteredVendors.size() == 0) {
                activity.vendorList.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                activity.emptyView.setVisibility(View.GONE);
                activity.vendorList.setVisibility(View.VISIBLE);

                // Creating the inner class needs the activity as its outer instance, and the
                // adapter shares filteredVendors by reference.
                activity.adapter = activity.new VendorAdapter(activity.filteredVendors);
                activity.vendorList.setAdapter(activity.adapter);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Errors leave the UI unchanged. */
    @Override
    public final void onError(VolleyError error) {}
}
