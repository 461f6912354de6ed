/*
 * Handles the reply listing store locations for a call action on MainActivity. Each JSON entry
 * becomes a map of location, contact number and an empty map URL. With one location its number is
 * dialled directly, with several a CallUsDialog receives the whole list, and with none a toast
 * reports no data.
 */
package com.evravan.jewelflowpro.feature_home;

import app.ui.dialogs.ToastHelper;
import app.util3.ContactActions;
import network.ApiClient;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocationListHandler implements ApiClient.RequestCallback {

    public final MainActivity activity;

    public LocationListHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override public final void onStart() {}

    @Override
    public final void onSuccess(String response) {
        ArrayList<Map<String, String>> addressUrls;
        try {
            addressUrls = new ArrayList<>();
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                Map<String, String> map = new HashMap<>(2);
                JSONObject object = array.getJSONObject(i);
                map.put("location",     object.getString("location"));
                map.put("contact",      object.getString("contact_no"));
                // Always set to an empty string.
                map.put("mapurl",       "");
                addressUrls.add(map);
            }
        } catch (JSONException e) {
            // Any parse error leaves the user with no dial, dialog or toast.
            e.printStackTrace();
            return;
        }

        if (addressUrls.size() > 0) {
            // For example, [{"location":"X","contact_no":"N"}] dials N at once.
            if (addressUrls.size() == 1) {
                Map<String, String> map = addressUrls.get(0);
                String phone = map.get("contact");
                ContactActions.callNumber(activity, phone);
            } else {
                activity.new CallUsDialog(activity, addressUrls);
            }
        } else {
            ToastHelper.show(activity,0, "No data found");
        }
    }

    /**
     * A network error ends silently.
     */
    @Override public final void onError(VolleyError error) {}
}
