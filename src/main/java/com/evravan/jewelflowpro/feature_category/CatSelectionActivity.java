/*
 * Lets the user pick a category from a list, either one passed in the intent extras or one
 * requested from the server through callbacks that receive this activity. The extra useMode
 * controls most of the behaviour: the heading, whether the add-products bottom toolbar and the
 * back confirmation appear, and whether choosing a category opens MatrixActivity or returns the
 * choice to the caller as an activity result. Preselected categories come as a comma-separated id
 * string and are matched by wrapping both sides in commas. Selected products and the finish
 * request are read from the shared AppSession.
 */
package com.evravan.jewelflowpro.feature_category;

import app.base.BaseActivity;

import app.catalogue.adapters.CategoryAdapter;

import app.catalogue.selection.AddToCatalogueClickListener;
import app.catalogue.selection.BackButtonListener;
import app.catalogue.selection.CategoryItemClickListener;
import app.catalogue.selection.CategoryLoadCallback;
import app.catalogue.selection.ExitConfirmCallback;
import app.catalogue.selection.MasterLoadCallback;

import app.config2.ThemeConfig;

import app.ui.dialogs.AlertDialogBuilder;

import app.util3.AppSession;
import app.util3.SessionManager;


import theme.ThemeColors;

import androidx.core.content.ContextCompat;

import urls.UrlBuilder;

import network.ApiClient;

import api.ApiConfig;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CategoryRef;
import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;

public class CatSelectionActivity extends BaseActivity {
    /**
     * Taken from the "list" extra; when it is empty and the mode is not pdf_catalogue, the list is
     * fetched instead.
     */
    public ArrayList<DesignItem> categories = new ArrayList<>();
    /**
     * A comma-separated id list; may stay null when the extra is absent.
     */
    public String selectedTreeIds;
    /**
     * Sent to the server as which_master and passed on to MatrixActivity.
     */
    public String whichMaster = "design_master";
    public ApiConfig apiClient;

    public ArrayList categoryItems;
    public String catalogueId;
    public ListView categoryList;
    public TextView emptyView;

    public ImageView backButton;
    public RelativeLayout headerLayout;
    public LinearLayout bottomToolbar;
    public Button addButton;
    /**
     * The values compared in this class are "pdf_catalogue" and "my_catalogue_selection"; any
     * other value, including this default, returns the selection as a result.
     */
    public String useMode = "result_activity";

    public static final int defaultPosition = 0;

