/*
 * Fills the city spinner from the server's JSON city array. It rebuilds AppSession cities with a
 * placeholder first, derives the display names from that list, and sets a fresh adapter on the
 * form's citySpinner. An empty array leaves the previous list and adapter in place; a parse error
 * stops before the adapter is replaced, though cities may already be partly rebuilt.
 */
package app.client.addclient;

import android.widget.ArrayAdapter;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.CityOption;
import com.evravan.jewelflowpro.feature_client.AddClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import network.ApiClient;
import com.evravan.jewelflowpro.R;

public final class StateSpinnerCallback implements ApiClient.RequestCallback {
    public final AddClient client;

    public StateSpinnerCallback(AddClient context) {
        this.client = context;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String response) {
        JSONArray stateArray;
        try {
            stateArray = new JSONArray(response);
            if (stateArray.length() > 0) {
                AppSession.getInstance().cities = new ArrayList<>();
                for (int i = 0; i < stateArray.length(); i++) {
                    JSONObject obj = stateArray.getJSONObject(i);
                    CityOption p1 = new CityOption();
                    // The first pass adds two entries, the placeholder with id "0" and the first
                    // city, so n cities give n+1 entries; with 3 cities, spinner position 2 is the
                    // second city.
                    if (i == 0) {
                        p1.id = "0";
                        p1.name = client.getString(R.string.select_placeholder);
                        AppSession.getInstance().cities.add(p1);

                        CityOption p2 = new CityOption();
                        p2.id = obj.getString("id");
                        p2.name = obj.getString("name");
                        AppSession.getInstance().cities.add(p2);
                    } else {
                        p1.id = obj.getString("id");
                        p1.name = obj.getString("name");
                        AppSession.getInstance().cities.add(p1);
                    }
                }
                client.cityNames = new ArrayList<>();
                for (int cp = 0; cp < AppSession.getInstance().cities.size(); cp++) {
                    // Names are copied in the same order as cities so that spinner positions match
                    // list indexes; concatenating with "" turns a null name into "null".
                    client.cityNames.add("" + AppSession.getInstance().cities.get(cp).name);
                }
                client.cityAdapter = new ArrayAdapter<>(client, android.R.layout.simple_spinner_item, client.cityNames);
                client.cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                client.citySpinner.setAdapter(client.cityAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        ToastHelper.show(client, 0, client.getString(R.string.request_failed_try_again));
    }
}
