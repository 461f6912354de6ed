/*
 * Handles a response whose JSON array holds id and name objects and turns it into the city
 * spinner's options. It rebuilds the shared AppSession.cityOptions list with a "Select" entry
 * first. It then rebuilds the activity's spinnerLabels and spinnerAdapter fields, which other
 * listeners on the same activity also overwrite, and sets the adapter on citySpinner. A network
 * error only shows a toast.
 */
package drarorix.listeners;

import android.widget.ArrayAdapter;

import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.CityOption;
import com.evravan.jewelflowpro.drarorix.AddLead;

import java.util.ArrayList;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LeadThroughListener implements ApiClient.RequestCallback {

    private final AddLead activity;

    public LeadThroughListener(AddLead activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String response) {
        try {

            JSONArray jsonarray = new JSONArray(response);
            // An empty array leaves the previous cityOptions and spinner untouched. A parse error
            // partway leaves cityOptions partly refilled and the spinner's adapter unchanged.
            if (jsonarray.length() > 0) {
                AppSession.getInstance().cityOptions = new ArrayList<CityOption>();

                CityOption city1 = new CityOption();
                // The placeholder with id "0" sits at index 0, so spinner positions match
                // cityOptions indexes: [{"id":"7","name":"A"}] gives the labels ["Select","A"].
                city1.id = "0";
                city1.name = "Select";

                AppSession.getInstance().cityOptions.add(city1);

                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    CityOption city = new CityOption();
                    city.id = (jsonobject.getString("id"));
                    city.name = (jsonobject.getString("name"));
                    AppSession.getInstance().cityOptions.add(city);
                }

                activity.spinnerLabels = new ArrayList<String>();
                for (int i = 0; i < AppSession.getInstance().cityOptions.size(); i++) {
                    activity.spinnerLabels.add("" + AppSession.getInstance().cityOptions.get(i).name);
                }
                activity.spinnerAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, activity.spinnerLabels);
                activity.spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                activity.citySpinner.setAdapter(activity.spinnerAdapter);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(VolleyError error) {
        ToastHelper.show(activity, 0, "Sever Problem");

    }
}
