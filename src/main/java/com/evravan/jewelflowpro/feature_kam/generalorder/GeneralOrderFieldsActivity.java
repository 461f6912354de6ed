/*
 * Screen listing the general order fields of the company. onCreate wires the views and calls
 * loadFields, whose reply GeneralFieldsResponseListener uses to fill fieldList and set the
 * adapter. Tapping a row calls showFieldMenu, which builds a bottom sheet with Delete, Edit and,
 * for dropdown fields, View Dropdown Options actions, and stores the sheet on the activity for its
 * close and dismiss listeners. The Add button opens AddGeneralOrderFieldsActivity through
 * addLauncher, and a RESULT_OK return reloads the fields.
 */
package com.evravan.jewelflowpro.feature_kam.generalorder;

import api.ApiConfig;
import app.base.BaseActivity;
import app.config2.ThemeConfig;
import app.ui.dialogs.ToolbarHelper;
import listeners.CloseFieldSheetListener;
import listeners.EditFieldClickListener;
import listeners.FieldSheetDismissListener;
import listeners.ViewDropdownOptionsClickListener;
import models.FieldItem;
import app.config.RemoteConfigHelper;
import theme.ThemeColors;
import app.util3.ViewUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_kam.category.OrderFieldAdapter;

import network.ApiClient;

import urls.UrlBuilder;

import endpoints.ApiEndpoints;

import java.util.ArrayList;
import java.util.HashMap;

public class GeneralOrderFieldsActivity extends BaseActivity {

    // ---------- Constants ----------
    public final static int defaultCode = 0;

    // ---------- Views ----------
    public RecyclerView recyclerView;

    /**
     * Replaces recyclerView when there are no fields or the load fails.
     */
    public LinearLayout emptyView;

    // ---------- Adapter ----------
    public OrderFieldAdapter fieldAdapter;

    // ---------- Data ----------
    public final ArrayList<FieldItem> fieldList = new ArrayList<>();

    /**
     * Set each time showFieldMenu runs and stays null until the first row tap; the sheet listeners
     * reach it through this field.
     */
    public BottomSheetDialog bottomSheetDialog;

    /**
     * Kept alongside the dialog so the tablet width limit is applied to the currently open sheet.
     */
    public BottomSheetBehavior<View> bottomSheetBehavior;

    // ---------- Helpers ----------
    public ApiConfig apiHelper;

    // ==========================================================
    // 1. LIFECYCLE
    // ==========================================================

    public final ActivityResultLauncher<Intent> addLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

        // The launcher is registered as a field so it exists before the activity starts; only
        // RESULT_OK triggers a reload.
        if (result.getResultCode() == Activity.RESULT_OK) {
            loadFields();
        }
    });

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_order_fields);

        new ToolbarHelper().setup(this, null, "General Order Fields");

        // apiHelper and both views must be set before loadFields, because the request needs the
        // base URL and the reply toggles those views.
        apiHelper = new ApiConfig(this);

        recyclerView = findViewById(R.id.recycler_view_fields);

        emptyView = findViewById(R.id.emptyView);

        loadFields();

        ((Button) findViewById(R.id.btnAdd)).setOnClickListener(v -> {

            Intent intent = new Intent(GeneralOrderFieldsActivity.this, AddGeneralOrderFieldsActivity.class);

            // The mode extra is sent under the "category.mode" key as the text form of
            // defaultCode.
            intent.putExtra("com.evravan.jewelflowpro.feature_kam.category.mode", String.valueOf(defaultCode));

            addLauncher.launch(intent);

        });
    }

    // ==========================================================
    // 2. ACTIONS
    // ==========================================================

    public static void showFieldMenu(GeneralOrderFieldsActivity activity, FieldItem field,

                                     int position, boolean boolDropdown) {

        // Static and given the activity explicitly so the response listener can call it; each call
        // builds a new sheet for one field.
        View sheetView = activity.getLayoutInflater().inflate(R.layout.action_category_sheet, null);

        LinearLayout sortPopup = sheetView.findViewById(R.id.sort_popup);

        // The helper receives the "sort_popup_bg_color" key with the popup layout and sheet, and
        // returns the delete entry.
        TextView tvDelete = (TextView) RemoteConfigHelper.applyBackgroundAndFind("sort_popup_bg_color", sortPopup, sheetView, R.id.item_dealete);

        TextView tvEdit = sheetView.findViewById(R.id.item_edit);

        TextView tvDropdown = sheetView.findViewById(R.id.item_assign_category);

        // Only dropdown fields keep the third entry, relabelled for viewing their options; for
        // other fields it is hidden.
        if (boolDropdown) {
            tvDropdown.setText("View Dropdown Options");

        }else{
            tvDropdown.setVisibility(View.GONE);
        }

        tvDelete.setText("Delete Field");

        tvEdit.setText("Edit Field");

        tvEdit.setTextColor(ThemeColors.getColor("sort_fg_color"));

        tvDropdown.setTextColor(ThemeColors.getColor("sort_fg_color"));

        // The position captured here is what the delete action acts on.
        tvDelete.setOnClickListener(new DeleteFieldClickListener(activity, field, position));

        tvEdit.setOnClickListener(new EditFieldClickListener(activity, field));

        // The listener is attached even when the entry is hidden; a hidden view cannot be tapped,
        // so it only fires for dropdown fields.
        tvDropdown.setOnClickListener(new ViewDropdownOptionsClickListener(activity, field));

        ImageView btnClose = sheetView.findViewById(R.id.btnClose);

        btnClose.setColorFilter(ThemeColors.getColor("sort_fg_color"));

        btnClose.setVisibility(View.VISIBLE);

        btnClose.setOnClickListener(new CloseFieldSheetListener(activity));

        // Stored before showing so the close and dismiss listeners act on this sheet.
        activity.bottomSheetDialog = new BottomSheetDialog(activity);

        // Bottom Sheet Dialog

        activity.bottomSheetDialog.setContentView(sheetView);

        // The parent exists only after setContentView, and BottomSheetBehavior.from requires it,
        // so this must follow that call.
        View parent = (View) sheetView.getParent();

        activity.bottomSheetBehavior = BottomSheetBehavior.from(parent);

        // The ViewUtils singleton is created lazily before the tablet check uses it.
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }

        // On tablets the sheet width is capped at 600 pixels.
        if (ViewUtils.isTabletCheck(activity))
            activity.bottomSheetBehavior.setMaxWidth(600);

        // Making the container transparent lets the sheet layout's own background show.
        parent.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));

        activity.bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        activity.bottomSheetDialog.show();

        // The dismiss listener is attached only after the sheet is shown.
        activity.bottomSheetDialog.setOnDismissListener(new FieldSheetDismissListener(activity));
    }

    // ==========================================================
    // 3. DATA LOADING
    // ==========================================================

    public final void loadFields() {

        // A new builder is used on each call because appendPath and join write into it.
        StringBuilder builder = new StringBuilder();

        builder.append(apiHelper.baseUrl);

        String url = UrlBuilder.join(builder, ApiEndpoints.appendPath(apiHelper, builder, "online_api/v3/").settings.get("append_kam_path_folder"), "/kam2_general_order_fields_list");

        HashMap<String, String> params = new HashMap<>();

        // Only the company code is sent, so the list covers all general order fields of that
        // company.
        params.put("company_code", ThemeConfig.getBrandToken());

        ApiClient.postTimed(GeneralOrderFieldsActivity.this, url, params, true, "ViewOrderFieldsActivity", "kam2_general_order_fields_list", new GeneralFieldsResponseListener(GeneralOrderFieldsActivity.this));
    }
}
