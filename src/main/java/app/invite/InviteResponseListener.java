/*
 * Handles the server reply after an invitation is submitted from AddInvitationActivity. The reply
 * is parsed as JSON. An ack key shows the msg text, marks invitationAdded in the shared AppSession
 * and closes the activity. Otherwise an error key shows that text and the screen stays open. A
 * reply with neither key does nothing, and unparsable JSON is only logged.
 */
package app.invite;

import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_invite.AddInvitationActivity;

import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP callback for the "add invitation" submission.
 * Parses the server's ack/error response and closes the activity on success.
 */
public final class InviteResponseListener implements ApiClient.RequestCallback {

    public final AddInvitationActivity activity;

    public InviteResponseListener(AddInvitationActivity activity) {
        this.activity = activity;
    }

    @Override public final void onStart() {}

    @Override
    public final void onSuccess(String result) {
        try {
            JSONObject resultObj = new JSONObject(result);
            // ack is checked first, so a reply carrying both ack and error is treated as a
            // success.
            if (resultObj.has("ack")) {
                String msg = resultObj.getString("msg");
                ToastHelper.show(activity.getApplicationContext(), Toast.LENGTH_LONG, msg);
                AppSession.getInstance().invitationAdded = true;
                activity.finish();
            } else if (resultObj.has("error")) {
                String msg = resultObj.getString("error");
                ToastHelper.show(activity.getApplicationContext(), Toast.LENGTH_LONG, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError e) {
    }
}
