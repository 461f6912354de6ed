/*
 * Shows a form for one draft bulk-order item in ADD, EDIT or VIEW mode. The category tree is
 * fetched at startup with ItemLoadCallback, and the user picks a category in CatSelectionActivity,
 * which is started for result code 3423. It returns the chosen id, name and comma-separated path
 * of ids. onActivityResult stores that choice and uses findCategory on the tree built by
 * parseCategory to show the category's available range. Saving validates the form and posts it to
 * save_temp_bulk_item as an add or an edit of editingItem.
 */
package com.evravan.jewelflowpro.feature_bulkorder;

import app.ui.dialogs.ToolbarHelper;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.base.BaseActivity;
import app.config.RemoteConfigHelper;
import app.ui.dialogs.ToastHelper;
import bulkorder.ItemLoadCallback;
import bulkorder.ItemSubmitCallback;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.BulkOrderItem;
import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;
import network.ApiClient;
import api.ApiConfig;
import urls.UrlBuilder;
import params.ParamsBuilder;
import theme.ThemeColors;
import app.util3.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkOrderItemActivity extends BaseActivity {
    /**
     * Holds the top-level category nodes of the fetched tree. It stays empty until the fetch
     * callback fills it.
     */
    public final ArrayList<DesignItem> categories = new ArrayList<>();
    public ApiConfig apiConfig;
    public MaterialEditText weightFromEdit, weightToEdit, piecesEdit, totalWeightEdit, remarksEdit;
    public TextView categoryView, rangeView;
    /**
     * categoryId is the chosen category id. mode falls back to "ADD" when the intent carries no
     * "mode" extra.
     */
    public String categoryId, mode = "ADD";
    public CardView cardView;
    /**
     * categoryPath is the comma-separated category ids from the root down to the chosen one, for
     * example "5,12". An empty string means nothing has been chosen yet.
     */
    public String categoryPath = "";

    public BulkOrderItem editingItem;
    public Button saveButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_order_item);

        if (getIntent() != null && getIntent().hasExtra("mode")) {
            mode = getIntent().getStringExtra("mode");
            editingItem = getIntent().getParcelableExtra("item");
        }

        String title = getString(R.string.add_order);
        if (mode.equalsIgnoreCase("EDIT")) {
            title = getString(R.string.edit_order);
        } else if (mode.equalsIgnoreCase("VIEW")) {
            title = getString(R.string.view_summary);
        }

        new ToolbarHelper()
                .setup(this, null,title);

        apiConfig = new ApiConfig(this);

        // Fetch categories
        StringBuilder builder = new StringBuilder().append(apiConfig.baseUrl);
        String url = UrlBuilder.buildUrl(apiConfig, builder, "online_api/v3/Bulk_order/fetch_categories");

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));

        // The fetch is asynchronous. If the category field is tapped before the reply arrives, the
        // selection screen receives an empty list.
        ApiClient.postTimed(this, url, params, true, "BulkOrderItemActivity", "Bulk_order/fetch_categories", new ItemLoadCallback(this));


        categoryView = findViewById(R.id.item_cat_tv);
        categoryView.setOnClickListener((c) -> {
            Bundle extras = new Bundle();
            // The current path is passed under selectedCatTreeIds along with the tree.
            extras.putParcelableArrayList("list", categories);
            extras.putString("selectedCatTreeIds", categoryPath);

            Intent in = new Intent(BulkOrderItemActivity.this, CatSelectionActivity.class);
            in.putExtras(extras);
            // The request code 3423 must match the check in onActivityResult, or the chosen
            // category is ignored.
            startActivityForResult(in, 3423);
        });

        rangeView = findViewById(R.id.item_available_range_tv);

        weightFromEdit = findViewById(R.id.et_wt_from);
        weightFromEdit.setPrimaryColor(ThemeColors.getColor("btn_primary_color"));
        weightToEdit = findViewById(R.id.et_wt_to);
        weightToEdit.setPrimaryColor(ThemeColors.getColor("btn_primary_color"));
        piecesEdit = findViewById(R.id.et_pieces);
        piecesEdit.setPrimaryColor(ThemeColors.getColor("btn_primary_color"));
        totalWeightEdit = findViewById(R.id.et_total_weight);
        totalWeightEdit.setPrimaryColor(ThemeColors.getColor("btn_primary_color"));
        remarksEdit = findViewById(R.id.et_item_remark);
        remarksEdit.setPrimaryColor(ThemeColors.getColor("btn_primary_color"));

        cardView = findViewById(R.id.card);

        saveButton = findViewById(R.id.button);
        saveButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        saveButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);

        if (mode.equalsIgnoreCase("EDIT")) {
            saveButton.setText(getString(R.string.update));
        } else if (mode.equalsIgnoreCase("VIEW")) {
            saveButton.setVisibility(View.GONE);
        }

        saveButton.setOnClickListener((v) -> {
            // Both the id and the path must be set; they are only assigned together, either from
            // the selection result or from editingItem.
            if (categoryPath == null || categoryId == null || categoryId.equalsIgnoreCase("") || categoryPath.equalsIgnoreCase("")) {
                ToastHelper.show(BulkOrderItemActivity.this, 0, getString(R.string.bo_select_category));
            } else {
                // The fields are checked one at a time in order: weight from, weight to, then
                // total weight. Only the first empty one gets focus and an error. Pieces and
                // remarks are sent without a check.
                if (UrlBuilder.isEmpty(weightFromEdit)) {
                    weightFromEdit.requestFocus();
                    weightFromEdit.setError(getString(R.string.bo_required_error) + " " + weightFromEdit.getHint());
                } else if (UrlBuilder.isEmpty(weightToEdit)) {
                    weightToEdit.requestFocus();
                    weightToEdit.setError(getString(R.string.bo_required_error) + " " + weightToEdit.getHint());
                } else if (UrlBuilder.isEmpty(totalWeightEdit)) {
                    totalWeightEdit.requestFocus();
                    totalWeightEdit.setError(getString(R.string.bo_required_error) + " " + totalWeightEdit.getHint());
                } else {
                    StringBuilder builder1 = new StringBuilder().append(apiConfig.baseUrl);
                    String url1 = UrlBuilder.buildUrl(apiConfig, builder1, "online_api/v3/Bulk_order/save_temp_bulk_item");

                    HashMap<String, String> params1 = new HashMap<>();
                    params1.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
                    params1.put("cat_id", categoryId);
                    ParamsBuilder.putField(piecesEdit, params1, "pieces");
                    ParamsBuilder.putField(weightFromEdit, params1, "wt_range_from");
                    ParamsBuilder.putField(weightToEdit, params1, "wt_range_to");
                    ParamsBuilder.putField(totalWeightEdit, params1, "total_wt");

                    // An edit sends the item_id of editingItem, so EDIT mode needs the "item"
                    // extra to be present when saving.
                    if (mode.equalsIgnoreCase("EDIT")) {
                        params1.put("mode", "edit");
                        params1.put("item_id", editingItem.id);
                    } else {
                        params1.put("mode", "add");
                    }

                    ParamsBuilder.putField(remarksEdit, params1, "item_remark");
                    params1.put("cat_hierarchy", categoryPath);

                    ApiClient.postTimed(BulkOrderItemActivity.this, url1, params1, true, "BulkOrderItemActivity", "Bulk_order/save_temp_bulk_item", new ItemSubmitCallback(BulkOrderItemActivity.this));
                }
            }
        });

        // EDIT prefills the form so it can still be changed. VIEW prefills it, disables every
        // field, and hides the card; the save button was already hidden above.
        if (mode.equalsIgnoreCase("EDIT") && editingItem != null) {
            categoryPath = editingItem.catHierarchy;
            categoryId = editingItem.catId;
            String categoryName = editingItem.catName;
            categoryView.setText(categoryName);
            weightFromEdit.setText(editingItem.wtRangeFrom);
            weightToEdit.setText(editingItem.wtRangeTo);
            piecesEdit.setText(editingItem.pieces);
            totalWeightEdit.setText(editingItem.totalWt);
            remarksEdit.setText(editingItem.itemRemark);

        } else if (mode.equalsIgnoreCase("VIEW") && editingItem != null) {
            categoryPath = editingItem.catHierarchy;
            categoryId = editingItem.catId;
            String categoryName = editingItem.catName;
            categoryView.setText(categoryName);
            categoryView.setEnabled(false);

            weightFromEdit.setText(editingItem.wtRangeFrom);
            weightFromEdit.setEnabled(false);

            weightToEdit.setText(editingItem.wtRangeTo);
            weightToEdit.setEnabled(false);

            piecesEdit.setText(editingItem.pieces);
            piecesEdit.setEnabled(false);

            totalWeightEdit.setText(editingItem.totalWt);
            totalWeightEdit.setEnabled(false);

            remarksEdit.setText(editingItem.itemRemark);
            remarksEdit.setEnabled(false);

            cardView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a DesignItem from one JSON category and appends it to list. Each "subcategory" array
     * is parsed recursively into model.children, so the key must be present, even if empty, at
     * every level. available_range is kept in note for the range label.
     */
    public static void parseCategory(JSONObject object, ArrayList<DesignItem> list) throws JSONException {
        DesignItem model = new DesignItem();

        model.id = object.getString("id");
        model.title = object.getString("cat_name");
        model.parentId = object.getString("cat_parent_id");
        model.note = object.getString("available_range");
        JSONArray array = object.getJSONArray("subcategory");

        model.children = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            parseCategory(array.getJSONObject(i), model.children);
        }

        list.add(model);
    }

    // Walks the comma-separated category id path down to the deepest matching category
    public static DesignItem findCategory(int level, String stringCat, ArrayList<DesignItem> categories) {
        // Matches the id at position level against the current list and descends into that node's
        // children. For the path "5,12", where 5 has a child 12 with no children, the result is
        // node 12. If node 5 has no children, 5 is returned and "12" is ignored. For the path "5"
        // alone, where 5 has children, the call at level 1 finds no id left and returns null. An
        // empty path or an unmatched id also gives null.
        if (!stringCat.isEmpty()) {
            String[] catArray = stringCat.split(",");
            if (catArray.length > level) {
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.get(i).id.equals(catArray[level])) {
                        if (categories.get(i).children != null && categories.get(i).children.size() > 0) {
                            return findCategory(level + 1, stringCat, categories.get(i).children);
                        }
                        return categories.get(i);
                    }
                }
            }
        }
        return null;
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is only accepted for request code 3423 with RESULT_OK, and only when it
        // carries selectedCatId.
        if (resultCode == RESULT_OK && requestCode == 3423) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    if (data.hasExtra("selectedCatId")) {
                        categoryPath = data.getStringExtra("selectedCatTreeIds");
                        categoryId = data.getStringExtra("selectedCatId");

                        String categoryName = data.getStringExtra("selectedCatName");
                        categoryView.setText(categoryName);

                        // The range text is appended only when the path leads to a node. Otherwise
                        // the label alone is shown, which clears any range left from an earlier
                        // choice.
                        DesignItem catLeaf = findCategory(0, categoryPath, categories);
                        if (catLeaf == null) {
                            rangeView.setText(getString(R.string.avl_range_txt));
                        } else {
                            RemoteConfigHelper.appendToView(new StringBuilder().append(getString(R.string.avl_range_txt)).append(" "), catLeaf.note, rangeView);
                        }
                    }
                }
            }
        }
    }

}
