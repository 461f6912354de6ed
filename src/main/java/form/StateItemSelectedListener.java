/*
 * Drives the state-to-city step of the store form. A state pick is read from AppSession.options
 * and, unless it is the "0" placeholder, a city lookup is posted with this same object as the
 * callback. The reply, a bare JSON array of id and name objects, becomes both AppSession.cities
 * and the city spinner's adapter, so CityItemSelectedListener can map spinner positions back to
 * ids. Parse failures are only printed and network errors are ignored, which leaves the previous
 * city list in place.
 */
package form;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_store.StoreEdit;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config2.ThemeConfig;
import app.util3.AppSession;
import com.evravan.jewelflowpro.common.models.CityOption;
import network.ApiClient;
import urls.UrlBuilder;

/**
 * The store form's state: its key is kept and, for a real state (not the "Select" entry), its
 * cities are loaded into the city spinner, which then shows the stored city.
 */
public final class StateItemSelectedListener implements AdapterView.OnItemSelectedListener, ApiClient.RequestCallback {
    public final StoreEdit storeEdit;

    public StateItemSelectedListener(StoreEdit storeEdit) {
        this.storeEdit = storeEdit;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes AppSession.options, so that list must follow the state spinner's
        // order.
        storeEdit.stateCode = AppSession.getInstance().options.get(position).key;
        // Key "0" is the placeholder. Returning here leaves the city spinner and AppSession.cities
        // unchanged.
        if (storeEdit.stateCode.equals("0")) {
            return;
        }
        String url = UrlBuilder.build(storeEdit.apiConfig, new StringBuilder().append(storeEdit.apiConfig.baseUrl),
                "online_api/v3/UserRegistration/get_loc_data");
        HashMap<String, String> params = new HashMap<>();
        params.put("table", "cities");
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("id", storeEdit.stateCode);
        ApiClient.postTimed(storeEdit, url, params, false, "StoreEdit", "city", this);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray array = new JSONArray(response);
            ArrayList<CityOption> cities = new ArrayList<>();
            // The placeholder goes first, so spinner position 0 shows "Select" and each real city
            // sits at the same index in both cities and names.
            CityOption placeholder = new CityOption();
            placeholder.id = "0";
            placeholder.name = "Select";
            cities.add(placeholder);
            ArrayList<String> names = new ArrayList<>();
            names.add(placeholder.name);
            // selected stays 0, the placeholder, when no id matches cityCode.
            int selected = 0;
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                CityOption city = new CityOption();
                city.id = object.getString("id");
                city.name = object.getString("name");
                // cities.size() is read before the add, so it is the index this city is about to
                // take. For example, with ids 5 and 9 and cityCode "9", the list becomes
                // placeholder, 5, 9 and selected becomes 2. A later match overwrites an earlier
                // one.
                if (city.id.equalsIgnoreCase(storeEdit.cityCode)) {
                    selected = cities.size();
                }
                cities.add(city);
                names.add(city.name);
            }
            // The session list is replaced before the spinner changes, so CityItemSelectedListener
            // reads positions against this new list.
            AppSession.getInstance().cities = cities;
            ArrayAdapter<String> adapter = new ArrayAdapter<>(storeEdit, android.R.layout.simple_spinner_item, names);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            storeEdit.citySpinner.setAdapter(adapter);
            storeEdit.citySpinner.setSelection(selected);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
