/*
 * Lists the dropdown options of one category order field and lets each be deleted; nothing can be
 * added here. onCreate reads the field id, posts one list request, and the callback rebuilds the
 * option list and its adapter from the reply. Tapping a row opens an action sheet whose only
 * action is a DeleteOptionClickListener for that option and position. The sheet that showActions
 * returns is kept in optionsDialog.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import api.ApiConfig;
import app.base.BaseActivity;
import app.config2.ThemeConfig;
import app.ui.dialogs.ToolbarHelper;
import models.OptionItem;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The dropdown options of one category order field; a row opens an action sheet to delete it.
 */
public class DropdownOptionListActivity extends BaseActivity {
    /**
     * Intent key for the field whose options are listed; ViewOrderFieldsActivity puts the field id
     * under it.
     */
    public static final String EXTRA_FIELD_ID = "com.evravan.jewelflowpro.feature_kam.category.field.id";

    public RecyclerView listView;
    public LinearLayout emptyView;
    public CategoryAdapter optionAdapter;
    /**
     * Filled only by onItems, which clears it first, so a repeated reply replaces the rows instead
     * of appending to them.
     */
    public final ArrayList<OptionItem> options = new ArrayList<>();
    /**
     * Holds the most recent action sheet, so it can be reached after the row tap that opened it.
     */
    public BottomSheetDialog optionsDialog;
    public ApiConfig appConfig;
    public String fieldId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_category);
        new ToolbarHelper().setup(this, null, "Dropdown Options");
        appConfig = new ApiConfig(this);
        // If the extra is missing this is null, and the null is sent as field_id.
        fieldId = getIntent().getStringExtra(EXTRA_FIELD_ID);
        listView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.emptyView);
        // The shared layout has an add button; it is hidden because this screen only lists and
        // deletes options.
        findViewById(R.id.btnAdd).setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", ThemeConfig.getBrandToken());
        // The options are looked up in the category fields table, not the general one.
        params.put("table", "kam_category_fields");
        params.put("field_id", fieldId);
        CategoryActivity.post(this, appConfig, "/kam2_fields_dropdown_list", params, "kam2_fields_dropdown_list",
                new CategoryActivity.ListCallback(this, "general_fields_data", listView, emptyView) {
                    @Override
                    void onItems(JSONArray items) throws JSONException {
                        options.clear();
                        for (int i = 0; i < items.length(); i++) {
                            OptionItem option = new OptionItem();
                            option.id = items.getJSONObject(i).getString("id");
                            option.name = items.getJSONObject(i).getString("option_name");
                            options.add(option);
                        }
                        // A new adapter is made on every reply, so the row listener is attached
                        // again each time.
                        optionAdapter = new CategoryAdapter(options);
                        listView.setAdapter(optionAdapter);
                        optionAdapter.listener = (option, position) -> optionsDialog = CategoryActivity.showActions(
                                DropdownOptionListActivity.this, "Delete Option",
                                new DeleteOptionClickListener(DropdownOptionListActivity.this, option, position), null, null);
                        // The row count decides whether the list or the empty view is shown, so
                        // zero options shows the empty view.
                        CategoryActivity.showList(options.size(), listView, emptyView);
                    }
                });
    }
}
