/*
 * Runs a pick-from-list screen whose data source depends on the required short_code extra. The
 * codes filter_client_master_id, vendor_id and category_id call dedicated endpoints; any other
 * code loads master data for the table and column named in the extras. Each request gets a
 * response listener bound to this activity. loadItems then follows the same branching as onCreate
 * to pick a show method, which turns its list into NamedItem rows for a LabelSelectionAdapter or
 * shows the empty view. The selectedItems list received from the caller is handed to every adapter
 * and sent back by returnSelection.
 */
package com.evravan.jewelflowpro.feature_kam;

import app.actions2.ActionDispatcher;
import app.recycler.LabelSelectionAdapter;
import endpoints.ApiEndpoints;
import app.base.BaseActivity;
import com.evravan.jewelflowpro.common.models.ShortlistItem;
import api.ApiConfig;
import app.dispatch.ActivityCallback;
import app.handlers.ClearSearchClickListener;
import app.handlers.FinishActivityClickListener;
import app.handlers.ItemCategoryCallback;
import app.handlers.ItemListCallback;
import app.handlers.ItemSelectBehalfClientResponseListener;
import app.handlers.ItemSelectConfirmListener;
import app.handlers.KarigarDetailsResponseListener;
import network.ApiClient;
import urls.UrlBuilder;
import app.config2.ThemeConfig;
import app.view.TextWatcherAdapter;
import theme.ThemeColors;
import androidx.core.content.ContextCompat;
import app.util3.AppSession;
import app.util3.AppUtils;
import app.util3.SessionManager;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ClientItem;
import com.evravan.jewelflowpro.common.models.NamedItem;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ItemSelectActivity
 *
 * <p>Generic item-selection screen used throughout the
 * Jewelkam module.  Depending on the {@code short_code} extra it
 * loads from the server:
 * <ul>
 *   <li><b>Master/config data</b> via {@code Finalize/get_master_data}.</li>
 *   <li><b>Client items</b> via {@code get_behalf_client_details}.</li>
 *   <li><b>Karigar items</b> via {@code get_karigar_details}.</li>
 *   <li><b>Category items</b> via {@code get_cat_details}.</li>
 * </ul>
 *
 * <p>Supports single-select and multi-select modes,
 * and includes a search filter.
 */
public class ItemSelectActivity extends BaseActivity {

    /**
     * Used as the emptiness threshold: a list is shown only when its size is greater than 0.
     */
    public static final int DEFAULT_INDEX = 0;

    // ─────────────────────── FIELDS ───────────────────────

    public String title;
    public String controlType;
    public String shortCode;
    public String tableName;
    public String columnName;
    /**
     * Stays true unless short_code is one of the three dedicated codes checked in onCreate.
     */
    public boolean useMasterData = true;
    /**
     * Defaults to true when the extra is missing. In single-select mode the bottom bar holding the
     * submit button is hidden.
     */
    public boolean isMultiSelect = true;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public LinearLayout bottomBar;

    public Button submitButton;
    public ApiConfig session;
    /**
     * Each list has a Cache twin. The show methods below read only the plain lists.
     */
    public final ArrayList<ClientItem>    clientItemsCache      = new ArrayList<>();
    public final ArrayList<ClientItem>    clientItems           = new ArrayList<>();
    public final ArrayList<ClientItem>    karigarItemsCache    = new ArrayList<>();
    public final ArrayList<ClientItem>    karigarItems         = new ArrayList<>();
    public final ArrayList<ShortlistItem>   categoryItemsCache   = new ArrayList<>();
    public final ArrayList<ShortlistItem>   categoryItems        = new ArrayList<>();
    public final ArrayList<NamedItem>      masterItemsCache     = new ArrayList<>();
    public final ArrayList<NamedItem>      masterItems          = new ArrayList<>();
    /**
     * Replaced in onCreate by the caller's "selectedItem" extra. If that extra is absent,
     * getParcelableArrayListExtra yields null, and that null is what the adapters and the result
     * receive.
     */
    public ArrayList<NamedItem>      selectedItems        = new ArrayList<>();
    public EditText searchEditText;
    public ImageView searchClearIcon;

    // ─────────────────────── LIFECYCLE ───────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_particular);

