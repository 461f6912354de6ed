/*
 * Parses a master-data response through CategoryParser, appends the results to the activity's
 * categories, copies that whole list into AppSession as design masters or other masters, depending
 * on the master name given at construction, and then shows it. Parse errors and request failures
 * both end in the generic error toast.
 */
package app.catalogue.selection;

import android.content.Context;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;
import network.ApiClient;
import app.util3.AppSession;
import app.util3.CategoryParser;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import com.evravan.jewelflowpro.R;

/**
 * Processes master data.
 */
public final class MasterLoadCallback implements ApiClient.RequestCallback {

    public final CatSelectionActivity activity;
    /**
     * Decides which AppSession list receives the result; compared ignoring case against
     * design_master.
     */
    public final String masterName;

    public MasterLoadCallback(CatSelectionActivity activity, String master) {
        this.activity = activity;
        this.masterName = master;
    }

    @Override // Prepare
    public final void onStart() {
    }

    @Override // Process successful response
    public final void onSuccess(String response) {
        CatSelectionActivity activity = this.activity;
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // Parsed items are appended, so entries already in activity.categories are also
                // copied into the session list below.
                activity.categories.add(CategoryParser.parseCategory(obj));
            }
            String selectedMaster = this.masterName;
            // A null master name throws here inside the try, so it surfaces as the same toast as a
            // parse error.
            Intrinsics.checkNotNullParameter(selectedMaster, "whichMaster");
            if (selectedMaster.equalsIgnoreCase("design_master")) {
                AppSession session = AppSession.getInstance();
                // A fresh list replaces the session's earlier one, so the session holds its own
                // copy that later changes to activity.categories do not reach.
                session.designMasters = new ArrayList<>();
                session.designMasters.addAll(activity.categories);
            } else {
                AppSession session = AppSession.getInstance();
                session.otherMasters = new ArrayList<>();
                session.otherMasters.addAll(activity.categories);
            }

            activity.showCategories(activity.categories);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.show(activity, 0, activity.getString(R.string.something_went_wrong));
        }
    }

    @Override // Handle failure
    public final void onError(VolleyError error) {
        // A failed request leaves categories and both session lists unchanged.
        Context context = this.activity;
        ToastHelper.show(context, 0, context.getString(R.string.something_went_wrong));
    }
}
