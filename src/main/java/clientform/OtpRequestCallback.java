package clientform;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_client.AddClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import network.ApiClient;

/**
 * Answer of add_retailer_check_sendOTP: with ack "1" the OTP dialog opens with the code sent to
 * the mobile number and the retailer the server matched (an empty id for a new one); otherwise the
 * server's message is shown.
 */
public final class OtpRequestCallback implements ApiClient.RequestCallback {
    public final AddClient client;
    public final String mobileNumber;
    public final int waitMillis;

    public OtpRequestCallback(AddClient client, String mobileNumber, int waitMillis) {
        this.client = client;
        this.mobileNumber = mobileNumber;
        this.waitMillis = waitMillis;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.optString("ack").equals("1")) {
                AddClient.showOtpDialog(client, mobileNumber, object.getString("otp"),
                        object.optString("retailer_id"), object.optString("company_name"), waitMillis);
            } else {
                ToastHelper.show(client, 1, object.optString("msg", object.optString("error")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastHelper.show(client, 1, client.getString(R.string.common_error));
        }
    }

    @Override
    public void onError(VolleyError error) {
        ToastHelper.show(client, 1, client.getString(R.string.common_error));
    }
}
