/*
 * Shows the user's submitted custom designs as a searchable list split across two tabs. onCreate
 * binds the views, attaches the search watcher and tab handlers and picks a one- or two-column
 * grid. When the network checker reports a connection, it then calls loadDesigns for tab "0".
 * loadDesigns posts the user id, tab index and brand token to the list endpoint; on success it
 * rebuilds the shared designs list and gives it to a new DesignListAdapter. Search and tab
 * switching read and replace the same designs, filteredDesigns and adapter fields.
 */
package com.evravan.jewelflowpro.feature_syod;

import app.base.BaseActivity;
import app.config2.ThemeConfig;
import app.ui.dialogs.ToolbarHelper;
import app.util3.AppSession;
import app.util3.ErrorDialog;
import app.util3.SessionManager;
import app.util3.ViewUtils;
import adapters.DesignListAdapter;
import db.CustomDesign;
import theme.ThemeColors;
import network.ApiClient;
import api.ApiConfig;
import prefs.NetworkChecker;
import urls.UrlBuilder;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitYourOwnDesignListing extends BaseActivity {

    // ── Views ─────────────────────────────────────────────────────────────────
    public LinearLayout   emptyView;
    /**
     * Shown only while the search field holds text. Tapping it empties the field, and the text
     * watcher then restores the full list.
     */
    public ImageView      clearSearchButton;
    public Button         firstTabButton;
    public Button         secondTabButton;
    public RelativeLayout listContainer;
    public EditText       searchField;
    public RecyclerView   recyclerView;

    // ── State ─────────────────────────────────────────────────────────────────
    public final ArrayList<CustomDesign> designs         = new ArrayList<>();
    /**
     * Subset of designs matching the current search text. It is replaced with a new list on each
     * non-empty query, so adapters built on earlier queries keep their own lists.
     */
    public ArrayList<CustomDesign>       filteredDesigns = new ArrayList<>();
    /**
     * Replaced rather than reused whenever the shown list changes: on each search keystroke, on
     * clearing the search, and on each successful load.
     */
    public DesignListAdapter             adapter;
    /**
     * Created in onCreate and read by loadDesigns for the base URL, so loadDesigns must not run
     * before onCreate has set it.
     */
    public ApiConfig session;
    /**
     * Text color for the unselected tab, fixed to black in onCreate.
     */
    public int  textColor;
    /**
     * The tab the list is for: "0" is the first tab and "1" the second. It is sent as
     * date_tab_index and compared with the value each response captured.
     */
    public String dateTabIndex = "0";

    // ── Lifecycle ─────────────────────────────────────────────────────────────
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ensures the shared ViewUtils instance exists before the static font-scale and tablet
        // helpers are called. The same guard repeats before later calls.
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        ViewUtils.adjustFontScale(this);

        setContentView(R.layout.syod_listing_view_effect);
        textColor = Color.BLACK;

        // The toolbar title comes from the session's label map under syod_pastorder_title.
        String pastOrderTitle = AppSession.getInstance().labels.get("syod_pastorder_title");
        new ToolbarHelper().setUpToolbar(this, null, pastOrderTitle);

        // ── Bind views ────────────────────────────────────────────────────────
        emptyView         = findViewById(R.id.noData);
        ImageView fab     = findViewById(R.id.home_fab);
        firstTabButton    = findViewById(R.id.stockTab);
        secondTabButton   = findViewById(R.id.orderTab);
        secondTabButton.setTextColor(textColor);
        listContainer     = findViewById(R.id.linearLayout);
        searchField       = findViewById(R.id.editText);
        clearSearchButton = findViewById(R.id.clearSearch);

        // designs is still empty here because nothing has been loaded yet, so the list container
        // starts hidden until a load fills it.
        if (designs != null && designs.size() > 0) {
            listContainer.setVisibility(View.VISIBLE);
        } else {
            listContainer.setVisibility(View.GONE);
        }

        // ── Search/filter ─────────────────────────────────────────────────────
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text filters, even spaces only. The query is trimmed and
                // lowercased first, so "  AB " searches for "ab".
                if (s.length() > 0) {
                    clearSearchButton.setVisibility(View.VISIBLE);
                    String searchValue = s.toString().trim().toLowerCase();
                    filteredDesigns.clear();
                    clearSearchButton.setVisibility(View.VISIBLE);
                    filteredDesigns = new ArrayList<>();
                    // A design matches when its id contains the query as given, or its lowercased
                    // enquiry name contains it. For example, the query "12" matches ids "112" and
                    // "1203".
                    for (int x = 0; x < designs.size(); x++) {
                        if (designs.get(x).id.contains(searchValue) ||
                                designs.get(x).enquiryName.toLowerCase().contains(searchValue.toLowerCase())) {
                            filteredDesigns.add(designs.get(x));
                        }
                    }
                    if (filteredDesigns != null) {
                        // Each keystroke sets a fresh adapter over the new filtered list instead
                        // of notifying the old one.
                        adapter = new DesignListAdapter(SubmitYourOwnDesignListing.this, filteredDesigns);
                        recyclerView.setAdapter(adapter);
                    }
                } else {
                    // Empty text shows the full designs list again and hides the clear button.
                    filteredDesigns.clear();
                    clearSearchButton.setVisibility(View.GONE);
                    adapter = new DesignListAdapter(SubmitYourOwnDesignListing.this, designs);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Setting empty text fires onTextChanged with length 0, which restores the full list.
        clearSearchButton.setOnClickListener(v -> searchField.setText(""));

        // ── RecyclerView ───────────────────────────────────────────────────────
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        // Two columns on tablets and one on phones. The same tablet check also sizes the tab
        // underline.
        RecyclerView.LayoutManager rvManager = ViewUtils.isTabletCheck(this)
                ? new GridLayoutManager(this, 2)
                : new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(rvManager);

        session = new ApiConfig(this);
        NetworkChecker networkChecker = new NetworkChecker(this);
        networkChecker.isConnected();
        // Without a connection only an error dialog appears and no load is made, so the list stays
        // empty until a tab is tapped.
        if (!networkChecker.isConnected()) {
            runOnUiThread(() -> {
                ErrorDialog.getInstance();
                ErrorDialog.show(SubmitYourOwnDesignListing.this,
                        getString(R.string.network_issue_title),
                        getString(R.string.network_issue_message));
            });
        } else {
            // Starts on the first tab, which matches the tab theming applied below.
            dateTabIndex = "0";
            loadDesigns(SessionManager.ConfigStore.resolveSetting(
                    SessionManager.configStore, "user_id"));
        }

        // ── Tab theming ────────────────────────────────────────────────────────
        firstTabButton.setBackground(createTabBackground(
                ThemeColors.getColor("nav_bar_foreground_color"),
                ThemeColors.getColor("nav_bar_bg_color")));
        // The first tab starts selected, with the underlined background and foreground-colored
        // text. The second tab gets a plain background and black text.
        firstTabButton.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        secondTabButton.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        secondTabButton.setTextColor(textColor);

        // Each tab handler swaps the underline background and text colors between the two buttons,
        // sets dateTabIndex, then reloads for that tab.
        firstTabButton.setOnClickListener(v -> {
            firstTabButton.setBackground(createTabBackground(
                    ThemeColors.getColor("nav_bar_foreground_color"),
                    ThemeColors.getColor("nav_bar_bg_color")));
            firstTabButton.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            secondTabButton.setBackground(null);
            secondTabButton.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
            secondTabButton.setTextColor(textColor);
            dateTabIndex = "0";
            loadDesigns(SessionManager.ConfigStore.resolveSetting(
                    SessionManager.configStore, "user_id"));
        });

        secondTabButton.setOnClickListener(v -> {
            secondTabButton.setBackground(createTabBackground(
                    ThemeColors.getColor("nav_bar_foreground_color"),
                    ThemeColors.getColor("nav_bar_bg_color")));
            secondTabButton.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            firstTabButton.setBackground(null);
            firstTabButton.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
            firstTabButton.setTextColor(textColor);
            dateTabIndex = "1";
            loadDesigns(SessionManager.ConfigStore.resolveSetting(
                    SessionManager.configStore, "user_id"));
        });
    }

    // ── Data loading ───────────────────────────────────────────────────────────
    public final void loadDesigns(String userId) {
        // Clearing first empties the shared list while the request is in flight, so adapters built
        // on designs see it as empty.
        designs.clear();
        // Captures the tab this request is for so the success handler can drop responses for a tab
        // the user has left. For example, tapping the second tab while a tab "0" request is
        // pending sets dateTabIndex to "1", so the "0" response is ignored when it arrives.
        final String requestTabIndex = dateTabIndex;
        // UrlBuilder appends the list endpoint path to the session base URL.
        String url = UrlBuilder.build(session, new StringBuilder().append(session.baseUrl), "online_api/v3/CustomDesign/list_custom_designs");
        HashMap<String, String> map = UrlBuilder.mapOf("user_id", userId);
        map.put("date_tab_index", dateTabIndex);
        // The request body carries user_id, date_tab_index and the brand token as company_code.
        map.put("company_code", ThemeConfig.getBrandToken());

        ApiClient.postTimed(this, url, map, true, "syodList",
                "CustomDesign/list_custom_designs", new ApiClient.RequestCallback() {
                    @Override
                    public void onStart() {}

                    @Override
                    public void onSuccess(String result) {
                        if (!requestTabIndex.equals(dateTabIndex)) return;
                        // Cleared again so that two responses for the same tab do not stack their
                        // items.
                        designs.clear();
                        try {
                            // The response must be a JSON array of design objects. Any other shape
                            // throws JSONException and shows the empty view.
                            JSONArray jsonArray = new JSONArray(result);
                            for (int x = 0; x < jsonArray.length(); x++) {
                                CustomDesign obj = new CustomDesign();
                                JSONObject jsonobject = jsonArray.getJSONObject(x);
                                // id is required and throws when absent. The other fields are
                                // copied only when their key is present; otherwise they are left
                                // untouched.
                                obj.id = jsonobject.getString("id");
                                if (jsonobject.has("enquiry_name")) obj.enquiryName = jsonobject.getString("enquiry_name");
                                if (jsonobject.has("piece"))        obj.piece = jsonobject.getString("piece");
                                if (jsonobject.has("size"))         obj.size = jsonobject.getString("size");
                                if (jsonobject.has("length"))       obj.length = jsonobject.getString("length");
                                if (jsonobject.has("weight"))       obj.weight = jsonobject.getString("weight");
                                if (jsonobject.has("remarks"))      obj.remarks = jsonobject.getString("remarks");
                                if (jsonobject.has("created_stamp"))  obj.createdStamp = jsonobject.getString("created_stamp");
                                if (jsonobject.has("user_id"))        obj.userId = jsonobject.getString("user_id");
                                if (jsonobject.has("design_no"))      obj.designNo = jsonobject.getString("design_no");
                                if (jsonobject.has("karat"))          obj.karat = jsonobject.getString("karat");
                                if (jsonobject.has("diamond"))        obj.diamond = jsonobject.getString("diamond");
                                if (jsonobject.has("ref_code"))       obj.refCode = jsonobject.getString("ref_code");
                                if (jsonobject.has("ref_no"))         obj.refNo = jsonobject.getString("ref_no");
                                if (jsonobject.has("stamp"))          obj.stamp = jsonobject.getString("stamp");
                                if (jsonobject.has("karigar_approval")) obj.karigarApproval = jsonobject.getString("karigar_approval");
                                if (jsonobject.has("order_status"))   obj.orderStatus = jsonobject.getString("order_status");
                                if (jsonobject.has("qty_type"))       obj.qtyType = jsonobject.getString("qty_type");
                                if (jsonobject.has("item_name"))      obj.itemName = jsonobject.getString("item_name");
                                if (jsonobject.has("total"))          obj.total = jsonobject.getString("total");
                                if (jsonobject.has("due_date"))       obj.dueDate = jsonobject.getString("due_date");
                                if (jsonobject.has("order_type"))     obj.orderType = jsonobject.getString("order_type");
                                if (jsonobject.has("party_name"))     obj.partyName = jsonobject.getString("party_name");
                                if (jsonobject.has("karigar_client_name")) obj.karigarClientName = jsonobject.getString("karigar_client_name");
                                if (jsonobject.has("worker_name"))    obj.workerName = jsonobject.getString("worker_name");
                                if (jsonobject.has("omsa_order_no"))  obj.omsaOrderNo = jsonobject.getString("omsa_order_no");
                                if (jsonobject.has("distributor"))    obj.distributor = jsonobject.getString("distributor");
                                if (jsonobject.has("retailer"))       obj.retailer = jsonobject.getString("retailer");
                                if (jsonobject.has("category"))       obj.category = jsonobject.getString("category");

                                // file_name is required and must be an array. A missing key
                                // throws, which ends the parse: the designs added so far stay in
                                // the list, but the empty view is shown.
                                JSONArray imageArray = jsonobject.getJSONArray("file_name");
                                obj.fileNames = new ArrayList<>();
                                for (int i = 0; i < imageArray.length(); i++) {
                                    obj.fileNames.add(imageArray.getString(i));
                                }
                                designs.add(obj);
                            }

                            // A non-empty result shows the list with a new adapter. An empty array
                            // hides the list and shows the empty view.
                            if (designs != null && designs.size() > 0) {
                                listContainer.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                adapter = new DesignListAdapter(SubmitYourOwnDesignListing.this, designs);
                                recyclerView.setAdapter(adapter);
                            } else {
                                listContainer.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // On a parse failure the list is hidden and the empty view shown.
                            // listContainer visibility is left as it was.
                            e.printStackTrace();
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Network or server errors show the empty view, and designs stays cleared
                        // from the start of the request. This handler does not check the tab
                        // index.
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
    }

    // ── Helpers ────────────────────────────────────────────────────────────────
    public final LayerDrawable createTabBackground(int fgColor, int bgColor) {
        // The bottom layer is filled with fgColor and the top layer with bgColor.
        Drawable[] layers = new Drawable[2];
        layers[0] = new ColorDrawable(fgColor);
        layers[1] = new ColorDrawable(bgColor);

        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // Layer 0 covers the whole bounds.
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);

        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        // Layer 1 leaves a strip at the bottom uncovered, so fgColor shows as an underline beneath
        // bgColor. The strip is 8 pixels on tablets and 15 on phones.
        if (ViewUtils.isTabletCheck(this)) {
            layerDrawable.setLayerInset(1, 0, 0, 0, 8);
        } else {
            layerDrawable.setLayerInset(1, 0, 0, 0, 15);
        }
        return layerDrawable;
    }
}
