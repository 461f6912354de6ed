/*
 * Fills the state spinner from the server's JSON array. It rebuilds AppSession states as key/value
 * pairs headed by a placeholder, derives the names shown, and sets a new adapter on stateSpinner.
 * StateItemSelectedListener reads that same list by spinner position, so the list order and the
 * adapter order must stay the same. An empty array changes nothing; a parse error stops before the
 * adapter is replaced, though states may already be partly rebuilt.
 */
package app.client.addclient;

import android.widget.ArrayAdapter;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.StringPair;
import com.evravan.jewelflowpro.feature_client.AddClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import network.ApiClient;
import com.evravan.jewelflowpro.R;

public final class ZoneSpinnerCallback implements ApiClient.RequestCallback {
    public final AddClient client;

    public ZoneSpinnerCallback(AddClient context) {
        this.client = context;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String response) {
        JSONArray zoneArray;
        try {
            zoneArray = new JSONArray(response);
            if (zoneArray.length() > 0) {
                AppSession.getInstance().states = new ArrayList<>();
                for (int i = 0; i < zoneArray.length(); i++) {
                    // The first entry produces two pairs, the placeholder with key "0" and the
                    // first state, so n states give n+1 entries and position 1 is the first state.
                    if (i == 0) {
                        StringPair pair = new StringPair();
                        pair.key = "0";
                        pair.value = client.getString(R.string.select_placeholder);
                        AppSession.getInstance().states.add(pair);
                        JSONObject obj1 = zoneArray.getJSONObject(i);
                        StringPair p1 = new StringPair();
                        p1.key = obj1.getString("id");
                        p1.value = obj1.getString("name");
                        AppSession.getInstance().states.add(p1);
                    } else {
                        JSONObject obj = zoneArray.getJSONObject(i);
                        StringPair p1 = new StringPair();
                        p1.key = obj.getString("id");
                        p1.value = obj.getString("name");
                        AppSession.getInstance().states.add(p1);
                    }
                }
                client.zoneNames = new ArrayList<>();
                for (int cp = 0; cp < AppSession.getInstance().states.size(); cp++) {
                    // Values are copied in list order, and concatenating with "" turns a null
                    // value into "null".
                    client.zoneNames.add("" + AppSession.getInstance().states.get(cp).value);
                }
                client.stateAdapter = new ArrayAdapter<>(client, android.R.layout.simple_spinner_item, client.zoneNames);
                client.stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                client.stateSpinner.setAdapter(client.stateAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // A network failure shows a retry toast and leaves the current states and adapter
        // untouched.
        ToastHelper.show(client, 0, client.getString(R.string.request_failed_try_again));
    }
}
