/*
 * Screen listing the dropdown options of one general order field. onCreate reads the field id from
 * the intent and calls loadOptions, which posts to the dropdown list endpoint.
 * DropdownOptionsResponseListener then fills optionList, installs the adapter and wires a bottom
 * sheet per row. The Add button starts AddDropdownItemGeneralActivity through editLauncher, and a
 * RESULT_OK return reloads the list. The public fields are shared state that the response and
 * click listeners read and write directly, so their names and types are part of that contract.
 */
package com.evravan.jewelflowpro.feature_kam.generalorder;

import api.ApiConfig;
import app.base.BaseActivity;
import app.config2.ThemeConfig;
import app.ui.dialogs.ToolbarHelper;
import models.OptionItem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_kam.category.CategoryAdapter;

import network.ApiClient;

import urls.UrlBuilder;

import endpoints.ApiEndpoints;

import java.util.ArrayList;
import java.util.HashMap;

public class DropdownGeneralOptionsListActivity extends BaseActivity {

    // ---------- Constants ----------
    public final static int defaultCode = 0;

    // ---------- Views ----------
    public RecyclerView recyclerView;

    /**
     * Shown in place of recyclerView whenever there are no options or a load fails.
     */
    public LinearLayout emptyView;

    // ---------- Adapter ----------
    public CategoryAdapter optionAdapter;

    // ---------- Data ----------
    public final ArrayList<OptionItem> optionList = new ArrayList<>();

    /**
     * Holds the sheet opened for the most recently tapped option; it stays null until the first
     * row tap, and DeleteOptionClickListener relies on it to dismiss the sheet.
     */
    public BottomSheetDialog bottomSheetDialog;

    public BottomSheetBehavior<View> bottomSheetBehavior;

    // ---------- Helpers ----------
    public ApiConfig apiHelper;

    /**
     * Identifies the field whose options are listed; it is sent with every list and delete request
     * and passed on to the add screen, and stays null if the intent lacks the extra.
     */
    public String fieldId;

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires; any result other than RESULT_OK leaves the list as it is.
     */
    public final ActivityResultLauncher<Intent> editLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

        if (result.getResultCode() == Activity.RESULT_OK) {
            loadOptions(fieldId);
        }
    });

    // ==========================================================
    // 1. LIFECYCLE
    // ==========================================================

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_category);

        new ToolbarHelper().setup(this, null, "Dropdown Options");

        apiHelper = new ApiConfig(this);

        recyclerView = findViewById(R.id.recycler_view);

        emptyView = findViewById(R.id.emptyView);

        // Options are only requested when an intent is present, so without one the list stays
        // empty and neither view is toggled.
        if (getIntent() != null) {

            // This key differs from the "generalorder.field.id" key used when starting the add
            // screen, so the two screens use separate extra names for the same id.
            fieldId = getIntent().getStringExtra("com.evravan.jewelflowpro.feature_kam.field.id");

            loadOptions(fieldId);
        }

        ((Button) findViewById(R.id.btnAdd)).setOnClickListener(v -> {

            Intent intent = new Intent(DropdownGeneralOptionsListActivity.this, AddDropdownItemGeneralActivity.class);

            // The mode is sent as text, the string form of defaultCode.
            intent.putExtra("com.evravan.jewelflowpro.feature_kam.generalorder.mode", String.valueOf(defaultCode));

            intent.putExtra("com.evravan.jewelflowpro.feature_kam.generalorder.field.id", fieldId);

            editLauncher.launch(intent);

        });
    }

    // ==========================================================
    // 2. DATA LOADING
    // ==========================================================

    public final void loadOptions(String fieldId) {

        // A fresh builder is used per call because appendPath and join write into it; reusing one
        // would stack paths across reloads.
        StringBuilder builder = new StringBuilder();

        builder.append(apiHelper.baseUrl);

        String url = UrlBuilder.join(builder, ApiEndpoints.appendPath(apiHelper, builder, "online_api/v3/").settings.get("append_kam_path_folder"), "/kam2_fields_dropdown_list");

        HashMap<String, String> params = new HashMap<>();

        params.put("company_code", ThemeConfig.getBrandToken());

        params.put("table", "kam_general_fields");

        // The field id is the only filter beyond company and table, so a null fieldId is sent
        // as-is.
        params.put("field_id", fieldId);

        ApiClient.postTimed(DropdownGeneralOptionsListActivity.this, url, params, true, "DropdownOptionsListActivity", "kam2_fields_dropdown_list", new DropdownOptionsResponseListener(DropdownGeneralOptionsListActivity.this));
    }
}