    public FragmentManager fragmentHost;
    public FragmentTransaction fragmentTransaction;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_catselection);

        // Every extra after "list" is optional, and each keeps its field default when missing.
        Bundle bundle = getIntent().getExtras();
        categories = bundle.getParcelableArrayList("list");
        if (categories == null) categories = new ArrayList<>();
        if (bundle.containsKey("selectedCatTreeIds")) {
            selectedTreeIds = bundle.getString("selectedCatTreeIds");
        }
        if (bundle.containsKey("useMode")) {
            useMode = bundle.getString("useMode");
        }
        if (bundle.containsKey("whichMaster")) {
            whichMaster = bundle.getString("whichMaster");
        }
        if (bundle.containsKey("catalogue_id")) {
            catalogueId = bundle.getString("catalogue_id");
        }

        LinearLayout linearLayout = findViewById(R.id.screen_catselection_layout);
        linearLayout.setBackgroundColor(ThemeColors.colorOf("mycatalogue_bg_color"));

        backButton = findViewById(R.id.catselection_back_button);
        Drawable backIcon = ContextCompat.getDrawable(this, R.drawable.ic_back);
        backIcon.setColorFilter(getResources().getColor(R.color.audioPlayerRewindColor), PorterDuff.Mode.SRC_ATOP);
        backIcon.setColorFilter(ThemeColors.colorOf("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        backButton.setImageDrawable(backIcon);

        headerLayout = findViewById(R.id.catselection_toolbar);
        String headingText = getString(R.string.select_category);
        TextView headingTextView = findViewById(R.id.catselection_header_textview);
        // In pdf_catalogue mode the fixed text replaces the resource; either heading is shown in
        // upper case.
        if(useMode.equalsIgnoreCase("pdf_catalogue")){
            headingText = "Category";
        }
        headingTextView.setText(headingText.toUpperCase());

        headerLayout.setBackgroundColor(ThemeColors.colorOf("nav_bar_bg_color"));
        headingTextView.setTextColor(ThemeColors.colorOf("nav_bar_foreground_color"));

        backButton.setOnClickListener(new BackButtonListener(this));
        apiClient = new ApiConfig(this);

        bottomToolbar = findViewById(R.id.matrix_bottom_toolbar);
        bottomToolbar.setBackgroundColor(ThemeColors.colorOf("fsv_bottom_toolbar_bg_color"));
        addButton = findViewById(R.id.add_btn);

        // SRC_IN tints the button's background drawable with the primary colour and keeps its
        // shape.
        addButton.getBackground().setColorFilter(ThemeColors.colorOf("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        addButton.setTextColor(ThemeColors.colorOf("btn_primary_foreground_color"));

        categoryItems = new ArrayList<>();
        categoryList = findViewById(R.id.category_list);
        emptyView = findViewById(R.id.empty_list_view);
        categoryList.setDividerHeight(1);



        // In pdf_catalogue mode the category list is always requested from the server, even when
        // one was passed in.
        if(useMode.equalsIgnoreCase("pdf_catalogue")){
            StringBuilder builder = new StringBuilder().append(apiClient.baseUrl);
            String url=UrlBuilder.buildUrl(apiClient,builder,"online_api/v3/Pdf_catalogue/get_catalogue_category");

            HashMap<String, String> params = new HashMap<>();
            params.put("company_code", ThemeConfig.getBrandToken());
            params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));

             ApiClient.postTimed(this, url, params, true, "CatSelectionActivity", "get_catalogue_category", new CategoryLoadCallback(this));
        }
        else {
            // In other modes the server is asked only when no list came in the extras; otherwise
            // the passed list is shown straight away.
            if (categories.size() == 0) {
                StringBuilder builder = new StringBuilder().append(apiClient.baseUrl);
                String url = UrlBuilder.buildUrl(apiClient, builder, "online_api/v3/FetchCat");
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
                params.put("which_master", whichMaster);
                params.put("company_code", ThemeConfig.getBrandToken());

                ApiClient.postTimed(this, url, params, true, "CatSelectionActivity", "FetchCat", new MasterLoadCallback(this, whichMaster));
            } else {
                showCategories(categories);
            }
        }
        categoryList.setOnItemClickListener(new CategoryItemClickListener(this));
        // Open the preselected categories: expand those with children, scroll to the others
        for (int i = 0; i < categories.size(); i++) {
            // Wrapping in commas makes ids match only whole entries. For example, "3,12" becomes
            // ",3,12,": id 12 matches ",12,", while id 1 looks for ",1," and does not match.
            // Matching categories that have children are clicked open, and matching leaves are
            // scrolled to.
            if (("," + selectedTreeIds + ",").contains("," + categories.get(i).id + ",")) {
                if (categories.get(i).children.size() > 0)
                    categoryList.performItemClick(categoryList.getAdapter().getView(i, null, null), i, categoryList.getAdapter().getItemId(i));
                else
                    categoryList.setSelection(i);
            }
        }

        addButton.setOnClickListener(new AddToCatalogueClickListener(this));
    }




    /**
     * Rebuilds the adapter rows as CategoryRef entries holding each title and its child count as
     * text. pos ends as the index of the last preselected category with no children, or -1 when
     * none matches. For example, with selection "5" and id 5 a leaf at index 2, pos becomes 2 and
     * goes to the adapter.
     */
    public final void showCategories(ArrayList<DesignItem> categories) {
        categoryItems.clear();
        int pos = -1;
        for (int i = 0; i < categories.size(); i++) {
            categoryItems.add(new CategoryRef(categories.get(i).title, "" + categories.get(i).children.size()));
            if (("," + selectedTreeIds + ",").contains("," + categories.get(i).id + ",") &&
                    categories.get(i).children.size() == 0) {
                // perform click by default
                pos = i;
            }
        }
        // An empty list hides the ListView and shows the empty view instead.
        if (categoryItems.isEmpty()) {
            categoryList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            categoryList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            CategoryAdapter adapter = new CategoryAdapter(this, categoryItems, pos);
            categoryList.setAdapter(adapter);
        }
    }

    /**
     * The bottom toolbar shows only in my_catalogue_selection mode while products are selected,
     * with a count label such as "Add 3 product(s)".
     */
    @Override
    public final void onResume() {
        super.onResume();
        // bottom toolbar visibility
        if (useMode.equalsIgnoreCase("my_catalogue_selection")){
            if(AppSession.getInstance().selectedProductIdList!=null && !AppSession.getInstance().selectedProductIdList.isEmpty()){
                bottomToolbar.setVisibility(View.VISIBLE);
                addButton.setText("Add " + AppSession.getInstance().selectedProductIdList.size() + " product(s)");
            }else{
                bottomToolbar.setVisibility(View.GONE);
            }
        }else{
            bottomToolbar.setVisibility(View.GONE);
        }

        // A shared session flag: it is reset first, then this screen closes.
        if(AppSession.getInstance().finishRequested) {
            AppSession.getInstance().finishRequested = false;
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        FragmentManager myFragmentManager = getSupportFragmentManager();
        if (myFragmentManager.getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            if (useMode.equalsIgnoreCase("my_catalogue_selection")) {
                if(!AppSession.getInstance().selectedProductIdList.isEmpty()) {
                    AlertDialogBuilder dialogBuilder = AlertDialogBuilder.create(this);
                    dialogBuilder.setTitle(getString(R.string.exit), true);
                    dialogBuilder.setMessage(getString(R.string.there_are_unsaved_items_in_your_selection_if_you_go_back_now_they_will_not_be_added_to_the_catalogue_a_are_you_sure_you_want_to_leave), true);
                    dialogBuilder.setPositiveButton(getString(R.string.dont_add), true);
                    dialogBuilder.setNegativeButton(getString(R.string.cancel), true);
                    dialogBuilder.cancelable = Boolean.FALSE;
                    dialogBuilder.iconType = 4;

                    // Apply theme colors
                    dialogBuilder.setColors(
                            ThemeColors.colorOf("btn_primary_color"),
                            ThemeColors.colorOf("btn_primary_foreground_color"),
                            ThemeColors.colorOf("btn_primary_color"),
                            ThemeColors.colorOf("btn_primary_foreground_color")
                    );

                    // Set listener
                    dialogBuilder.buttonListener = new ExitConfirmCallback(this);

                    // Show dialog
                    dialogBuilder.show();
                }else{
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    // Opens the matrix to add products when selecting for a catalogue, otherwise returns the chosen category
    public final void returnSelection(String treeIds, String selectedTreeId, String selectedTitle, String sno) {
        if (useMode.equalsIgnoreCase("my_catalogue_selection")) {
            MatrixActivity.MatrixLauncher.launchCatalogueWithQuery(this, "all_filter", selectedTreeId, catalogueId, selectedTitle, sno, whichMaster, "ADD_PRODUCT");
        } else {
            Intent returnIntent = new Intent();
            // The full tree id string goes back under the same key that onCreate reads, so the
            // caller can pass it in again to preselect categories.
            returnIntent.putExtra("selectedCatTreeIds", treeIds);
            returnIntent.putExtra("selectedCatId", selectedTreeId);
            returnIntent.putExtra("selectedCatName", selectedTitle);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }
}
