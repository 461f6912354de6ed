/*
 * Expects the reply to be a JSON array of contacts and uses only the first one. Its country code
 * and number are joined into one phone string and opened, together with the URL-encoded message,
 * as a WhatsApp send link through a VIEW intent. An empty array shows "No data found". A request
 * error does nothing.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evravan.jewelflowpro.feature_account.LoginActivity;

import app.ui.dialogs.ToastHelper;
import network.ApiClient;

/** The login screen's WhatsApp reply: a chat with the first listed number opens with the prepared message. */
public final class WhatsappCallback implements ApiClient.RequestCallback {
    public final LoginActivity activity;
    public final String message;

    public WhatsappCallback(LoginActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray contacts = new JSONArray(response);
            if (contacts.length() == 0) {
                ToastHelper.show(activity, 0, "No data found");
                return;
            }
            JSONObject contact = contacts.getJSONObject(0);
            // The two parts are joined with no separator: a code of 1 and a number of 5551234 give
            // 15551234. getString throws if either key is missing.
            String phone = contact.getString("whatsapp_mobile_number_country_code") + contact.getString("whatsapp_mobile_number");
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Uri.encode escapes spaces and symbols so the whole message survives as the text
                // query parameter.
                intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + phone + "&text=" + Uri.encode(message)));
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastHelper.show(activity, 1, "Your device dosen't have the WhatsApp installed." + "Please Download WhatsApp to continue");
            }
        } catch (JSONException e) {
            // A reply that is not an array, or a first entry without both number fields, is only
            // logged, and the user sees nothing.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
