/*
 * Turns a JSON array of locations into maps keyed location, contact and mapurl, filled from name,
 * address and google_map_url. It opens a LocateUsDialog with them, or shows "No data found" for an
 * empty array. Start and network errors have no UI effect. A JSON error is only logged, and
 * because the dialog is opened after the whole loop, a partly parsed list is never shown.
 */
package app.home.listeners;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import dialogs.LocateUsDialog;
import network.ApiClient;

public final class MapsLocationCallback implements ApiClient.RequestCallback {

    public final MainActivity activity;

    public MapsLocationCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        ArrayList<Map<String, String>> locations = new ArrayList<>();
        try {
            JSONArray locArray = new JSONArray(response);

            for (int i = 0; i < locArray.length(); ++i) {
                Map<String, String> entry = new HashMap<>(2);
                JSONObject locJson = locArray.getJSONObject(i);
                // All three source keys are read with getString, so each element must contain
                // name, address and google_map_url.
                entry.put("location", locJson.getString("name"));
                entry.put("contact", locJson.getString("address"));
                entry.put("mapurl", locJson.getString("google_map_url"));
                locations.add(entry);
            }

            MainActivity host = activity;
            if (locations.size() > 0) {
                // The dialog is given the list at construction; this code keeps no reference to
                // it.
                new LocateUsDialog(host, locations);
            } else {
                ToastHelper.show(host, 0, "No data found");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
    }
}