        // ── Parse intent extras ──
        Intent intentData = getIntent();
        if (intentData != null) {
            title = intentData.getStringExtra("title");
            controlType = intentData.getStringExtra("control_type");
            shortCode = intentData.getStringExtra("short_code");
            selectedItems = intentData
                    .getParcelableArrayListExtra("selectedItem");

            // short_code is dereferenced here without a null check, so callers must supply it. The
            // comparisons ignore letter case.
            if (shortCode.equalsIgnoreCase("filter_client_master_id") ||
                    shortCode.equalsIgnoreCase("vendor_id") ||
                    shortCode.equalsIgnoreCase("category_id")) {
                useMasterData = false;
            }
            // A missing "table" or "columName" extra becomes "", so the master-data params never
            // hold null. Note the key spelling "columName".
            if (intentData.hasExtra("table")) {
                tableName = intentData.getStringExtra("table");
            } else {
                tableName = "";
            }
            if (intentData.hasExtra("columName")) {
                columnName = intentData.getStringExtra("columName");
            } else {
                columnName = "";
            }

            // The same extra may be absent, in which case the default of true applies again.
            isMultiSelect = intentData.getBooleanExtra("isMultiSelect", true);
        }

        // session supplies baseUrl for every request below.
        session = new ApiConfig(this);

        // ── Initialise views ──
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        submitButton = (Button) findViewById(R.id.confirm);
        searchEditText = (EditText) findViewById(R.id.search_edit_text);
        searchClearIcon = (ImageView) findViewById(R.id.search_clear_button);

        // Single-select screens have no confirm step, so the bottom bar is removed from the
        // layout.
        if (!isMultiSelect) {
            bottomBar.setVisibility(View.GONE);
        }

