/*
 * Handles the server's JSON reply to a lead submission from AddLead. When ack is "1", onSuccess
 * shows msg and finishes the activity. Otherwise it shows error if the reply has one, else msg. A
 * body that is not JSON and any network error both end in the same generic toast and leave the
 * form open, and onStart does nothing.
 */
package drarorix.listeners;

import app.ui.dialogs.ToastHelper;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.drarorix.AddLead;

import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** The reply to posting a lead: with ack "1" the message is shown and the form closes. */
public final class AddLeadResponseListener implements ApiClient.RequestCallback {

    private final AddLead activity;

    public AddLeadResponseListener(AddLead activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jobj = new JSONObject(response);
            // optString returns "" for a missing ack, so a reply without ack is treated as a
            // failure.
            if (jobj.optString("ack").equals("1")) {
                ToastHelper.show(activity, 0, jobj.optString("msg"));
                activity.finish();
            } else {
                // has is checked first because getString throws for a missing key; a reply with
                // neither key shows an empty message.
                ToastHelper.show(activity, 0, jobj.has("error") ? jobj.getString("error") : jobj.optString("msg"));
            }
        } catch (JSONException e) {
            ToastHelper.show(activity, 0, "something went wrong");
        }
    }

    @Override
    public void onError(VolleyError error) {
        ToastHelper.show(activity, 0, "something went wrong");
    }
}
