/*
 * Parses a JSON array of collections and appends each as a DesignItem to the list the caller
 * supplied. It then publishes that list as the session's allCategories. For "sideBar" it builds
 * the activity's collection side bar and hides its loading indicator. For any other source it asks
 * the CollectionTabLoader to show the collection and dismisses the shared LoaderDialog. The
 * caller's list is changed in place, so the caller and the session hold the same list object.
 */
package app.home.listeners;

import android.view.View;

import app.homescreen.CollectionTabLoader;
import app.homescreen.HomeFragment;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.dialogs.LoaderDialog;
import app.util3.AppSession;
import network.ApiClient;

public final class CollectionsCallback implements ApiClient.RequestCallback {

    public final MainActivity activity;
    public final String source;
    /**
     * Entries are only ever appended, never cleared here, so reusing one list across requests
     * accumulates items.
     */
    public final ArrayList<DesignItem> collections;
    public final CollectionTabLoader callback;

    public CollectionsCallback(
            MainActivity activity,
            String source,
            ArrayList<DesignItem> transitItem,
            CollectionTabLoader callback) {
        this.activity = activity;
        this.source = source;
        this.collections = transitItem;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (source.equalsIgnoreCase("sideBar")) {
            activity.collectionStatusText.setText("Fetching Collections");
            activity.loadingIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(String response) {
        ArrayList<DesignItem> collections = this.collections;
        // A parse error stops the loop but not the method. For example, if the third element lacks
        // mode, the first two stay in the list, and the session and UI are still updated below.
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); ++i) {
                JSONObject json = array.getJSONObject(i);

                DesignItem item = new DesignItem();
                // Each of these keys is read with getString, so all ten are required in every
                // element.
                item.id = json.getString("id");
                item.cat_name = json.getString("cat_name");
                item.position = json.getString("position");
                item.short_code = json.getString("short_code");
                item.colour = json.getString("show_homescreen");
                item.category_img = json.getString("category_img");
                item.img_type = json.getString("img_type");
                item.product_count = json.getString("product_count");
                item.default_sort = json.getString("default_sort");
                item.mode = json.getString("mode");
                collections.add(item);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Published even when the response was empty or only partly parsed.
        AppSession.getInstance().allCategories = collections;

        if (source.equalsIgnoreCase("sideBar")) {
            ArrayList<DesignItem> all = MainActivity.categoryList;
            activity.buildCollectionSideBar();
            activity.loadingIndicator.setVisibility(View.GONE);
        } else {
            CollectionTabLoader cb = callback;
            if (cb != null) {
                cb.showCollection();
            }
            LoaderDialog.getInstance().dismiss(activity);
        }
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
        // On network failure the session still receives the caller's list, unchanged, and progress
        // is hidden per source.
        AppSession.getInstance().allCategories = collections;
        if (source.equalsIgnoreCase("sideBar")) {
            activity.loadingIndicator.setVisibility(View.GONE);
        } else {
            LoaderDialog.getInstance().dismiss(activity);
        }
    }
}
