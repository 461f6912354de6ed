/*
 * Handles the reply to an OTP send request. When the JSON ack is "1" and an otp value is present,
 * it opens AddLead's OTP dialog for the phone number typed in the given PhoneField and passes type
 * through unchanged. Otherwise it toasts the server's msg.
 */
package drarorix.listeners;

import app.ui.dialogs.ToastHelper;
import app.util3.AppLogger;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.PhoneField;
import com.evravan.jewelflowpro.drarorix.AddLead;

import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class OtpSendListener implements ApiClient.RequestCallback {

    private final AddLead activity;
    private final PhoneField item;
    private final int type;

    public OtpSendListener(AddLead activity, PhoneField item, int type) {
        this.activity = activity;
        this.item = item;
        this.type = type;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jobj = new JSONObject(response);

            AppLogger.logDebug("xd", response);

            if (jobj.getString("ack").equalsIgnoreCase("1")) {
                // An ack of "1" without an otp key does nothing visible.
                if (jobj.has("otp")) {
                    String otp = jobj.getString("otp");
                    AddLead.showOtpDialog(activity, item.phoneInput.getText().toString(), otp, type);
                }
            } else {
                String msg = jobj.getString("msg");

                ToastHelper.show(activity.getApplicationContext(), 1, msg);
            }
        } catch (JSONException e) {
            // A missing ack, a missing msg or malformed JSON all land here and show the generic
            // message.
            e.printStackTrace();

            ToastHelper.show(activity.getApplicationContext(), 1, "Some error occurred, Please try after some time");

        }
    }

    /**
     * Network errors produce no toast and no dialog.
     */
    @Override
    public void onError(VolleyError error) {

    }
}
