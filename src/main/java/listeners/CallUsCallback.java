/*
 * Reads the "call us" reply as a JSON array of contacts and dials the "contact_no" of its first
 * element; an empty array shows "No data found" instead.
 */
package listeners;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;

import com.evravan.jewelflowpro.feature_account.LoginActivity;

import app.ui.dialogs.ToastHelper;
import app.util3.ContactActions;
import network.ApiClient;

/** The login screen's "call us" reply: the first listed contact number is called. */
public final class CallUsCallback implements ApiClient.RequestCallback {
    public final LoginActivity activity;

    public CallUsCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray array = new JSONArray(response);
            if (array.length() == 0) {
                ToastHelper.show(activity, 0, "No data found");
                return;
            }
            // getJSONObject and getString throw JSONException if the first element is not an
            // object or has no "contact_no"; that lands in the catch and nothing is dialled.
            ContactActions.callNumber(activity, array.getJSONObject(0).getString("contact_no"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
