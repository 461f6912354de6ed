/*
 * Turns the city list reply into the shared session city list and the edit-profile city spinner. A
 * placeholder with id "0" and the select-city text goes first, then each city in server order.
 * Spinner labels are built from that same list, so spinner position i matches cityList index i,
 * which CitySpinnerListener relies on. The city named in profileActivity.cityName is then
 * preselected, ignoring case. An empty array leaves the previous list and spinner untouched, and
 * malformed JSON is only logged.
 */
package app.account.listeners;

import android.widget.ArrayAdapter;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CityOption;
import com.evravan.jewelflowpro.feature_account.EditProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import network.ApiClient;

/**
 * ApiClient.RequestCallback implementation that processes the city list response.
 */
public final class CityListResponseListener implements ApiClient.RequestCallback {

    private final EditProfile profileActivity;

    public CityListResponseListener(EditProfile profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void onStart() {
        // no-op
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0) {
                // A fresh list replaces the shared one, so cities from an earlier reply never mix
                // in.
                AppSession.getInstance().cityList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonCustomers = jsonArray.getJSONObject(i);
                    // Single-city and multi-city replies produce the same shape. For
                    // [{"id":"7","name":"Pune"}] the list becomes [("0", select city),
                    // ("7","Pune")]. With more cities the placeholder is added only when i is 0.
                    if (jsonArray.length() == 1) {
                        CityOption stateID = new CityOption();
                        stateID.id = "0";
                        stateID.name = profileActivity.getString(R.string.select_city);
                        AppSession.getInstance().cityList.add(stateID);
                        CityOption stateID1 = new CityOption();
                        stateID1.id = jsonCustomers.getString("id");
                        stateID1.name = jsonCustomers.getString("name");
                        AppSession.getInstance().cityList.add(stateID1);
                    } else {
                        if (i == 0) {
                            CityOption stateID = new CityOption();
                            stateID.id = "0";
                            stateID.name = profileActivity.getString(R.string.select_city);
                            AppSession.getInstance().cityList.add(stateID);
                        }
                        CityOption stateID = new CityOption();
                        stateID.id = jsonCustomers.getString("id");
                        stateID.name = jsonCustomers.getString("name");
                        AppSession.getInstance().cityList.add(stateID);
                    }
                }
                profileActivity.spinnerItems = new ArrayList<>();
                for (int i = 0; i < AppSession.getInstance().cityList.size(); i++) {
                    // Prefixing "" turns a null name into the text "null" instead of failing.
                    profileActivity.spinnerItems.add("" + AppSession.getInstance().cityList.get(i).name);
                }

                profileActivity.spinnerAdapter = new ArrayAdapter<>(
                        profileActivity,
                        android.R.layout.simple_spinner_item,
                        profileActivity.spinnerItems);
                profileActivity.spinnerAdapter.setDropDownViewResource(
                        android.R.layout.simple_spinner_dropdown_item);
                profileActivity.citySpinner.setAdapter(profileActivity.spinnerAdapter);

                String cityId = profileActivity.cityName;
                // i is reused as the match index. -1 means no name matched, and the selection is
                // then left as the spinner sets it.
                int i = -1;
                if (cityId != null && !cityId.equalsIgnoreCase("")) {
                    for (int j = 0; j < AppSession.getInstance().cityList.size(); j++) {
                        if (AppSession.getInstance().cityList.get(j).name.equalsIgnoreCase(profileActivity.cityName)) {
                            i = j;
                            break;
                        }
                    }
                }
                if (i >= 0) {
                    profileActivity.citySpinner.setSelection(i);
                    // On a match the selected city becomes defaultCity, the id read from the
                    // profile fields, not the id at index i.
                    profileActivity.selectedCity = profileActivity.defaultCity;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        // A load failure shows a short error toast, and the spinner keeps whatever adapter it
        // already had.
        ToastHelper.show(profileActivity, 0, profileActivity.getString(R.string.common_load_error));
    }
}