        // ── Toolbar ──
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ThemeColors.color("nav_bar_bg_color"));

        // Custom back arrow
        Drawable backArrow = ContextCompat.getDrawable(ItemSelectActivity.this, R.drawable.ti_arrow_left);
        backArrow.setColorFilter(ThemeColors.color("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backArrow);
        // The themed back arrow finishes the activity without setting a result.
        toolbar.setNavigationOnClickListener(new FinishActivityClickListener(this));


        recyclerView.setBackgroundColor(ThemeColors.color("kam_form_bg_color"));
        bottomBar.setBackgroundColor(ThemeColors.color("fsv_bottom_toolbar_bg_color"));
        // ── Submit button  ──
        submitButton.setTextColor(ThemeColors.color("btn_primary_foreground_color"));
        submitButton.getBackground()
                .setColorFilter(ThemeColors.color("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        searchEditText.setTextColor(ThemeColors.color("nav_bar_foreground_color"));
        searchClearIcon.setColorFilter(ThemeColors.color("nav_bar_foreground_color"));
        // The hint colour comes from a fixed colour resource, while the text colour follows the
        // theme.
        searchEditText.setHintTextColor(getResources().getColor(R.color.pink_100));

        // Each dedicated code has its own hint. The vendor hint uses the "kam2_karigar_label"
        // label, and any other code builds the hint from the title extra.
        if (shortCode.equalsIgnoreCase("filter_client_master_id")) {
            searchEditText.setHint("Search Client");
        } else if (shortCode.equalsIgnoreCase("vendor_id")) {
            searchEditText.setHint("Search "+AppSession.getInstance().labels.get("kam2_karigar_label"));
        }  else if (shortCode.equalsIgnoreCase("category_id")) {
            searchEditText.setHint("Search Category");
        } else {
            searchEditText.setHint("Search " + AppUtils.capitalizeWords(title));
        }
        searchEditText.requestFocus();

        // ── RecyclerView ──
        recyclerView.setHasFixedSize(true);
        // The value 1 is LinearLayoutManager.VERTICAL, and false means the list is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));

        // ── Search clear  ──
        searchClearIcon.setOnClickListener(new ClearSearchClickListener(this));

        // ── Search text watcher  ──
        EditText searchField = searchEditText;
        // Every text change is forwarded to an ActivityCallback created with code 9.
        ActivityCallback searchCallback = new ActivityCallback(this, 9);
        searchField.addTextChangedListener(new TextWatcherAdapter(searchCallback));

        // ── Confirm button  ──
        submitButton.setOnClickListener(new ItemSelectConfirmListener(this));
        // ── Load data ──
        if (useMasterData) {
            // These locals copy the fields and shadow them for the rest of this branch.
            String tableName = this.tableName;
            String columnName = this.columnName;
            StringBuilder builder = new StringBuilder().append(session.baseUrl);
            // The master-data URL is baseUrl followed by "online_api/v3/Finalize/get_master_data",
            // joined by UrlBuilder.appendPath.
            String url = UrlBuilder.appendPath(session, builder, "online_api/v3/Finalize/get_master_data");
            HashMap<String, String> params = new HashMap<>();
            // user_id comes from the companion config store, company_code from the brand token,
            // and client_type from the store. table and col_name select which master list the
            // server returns.
            params.put("user_id",      SessionManager.ConfigStore.resolveSetting(SessionManager.companion, "user_id"));
            params.put("company_code", ThemeConfig.getBrandToken());
            params.put("client_type",  SessionManager.ConfigStore.getClientType());
            params.put("table",        tableName);
            params.put("col_name",     columnName);
            // The boolean argument is true for the master, karigar and category requests and false
            // only for the client request. The last two strings are a screen tag and an endpoint
            // label.
            ApiClient.postTimed(this, url, params, true, "ItemSelectActivity",
                    "Finalize/get_master_data", new ItemListCallback(this));


        } else {
            // useMasterData is false only for these three codes, so one of the branches below
            // always runs.
            if (shortCode.equalsIgnoreCase("filter_client_master_id")) {
                StringBuilder builder = new StringBuilder();
                builder.append(session.baseUrl);
                // The URL is baseUrl, then the "online_api/v3/" root, then the folder from the
                // "append_kam_path_folder" label on the object appendApiRoot returns, then the
                // endpoint name.
                String url = UrlBuilder.appendAll(builder,
                        ApiEndpoints.appendApiRoot(session, builder, "online_api/v3/").labels.get("append_kam_path_folder"),
                        "/get_behalf_client_details");
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id",      SessionManager.ConfigStore.resolveSetting(SessionManager.companion, "user_id"));
                params.put("company_code", ThemeConfig.getBrandToken());
                ApiClient.postTimed(this, url, params, false, "ItemSelectActivity",
                        "get_behalf_client_details", new ItemSelectBehalfClientResponseListener(this));
            } else if (shortCode.equalsIgnoreCase("vendor_id")) {
                StringBuilder builder = new StringBuilder();
                builder.append(session.baseUrl);
                // This uses the same URL scheme as the client branch, ending in
                // "/get_karigar_details".
                String url = UrlBuilder.appendAll(builder,
                        ApiEndpoints.appendApiRoot(session, builder, "online_api/v3/").labels.get("append_kam_path_folder"),
                        "/get_karigar_details");
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id",      SessionManager.ConfigStore.resolveSetting(SessionManager.companion, "user_id"));
                params.put("company_code", ThemeConfig.getBrandToken());
                ApiClient.postTimed(this, url, params, true, "ItemSelectActivity",
                        "get_karigar_details", new KarigarDetailsResponseListener(this));
            } else if (shortCode.equalsIgnoreCase("category_id")) {
                StringBuilder builder = new StringBuilder();
                builder.append(session.baseUrl);
                // This uses the same URL scheme again, ending in "/get_cat_details". The label
                // passed to postTimed below differs from that path.
                String url = UrlBuilder.appendAll(builder,
                        ApiEndpoints.appendApiRoot(session, builder, "online_api/v3/").labels.get("append_kam_path_folder"),
                        "/get_cat_details");
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id",      SessionManager.ConfigStore.resolveSetting(SessionManager.companion, "user_id"));
                params.put("company_code", ThemeConfig.getBrandToken());
                ApiClient.postTimed(this, url, params, true, "ItemSelectActivity",
                        "Kam/get_cat_details", new ItemCategoryCallback(this));
            }
        }
    }

    // ─────────────────────── UI POPULATION ───────────────────────

    public final void loadCategoryItems() {
        // Each ShortlistItem becomes a NamedItem built from its name and id; for example, three
        // categories give three rows.
        ArrayList<NamedItem> processedItems = new ArrayList<>();
        if (categoryItems.size() > DEFAULT_INDEX) {
            for (ShortlistItem item : categoryItems) {
                processedItems.add(new NamedItem(item.name, item.id));
            }
            LabelSelectionAdapter adapter = new LabelSelectionAdapter(processedItems, selectedItems, isMultiSelect);
            showResults(adapter);
        } else {
            showEmptyState();
        }
    }

    /**
     * The client rows use the same conversion as the category rows.
     */
    public final void showClientItems() {
        ArrayList<NamedItem> processedItems = new ArrayList<>();
        if (clientItems.size() > DEFAULT_INDEX) {
            for (ClientItem item : clientItems) {
                processedItems.add(new NamedItem(item.name, item.id));
            }
            LabelSelectionAdapter adapter = new LabelSelectionAdapter(processedItems, selectedItems, isMultiSelect);
            showResults(adapter);
        } else {
            showEmptyState();
        }
    }

    /**
     * Master items are already NamedItem. They are copied into a new list so the adapter keeps its
     * own list apart from masterItems, and only this adapter also gets an ActionDispatcher created
     * with code 5.
     */
    public final void showMasterItems() {
        ArrayList<NamedItem> list = masterItems;
        if (list.size() > DEFAULT_INDEX) {
            LabelSelectionAdapter adapter = new LabelSelectionAdapter(new ArrayList<>(list), selectedItems, isMultiSelect, new ActionDispatcher(this, 5));
            showResults(adapter);
        } else {
            showEmptyState();
        }
    }

    public final void showKarigarItems() {
        ArrayList<NamedItem> processedItems = new ArrayList<>();

        if (karigarItems.size() > DEFAULT_INDEX) {
            for (ClientItem item : karigarItems) {
                String data;

                // The "jewelkam_assign_karigar_by" label picks the shown text:
                // "vendor_company_name" uses companyName, "vendor_code" uses vendorCode, and
                // anything else uses name. The id is always item.id. The label is looked up again
                // for every item.
                if (AppSession.getInstance().labels.get("jewelkam_assign_karigar_by").equalsIgnoreCase("vendor_company_name")) {
                    data = item.companyName;
                } else if (AppSession.getInstance().labels.get("jewelkam_assign_karigar_by").equalsIgnoreCase("vendor_code")) {
                    data = item.vendorCode;
                } else {
                    data = item.name;
                }

                processedItems.add(new NamedItem(data, item.id));
            }

            LabelSelectionAdapter kamItemSelectAdapter = new LabelSelectionAdapter(processedItems, selectedItems,
                    isMultiSelect);

            showResults(kamItemSelectAdapter);
        } else {
            showEmptyState();
        }
    }

    /**
     * This follows the same branching as the request code in onCreate, so it picks the list that
     * the request just filled.
     */
    public final void loadItems() {
        if (useMasterData) {
            showMasterItems();
        }else {
            if (shortCode.equalsIgnoreCase("filter_client_master_id")) {
                showClientItems();
            } else if (shortCode.equalsIgnoreCase("vendor_id")) {
                showKarigarItems();
            } else if (shortCode.equalsIgnoreCase("category_id")) {
                loadCategoryItems();
            }
        }
    }

    // ─────────────────────── DISPLAY HELPERS ───────────────────────

    /**
     * Hides the recycler and shows the empty-state view.
     */
    public final void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Attaches the adapter, shows the recycler, and hides
     * the empty-state view.
     */
    public final void showResults(LabelSelectionAdapter adapter) {
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    // ─────────────────────── SUBMIT ───────────────────────

    /**
     * Packs the selected items into the Intent result
     * and finishes the activity.
     */
    public final void returnSelection() {
        Intent returnIntent = new Intent();
        // short_code and control_type are sent back unchanged so the caller can tell which of its
        // fields this result answers.
        returnIntent.putExtra("short_code", shortCode);
        returnIntent.putExtra("control_type", controlType);
        returnIntent.putParcelableArrayListExtra("selectedItem", selectedItems);
        // RESULT_OK is set only on this path. The toolbar back arrow finishes the screen without a
        // result.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

}
