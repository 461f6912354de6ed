/*
 * Turns a JSON array reply into a list of location and contact rows and opens CompanySelectDialog
 * with them. Each entry's location and contact_no fields are copied, with mapurl left empty, so
 * every row has the same three keys.
 */
package app.homescreen;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dialogs.CompanySelectDialog;
import network.ApiClient;
import theme.ThemeColors;

public final class LocationListResponseListener implements ApiClient.RequestCallback {

    public final HomeFragment fragment;

    public LocationListResponseListener(HomeFragment fragment) { this.fragment = fragment; }

    @Override
    public void onStart() {}

    @Override
    public void onSuccess(String response) {
        try {
            ArrayList<Map<String, String>> items = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                Map<String, String> item = new HashMap<>(2);
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getString throws on a missing field, which aborts the whole loop; the catch
                // prints the error and no dialog opens, even for entries already read.
                item.put("location", jsonObject.getString("location"));
                item.put("contact", jsonObject.getString("contact_no"));
                item.put("mapurl", "");
                items.add(item);
            }
            FragmentActivity activity = fragment.getActivity();
            ThemeColors.getColor("nav_bar_foreground_color");
            ThemeColors.getColor("nav_bar_bg_color");
            new CompanySelectDialog(activity, items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are ignored, so no dialog appears.
     */
    @Override
    public void onError(VolleyError error) {}
}
