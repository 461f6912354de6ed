/*
 * Reads a JSON array of WhatsApp contacts and picks how to reach them by count. Each entry becomes
 * a row with the person's name under location and the full number under contact, the same keys the
 * location list uses. One contact opens a WhatsApp send link at once, several open
 * WhatsAppCompanyDialog titled with listTitle, and none shows a toast.
 */
package app.homescreen;

import android.content.Intent;
import android.net.Uri;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evravan.jewelflowpro.R;

import app.ui.dialogs.ToastHelper;
import dialogs.WhatsAppCompanyDialog;
import network.ApiClient;

public final class WhatsAppContactsResponseListener implements ApiClient.RequestCallback {

    public final HomeFragment fragment;
    public final String listTitle;

    public WhatsAppContactsResponseListener(HomeFragment fragment, String listTitle) {
        this.fragment = fragment;
        this.listTitle = listTitle;
    }

    @Override
    public void onStart() {}

    @Override
    public void onSuccess(String response) {
        try {
            ArrayList<Map<String, String>> items = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(response);
            // A missing field throws and ends the loop, so the catch prints it and nothing opens,
            // not even the toast.
            for (int i = 0; i < jsonArray.length(); i++) {
                Map<String, String> item = new HashMap<>(2);
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                item.put("location", jsonObject.getString("person_name"));
                // Concatenate country code with mobile number
                item.put("contact", jsonObject.getString("whatsapp_mobile_number_country_code") + jsonObject.getString("whatsapp_mobile_number"));
                item.put("mapurl", "");
                items.add(item);
            }
            if (items.size() > 0) {
                if (items.size() == 1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Example: country code 44 and number 7000 give contact 447000 and the link
                    // send?phone=447000&text=, with an empty prefilled message.
                    intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + items.get(0).get("contact") + "&text="));
                    fragment.startActivity(intent);
                } else {
                    new WhatsAppCompanyDialog(fragment.getActivity(), items, listTitle);
                }
            } else {
                ToastHelper.show(fragment.getActivity(), 0, fragment.getString(R.string.contact_in_unavailable));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Errors are only printed; the user sees nothing.
        error.printStackTrace();
    }
}
