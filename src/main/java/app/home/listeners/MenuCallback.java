/*
 * Rebuilds the shared session menu from a JSON array and binds it to the activity's categoryList
 * RecyclerView. Each element becomes a StaticPages parent. Its submenu entries are parsed by
 * MainActivity.parseMenu into the parent's sub list.
 */
package app.home.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.common.models.StaticPages;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.MenuCategoryAdapter;
import app.core.SettingsHelper;
import app.util3.AppSession;
import network.ApiClient;

public final class MenuCallback implements ApiClient.RequestCallback {

    public final MainActivity activity;

    public MenuCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            // The shared list is cleared before parsing. A JSON error midway leaves it holding
            // only the elements parsed so far, and the RecyclerView is not rebound.
            AppSession.getInstance().menuItems.clear();
            JSONArray array = new JSONArray(response);

            int size = array.length();
            for (int i = 0; i < size; ++i) {
                JSONObject json = array.getJSONObject(i);
                String id = json.getString("id");
                String item = json.getString("item");
                // optString returns an empty string for missing keys, so these fields are
                // optional, while id, item and submenu are required.
                String position = json.optString("position");
                String type = json.optString("type_of_link");
                String url = json.optString("url");
                String pageId = "";

                if (json.has("pages_id")) {
                    pageId = json.optString("pages_id");
                }

                // When both keys exist, static_pages_id wins because it is checked last; with
                // neither, pageId stays empty.
                if (json.has("static_pages_id")) {
                    pageId = json.optString("static_pages_id");
                }

                String showSubmenu = json.optString("show_submenu");
                StaticPages parent = new StaticPages(id, item, position, pageId, showSubmenu, type, url, new ArrayList<>());

                JSONArray nested = json.getJSONArray("submenu");
                if (nested.length() > 0) {
                    for (int j = 0; j < nested.length(); ++j) {
                        MainActivity.parseMenu(nested.getJSONObject(j), parent.getStaticPagesSubCategory());
                    }
                }

                AppSession.getInstance().menuItems.add(parent);
            }

            ArrayList<DesignItem> all = MainActivity.categoryList;
            // A new layout manager and adapter are set on every success, both built over the same
            // session list.
            RecyclerView categoryView = activity.findViewById(R.id.categoryList);
            categoryView.setHasFixedSize(true);
            categoryView.setLayoutManager(new LinearLayoutManager(activity));
            MenuCategoryAdapter adapter = new MenuCategoryAdapter(AppSession.getInstance().menuItems, new SettingsHelper(activity));
            categoryView.setAdapter(adapter);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Network failures leave the previous menu list and view untouched.
     */
    @Override
    public void onError(VolleyError error) {
    }
}
