/*
 * Lists the order fields of one KAM category and lets each be deleted or, for a dropdown, its
 * options opened. onCreate wires the add button and calls loadFields, which posts the list
 * request; the callback rebuilds the field list and adapter. AddOrderFieldActivity is started
 * through addLauncher, and an OK result calls loadFields again, so a saved field shows without
 * leaving the screen. A row tap opens an action sheet whose extra action opens
 * DropdownOptionListActivity with that field's id.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import api.ApiConfig;
import app.base.BaseActivity;
import app.config2.ThemeConfig;
import app.ui.dialogs.ToolbarHelper;
import models.FieldItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The order fields of one KAM category. A row opens an action sheet (delete, and the options of a
 * dropdown field); the add button opens AddOrderFieldActivity and reloads when it saved.
 */
public class ViewOrderFieldsActivity extends BaseActivity {
    /**
     * Intent key for the category id; it is read here and passed on under the same key to
     * AddOrderFieldActivity.
     */
    public static final String EXTRA_CATEGORY_ID = "com.evravan.jewelflowpro.feature_kam.category.id";

    public RecyclerView listView;
    public LinearLayout emptyView;
    public OrderFieldAdapter fieldAdapter;
    /**
     * Rebuilt in full by each loadFields reply: it is cleared before the new rows are added.
     */
    public final ArrayList<FieldItem> fields = new ArrayList<>();
    /**
     * The sheet from the latest row tap; the dropdown action dismisses exactly this sheet before
     * opening the options screen.
     */
    public BottomSheetDialog optionsDialog;
    public ApiConfig appConfig;
    public String categoryId;

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult before
     * the activity is started, and registering later in a click would throw.
     */
    public final ActivityResultLauncher<Intent> addLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // Only an OK result reloads; a cancelled or back-pressed add leaves the current list as it
        // is.
        if (result.getResultCode() == Activity.RESULT_OK) {
            loadFields();
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_order_fields);
        new ToolbarHelper().setup(this, null, "Order Fields");
        appConfig = new ApiConfig(this);
        categoryId = getIntent().getStringExtra(EXTRA_CATEGORY_ID);
        listView = findViewById(R.id.recycler_view_fields);
        emptyView = findViewById(R.id.emptyView);
        findViewById(R.id.btnAdd).setOnClickListener(v -> addLauncher.launch(
                new Intent(this, AddOrderFieldActivity.class).putExtra(EXTRA_CATEGORY_ID, categoryId)));
        // The first load runs after the views and categoryId are set, because the request and its
        // callback use both.
        loadFields();
    }

    /**
     * Safe to call again at any time: each reply clears and refills fields and sets a new adapter.
     */
    public final void loadFields() {
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("category_id", categoryId);
        CategoryActivity.post(this, appConfig, "/kam2_category_order_fields_list", params, "kam2_category_order_fields_list",
                new CategoryActivity.ListCallback(this, "category_fields_data", listView, emptyView) {
                    @Override
                    void onItems(JSONArray items) throws JSONException {
                        fields.clear();
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject json = items.getJSONObject(i);
                            FieldItem field = new FieldItem();
                            field.id = json.getString("id");
                            field.fieldName = json.getString("field_name");
                            // Kept per row because the row tap decides by it whether the dropdown
                            // action is offered.
                            field.controlType = json.getString("control_type");
                            fields.add(field);
                        }
                        fieldAdapter = new OrderFieldAdapter(fields);
                        listView.setAdapter(fieldAdapter);
                        fieldAdapter.listener = (field, position) -> {
                            // Case-insensitive, so "dropdown" and "DROPDOWN" also count as
                            // dropdown fields.
                            boolean dropdown = field.controlType.equalsIgnoreCase("Dropdown");
                            optionsDialog = CategoryActivity.showActions(ViewOrderFieldsActivity.this, "Delete Field",
                                    new DeleteFieldClickListener(ViewOrderFieldsActivity.this, field, position),
                                    dropdown ? "View Dropdown Options" : null, v -> {
                                        optionsDialog.dismiss();
                                        // The field id is read from the captured row item, so the
                                        // options screen opens for the tapped field.
                                        startActivity(new Intent(ViewOrderFieldsActivity.this, DropdownOptionListActivity.class)
                                                .putExtra(DropdownOptionListActivity.EXTRA_FIELD_ID, field.id));
                                    });
                        };
                        // Zero fields shows the empty view instead of the list.
                        CategoryActivity.showList(fields.size(), listView, emptyView);
                    }
                });
    }
}
