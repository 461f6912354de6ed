/*
 * Loads the design category tree for BulkOrderItemActivity. onStart clears categories, and
 * onSuccess parses each array element into that list through parseCategory. In edit mode it then
 * looks up the item's categoryPath to show the matching design note in rangeView. Parse failures
 * and network errors both show the same error toast.
 */
package bulkorder;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderItemActivity;
import com.evravan.jewelflowpro.common.models.DesignItem;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import network.ApiClient;

/**
 * Loads the design list used to resolve the design note.
 */
public final class ItemLoadCallback implements ApiClient.RequestCallback {

    public final BulkOrderItemActivity activity;

    public ItemLoadCallback(BulkOrderItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.categories.clear();
    }

    @Override
    public void onSuccess(String str) {
        BulkOrderItemActivity act = activity;
        try {
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BulkOrderItemActivity.parseCategory(jsonObject, act.categories);
            }
            // In ADD mode (any letter case), or when there is no item being edited, only the list
            // is filled and rangeView is left unchanged.
            if (act.mode.equalsIgnoreCase("ADD") || act.editingItem == null)
                return;
            // The lookup runs over the freshly parsed categories. With no match, the label shows
            // the hint alone; otherwise it shows the hint, a space and the note.
            DesignItem temp = BulkOrderItemActivity.findCategory(0, act.categoryPath, act.categories);
            if (temp == null)
                act.rangeView.setText(act.getString(R.string.hint_design_no));
            else act.rangeView.setText(act.getString(R.string.hint_design_no) + " " + temp.note);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.show(act, 0, act.getString(R.string.toast_error_adding_item));
        }

    }

    @Override
    public void onError(VolleyError error) {
        BulkOrderItemActivity act = activity;
        ToastHelper.show(act, 0, act.getString(R.string.toast_error_adding_item));
    }
}
