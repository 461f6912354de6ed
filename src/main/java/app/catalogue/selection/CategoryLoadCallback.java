/*
 * Parses a category list response into DesignItems appended to the activity's categories, then
 * shows the whole list. Each JSON element supplies id and name, and children start empty, so
 * outside pdf_catalogue mode every loaded category is handled as a leaf on click. A parse failure
 * or a request error shows the generic error toast.
 */
package app.catalogue.selection;

import android.content.Context;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;
import network.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import com.evravan.jewelflowpro.R;

/**
 * Processes category data.
 */
public final class CategoryLoadCallback implements ApiClient.RequestCallback {

    public final CatSelectionActivity activity;

    public CategoryLoadCallback(CatSelectionActivity activity) {
        this.activity = activity;
    }

    @Override // Prepare
    public final void onStart() {
    }

    @Override // Process successful response
    public final void onSuccess(String response) {
        CatSelectionActivity activity = this.activity;
        try {
            JSONArray jcat_array = new JSONArray(response);
            // Items are appended, not replacing existing entries; a failure partway leaves the
            // earlier items added but nothing shown.
            for (int i = 0; i < jcat_array.length(); i++) {
                JSONObject jcat = jcat_array.getJSONObject(i);
                DesignItem item = new DesignItem();
                // getString throws JSONException on a missing key, which sends control to the
                // catch.
                item.id = jcat.getString("id");
                item.title = jcat.getString("name");
                item.children = new ArrayList<>();
                activity.categories.add(item);
            }
            activity.showCategories(activity.categories);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.show(activity, 0, activity.getString(R.string.something_went_wrong));
        }
    }

    @Override // Handle failure
    public final void onError(VolleyError error) {
        Context context = this.activity;
        // A failed request adds nothing to categories.
        ToastHelper.show(context, 0, context.getString(R.string.something_went_wrong));
    }
}
