/*
 * Turns a JSON array of company contacts into maps holding location (person name), contact
 * (country code followed by number) and an empty mapurl. A single contact opens a WhatsApp send
 * link directly, several are handed to WhatsAppCompanyDialog, and none gives a "No data found"
 * toast. A JSON error is only logged and nothing is shown.
 */
package app.home.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import dialogs.WhatsAppCompanyDialog;
import network.ApiClient;

public final class WhatsAppLinkCallback implements ApiClient.RequestCallback {

    public final MainActivity activity;

    public WhatsAppLinkCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        ArrayList<Map<String, String>> companyContacts = new ArrayList<>();
        try {
            JSONArray contacts = new JSONArray(response);

            for (int i = 0; i < contacts.length(); ++i) {
                Map<String, String> contactEntry = new HashMap<>(2);
                JSONObject contactJson = contacts.getJSONObject(i);
                contactEntry.put("location", contactJson.getString("person_name"));
                // The two strings are joined as they are, with no separator. Example: "44" and
                // "7000000000" give "447000000000".
                contactEntry.put("contact", contactJson.getString("whatsapp_mobile_number_country_code")
                        + contactJson.getString("whatsapp_mobile_number"));
                contactEntry.put("mapurl", "");
                companyContacts.add(contactEntry);
            }

            int size = companyContacts.size();
            Context context = activity;
            if (size > 0) {
                // Exactly one contact skips the chooser dialog and opens the link at once.
                if (companyContacts.size() == 1) {
                    try {
                        Intent waIntent = new Intent(Intent.ACTION_VIEW);
                        // The contact is appended as the phone parameter, and the text parameter
                        // is left empty.
                        waIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone="
                                + companyContacts.get(0).get("contact") + "&text=" + ""));
                        context.startActivity(waIntent);
                    } catch (Exception ex) {
                        // Reached when starting the view intent throws, for example when no
                        // installed app can handle the link.
                        ToastHelper.show(context, 1, "Your device dosen't have the WhatsApp installed." + "Please Download WhatsApp to continue");
                    }
                } else {
                    new WhatsAppCompanyDialog(context, companyContacts, "");
                }
            } else {
                ToastHelper.show(context, 0, "No data found");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Network errors are only logged; nothing is shown to the user.
        error.printStackTrace();
    }
}
