/*
 * Turns the state list reply into the shared session stateList and the edit-profile state spinner.
 * A "Select" placeholder with key "0" comes first, then each state in server order. Spinner labels
 * come from the same list, so positions line up with stateList indexes. The state named in
 * profileActivity.stateName is then preselected, ignoring case, and selectedState is set to
 * defaultState. An empty array leaves everything as it was, malformed JSON is only logged, and
 * network errors are ignored.
 */
package app.account.listeners;

import android.widget.ArrayAdapter;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.StringPair;
import com.evravan.jewelflowpro.feature_account.EditProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util3.AppSession;
import network.ApiClient;

/**
 * Callback that processes state list API response and updates the
 * state spinner.
 */
public final class StateListResponseListener implements ApiClient.RequestCallback {

    private final EditProfile profileActivity;

    public StateListResponseListener(EditProfile profileActivity) {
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
                // A new list replaces the session one instead of appending to it.
                AppSession.getInstance().stateList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The placeholder is added once, before the first state, so
                    // [{"id":"5","name":"Goa"}] becomes [("0","Select"), ("5","Goa")].
                    if (i == 0) {
                        StringPair stateID = new StringPair();
                        stateID.key = "0";
                        stateID.value = "Select";
                        AppSession.getInstance().stateList.add(stateID);
                    }
                    JSONObject jsonCustomers = jsonArray.getJSONObject(i);
                    StringPair stateID = new StringPair();
                    stateID.key = jsonCustomers.getString("id");
                    stateID.value = jsonCustomers.getString("name");
                    AppSession.getInstance().stateList.add(stateID);
                }

                profileActivity.spinnerItems = new ArrayList<>();
                for (int j = 0; j < AppSession.getInstance().stateList.size(); j++) {
                    profileActivity.spinnerItems.add("" + AppSession.getInstance().stateList.get(j).value);
                }

                profileActivity.spinnerAdapter = new ArrayAdapter<>(
                        profileActivity,
                        android.R.layout.simple_spinner_item,
                        profileActivity.spinnerItems);
                profileActivity.spinnerAdapter.setDropDownViewResource(
                        android.R.layout.simple_spinner_dropdown_item);
                // spinnerItems and spinnerAdapter are shared fields that the city listener also
                // reassigns. Whichever reply arrives last owns them, while each spinner keeps the
                // adapter it was given.
                profileActivity.stateSpinner.setAdapter(profileActivity.spinnerAdapter);

                String stateSeleID = profileActivity.stateName;
                int i = -1;
                if (stateSeleID != null && !stateSeleID.equalsIgnoreCase("")) {
                    for (int j = 0; j < AppSession.getInstance().stateList.size(); j++) {
                        if (AppSession.getInstance().stateList.get(j).value.equalsIgnoreCase(profileActivity.stateName)) {
                            i = j;
                            break;
                        }
                    }
                }
                if (i >= 0) {
                    profileActivity.stateSpinner.setSelection(i);
                    // The selected id comes from defaultState, not from stateList at the matched
                    // index.
                    profileActivity.selectedState = profileActivity.defaultState;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        // no-op
    }
}
