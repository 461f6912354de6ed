/*
 * Fills the lead-through spinner from a JSON array of id and lead_through_name objects. It makes
 * the lead_through_id form field required only when the server offered at least one option. Both
 * success and error rebuild activity.leadThroughOptions in place with a "Select" entry first and
 * replace the shared spinnerLabels and spinnerAdapter fields. Both then set the adapter on
 * leadThroughSpinner, so the spinner always has at least the placeholder.
 */
package drarorix.listeners;

import android.text.Html;
import android.widget.ArrayAdapter;

import app.ui.dialogs.ToastHelper;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.LeadThroughOption;
import com.evravan.jewelflowpro.drarorix.AddLead;

import java.util.ArrayList;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LeadThroughLoadListener implements ApiClient.RequestCallback {

    private final AddLead activity;

    public LeadThroughLoadListener(AddLead activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String response) {
        // The list is cleared rather than replaced, so any other holder of this same list object
        // sees the new contents.
        activity.leadThroughOptions.clear();

        LeadThroughOption city1 = new LeadThroughOption();
        city1.id = "0";
        city1.name = "Select";

        activity.leadThroughOptions.add(city1);

        // A parse error keeps the placeholder plus any entries read before it, and the spinner is
        // still rebuilt below.
        try {

            JSONArray jsonarray = new JSONArray(response);
            if (jsonarray.length() > 0) {
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    LeadThroughOption city = new LeadThroughOption();
                    city.id = (jsonobject.getString("id"));
                    city.name = (jsonobject.getString("lead_through_name"));
                    activity.leadThroughOptions.add(city);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        activity.spinnerLabels = new ArrayList<String>();
        for (int i = 0; i < activity.leadThroughOptions.size(); i++) {
            activity.spinnerLabels.add("" + activity.leadThroughOptions.get(i).name);

        }
        activity.spinnerAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, activity.spinnerLabels);
        activity.spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.leadThroughSpinner.setAdapter(activity.spinnerAdapter);


        if (activity.fieldLabels.containsKey("lead_through_id")) {
            // Only acts when a label view is registered for the key, and stops at the first
            // FormField whose key matches case-insensitively.
            for (FormField field : activity.formFields) {
                if (field.key.equalsIgnoreCase("lead_through_id")) {
                    // A size above 1 means at least one real option besides the placeholder. Two
                    // server items give three labels, so requiredMark is appended to the label as
                    // HTML and required becomes "1". An empty array gives one label, and the field
                    // stays optional with a plain label.
                    if (activity.spinnerLabels.size() > 1) {
                        activity.fieldLabels.get("lead_through_id").setText(Html.fromHtml(field.label + activity.requiredMark));
                        field.required = "1";
                    } else {
                        activity.fieldLabels.get("lead_through_id").setText(field.label);
                        field.required = "0";
                    }
                    break;
                }
            }
        }

    }

    @Override
    public void onError(VolleyError error) {
        ToastHelper.show(activity, 0, "Sever Problem");

        // On error only the placeholder is offered, and the field is marked not required with a
        // plain label.
        activity.leadThroughOptions.clear();

        LeadThroughOption city1 = new LeadThroughOption();
        city1.id = "0";
        city1.name = "Select";

        activity.leadThroughOptions.add(city1);

        activity.spinnerLabels = new ArrayList<>();
        for (int i = 0; i < activity.leadThroughOptions.size(); i++) {
            activity.spinnerLabels.add("" + activity.leadThroughOptions.get(i).name);
        }
        activity.spinnerAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, activity.spinnerLabels);
        activity.spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.leadThroughSpinner.setAdapter(activity.spinnerAdapter);

        if (activity.fieldLabels.containsKey("lead_through_id")) {
            for (FormField field : activity.formFields) {
                if (field.key.equalsIgnoreCase("lead_through_id")) {
                    activity.fieldLabels.get("lead_through_id").setText(field.label);
                    field.required = "0";
                    break;
                }
            }
        }

    }
}
