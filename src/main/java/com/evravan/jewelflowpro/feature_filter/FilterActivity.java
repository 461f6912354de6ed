/*
 * Screen for choosing catalogue filters. onCreate reads the incoming MatrixParams, themes the
 * views and posts a FetchParams request whose fields depend on mode and table; FilterLoadListener
 * takes the reply. bindFilters marks which filters hold a value, fills the left list and opens the
 * first filter through showFilter. showFilter swaps the right pane between a min/max slider and a
 * searchable option list. Selections update each FilterForm and are mirrored into
 * AppSession.selectedFilters, which is emptied on create and on back. onQueryTextChange searches
 * the filter at selectedIndex once showFilter has built an option adapter.
 */
package com.evravan.jewelflowpro.feature_filter;

import api.ApiConfig;

import app.base.BaseActivity;

import callbacks.FilterOptionClickListener;

import app.catalogue.model.MatrixParams;

import app.config2.ThemeConfig;

import app.ui.dialogs.ToastHelper;
import app.ui.dialogs.ToolbarHelper;

import app.filter.FilterOptionAdapter;
import app.filter.FilterValueAdapter;

import app.filter.listeners.FilterApplyClickListener;
import app.filter.listeners.FilterLoadListener;
import app.filter.listeners.FilterResetClickListener;
import app.filter.listeners.MaxEditorActionListener;
import app.filter.listeners.MaxFocusListener;
import app.filter.listeners.MinEditorActionListener;
import app.filter.listeners.MinFocusListener;
import app.filter.listeners.RangeChangeListener;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.FilterForm;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;
import network.ApiClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import theme.ThemeColors;
import urls.UrlBuilder;
import app.util3.AppSession;
import app.util3.DrawableFactory;
import app.util3.SessionManager;

/**
 * Filters are fetched from FetchParams
 */
public class FilterActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    public final ArrayList<String> names = new ArrayList<>();
    /**
     * One FilterForm per filter, in the same order as the left list. The filterIndex arguments and
     * selectedIndex all index into this list.
     */
    public ArrayList<FilterForm> filters = new ArrayList<>();
    /**
     * This is the same map object as params.filterMap, so decoding the keyword in onCreate also
     * changes it inside params.
     */
    public HashMap<String, String> extraParams;
    public FilterOptionAdapter filterAdapter;
    /**
     * Stays null until showFilter shows a list-type filter; while it is null, onQueryTextChange
     * does nothing.
     */
    public FilterValueAdapter optionAdapter;
    public RecyclerView filterList;
    public RecyclerView optionList;
    public SearchView searchView;
    public TextView titleView;
    public TextView secondaryTitleView;
    public LinearLayout listLayout;
    public LinearLayout rangeLayout;
    public CrystalRangeSeekbar rangeSeekbar;
    public TextView minLabel;
    public TextView maxLabel;
    public EditText minInput;
    public EditText maxInput;
    public TextView maxLabelHint;
    public TextView minLabelHint;
    public ApiConfig apiConfig;
    /**
     * Replaced in onCreate by the "matrixParams" intent extra; every later read uses that
     * instance.
     */
    public MatrixParams params = new MatrixParams();

    public final String decimalPattern = "#0.000";
    public static final int INITIAL_VALUE = 0;

    /**
     * Written by showFilter and read by onQueryTextChange to choose which filter's values the
     * search box filters.
     */
    public int selectedIndex = 0;

    public ArrayList<String> getNames() {
        return names;
    }

    public ArrayList<FilterForm> getFilters() {
        return filters;
    }

    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    public String getDecimalPattern() {
        return decimalPattern;
    }

    public void setFilters(ArrayList<FilterForm> filters) {
        this.filters = filters;
    }

    // Returns the "custom_label" of the entry whose "field" matches; "null" on a parse error.
    public static String getCustomLabel(JSONArray array, String field) {
        for (int i = 0; i <= array.length(); i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                // Field names compare ignoring case, so "Metal" finds "metal". The first matching
                // entry wins, and its custom_label is returned unchanged. A matching entry without
                // custom_label also lands in the catch.
                if (jsonObject.getString("field").equalsIgnoreCase(field)) {
                    return jsonObject.getString("custom_label");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "null";
            }
        }
        return "";
    }

    // Returns the "is_show_thumb_img" of the entry whose "field" matches; "0" on a parse error.
    public static String getShowThumbImg(JSONArray array, String field) {
        for (int i = 0; i <= array.length(); i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                // This is the same case-insensitive first-match lookup as getCustomLabel,
                // returning is_show_thumb_img instead. A matching entry that lacks that key also
                // ends in the catch and yields "0".
                if (jsonObject.getString("field").equalsIgnoreCase(field)) {
                    return jsonObject.getString("is_show_thumb_img");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "0";
            }
        }
        return "";
    }

    // Returns the "is_multiselect" of the entry whose "field" matches; "null" on a parse error.
    public static String getMultiselect(JSONArray array, String field) {
        for (int i = 0; i <= array.length(); i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                // This is the same lookup again, returning is_multiselect as a raw string, for
                // example "1", rather than a boolean.
                if (jsonObject.getString("field").equalsIgnoreCase(field)) {
                    return jsonObject.getString("is_multiselect");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "null";
            }
        }
        return "";
    }

    // Marks the filters that have a value set, shows the filter list and opens the first filter.
    public static void bindFilters(FilterActivity activity) {
        ArrayList<FilterForm> filters = activity.filters;
        if (filters != null && !filters.isEmpty()) {
            for (int i = 0; i < activity.filters.size(); i++) {
                // A range filter counts as enabled unless its chosen span equals its full bounds.
                // With bounds 0–100, from 0 to 100 gives disabled, while from 10 to 100 gives
                // enabled.
                boolean isRange = activity.filters.get(i).label.equals("range");
                boolean enabled = true;
                // A range filter whose fromText or toText is still null skips this check and is
                // judged by its options list in the else branch.
                if (isRange && activity.filters.get(i).fromText != null && activity.filters.get(i).toText != null) {
                    FilterForm form = activity.filters.get(i);
                    if (activity.filters.get(i).fromText.equals(activity.filters.get(i).lowerLabel)
                            && activity.filters.get(i).toText.equals(activity.filters.get(i).upperLabel)) {
                        enabled = false;
                    }
                    form.enabled = enabled;
                } else {
                    FilterForm form = activity.filters.get(i);
                    // A list filter is enabled only when at least one option is selected; a null
                    // options list counts as none.
                    if (activity.filters.get(i).options == null || activity.filters.get(i).options.size() <= 0) {
                        enabled = false;
                    }
                    form.enabled = enabled;
                }
            }
            ArrayList<FilterForm> loadedFilters = activity.filters;
            FilterOptionClickListener listener = new FilterOptionClickListener(activity);
            FilterOptionAdapter adapter = new FilterOptionAdapter();
            // The adapter starts by highlighting row 0, which matches the showFilter(0) call
            // below, so the left list and the right pane agree.
            adapter.selectedPosition = 0;
            adapter.options = loadedFilters;
            adapter.clickListener = listener;
            activity.filterAdapter = adapter;
            activity.filterList.setAdapter(adapter);
            activity.showFilter(0);
            return;
        }
        // A null or empty filter list tells the user there is nothing to filter and leaves the
        // screen. Leaving also clears the session selections through onBackPressed.
        ToastHelper.show(activity, 0, activity.getString(R.string.fl_no_filters_available));
        activity.onBackPressed();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The shared selection map is emptied after leaving, so choices made here but not applied
        // do not stay in AppSession.
        AppSession sessionObj = AppSession.getInstance();
        sessionObj.selectedFilters.clear();
    }

    /**
     * Lombok lets checked exceptions escape onCreate without a throws clause.
     */
    @SneakyThrows
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fl_filter_view_holder);
        apiConfig = new ApiConfig(this);
        AppSession sessionObj1 = AppSession.getInstance();
        // Start from an empty shared selection; showFilter and setOptionSelected refill it as
        // filters are viewed and changed.
        sessionObj1.selectedFilters.clear();

        // The caller must pass "matrixParams"; if the extra is absent, params is null and the next
        // line throws.
        params = getIntent().getParcelableExtra("matrixParams");
        extraParams = params.filterMap;

        if (extraParams.containsKey("keyword")) {
            String newSearchKey = extraParams.get("keyword");
            // The keyword arrives URL-encoded and is decoded in place, so "gold%20ring" becomes
            // "gold ring". Decoding with the UTF-8 Charset throws no checked exception.
            newSearchKey = URLDecoder.decode(newSearchKey, StandardCharsets.UTF_8);
            extraParams.put("keyword", newSearchKey);
        }

        ToolbarHelper helper = new ToolbarHelper();
        helper.setUp(this, null, getString(R.string.fl_btn_filter));

        filterList = findViewById(R.id.filterList);
        optionList = findViewById(R.id.optionList);
        searchView = findViewById(R.id.searchView);

        searchView.setOnQueryTextListener(this);
        // Expanding and then clearing focus leaves the search field shown open but not focused
        // when the screen appears.
        searchView.onActionViewExpanded();
        searchView.clearFocus();
        searchView.setBackgroundColor(ThemeColors.getColor("search_bar_bg_color"));
        EditText searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(ThemeColors.getColor("search_bar_fg_color"));
        searchText.setHintTextColor(ThemeColors.getColor("search_bar_fg_color"));
        titleView = findViewById(R.id.title);
        secondaryTitleView = findViewById(R.id.title2);
        titleView.setTextColor(ThemeColors.getColor("filter_option_title_fg_color"));
        secondaryTitleView.setTextColor(ThemeColors.getColor("filter_option_title_fg_color"));
        listLayout = findViewById(R.id.listLayout);
        listLayout.setVisibility(View.GONE);
        LinearLayout filterOptionsLayoutToSetColor = findViewById(R.id.filterOptionsLayoutToSetColor);
        filterOptionsLayoutToSetColor.setBackgroundColor(ThemeColors.getColor("filter_option_bg_color"));
        LinearLayout filterSubOptionsLayoutToSetColor = findViewById(R.id.filterSubOptionsLayoutToSetColor);
        filterSubOptionsLayoutToSetColor.setBackgroundColor(ThemeColors.getColor("filter_content_bg_color"));
        LinearLayout fsv_bottom_toolbar = findViewById(R.id.fsv_bottom_toolbar);
        fsv_bottom_toolbar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));
        findViewById(R.id.fl_hairline_top).setBackgroundColor(ThemeColors.getColor("fsv_hairline_color"));
        findViewById(R.id.fl_hairline_bottom).setBackgroundColor(ThemeColors.getColor("fsv_hairline_color"));
        rangeLayout = findViewById(R.id.rangeLayout);
        rangeLayout.setVisibility(View.GONE);
        rangeSeekbar = findViewById(R.id.rangeSeekbar);
        minLabel = findViewById(R.id.minLabel);
        maxLabel = findViewById(R.id.maxLabel);
        minInput = findViewById(R.id.minInput);
        maxInput = findViewById(R.id.maxInput);
        maxLabelHint = findViewById(R.id.minLabelHint);
        minLabelHint = findViewById(R.id.maxLabelHint);

        minInput.setTextColor(ThemeColors.getColor("filter_content_fg_color"));
        minInput.setHintTextColor(ThemeColors.getColor("filter_content_fg_color"));
        maxInput.setTextColor(ThemeColors.getColor("filter_content_fg_color"));
        maxInput.setHintTextColor(ThemeColors.getColor("filter_content_fg_color"));
        maxLabelHint.setTextColor(ThemeColors.getColor("filter_content_fg_color"));
        minLabelHint.setTextColor(ThemeColors.getColor("filter_content_fg_color"));
        minLabel.setTextColor(ThemeColors.getColor("filter_content_fg_color"));
        maxLabel.setTextColor(ThemeColors.getColor("filter_content_fg_color"));

        TextView applyButton = findViewById(R.id.applyButton);
        applyButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        applyButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        applyButton.setOnClickListener(new FilterApplyClickListener(this));
        TextView resetButton = findViewById(R.id.resetButton);
        // The shared DrawableFactory instance is created on first use, before the reset button's
        // rounded border is built.
        if (DrawableFactory.instance == null) {
            DrawableFactory.instance = new DrawableFactory();
        }
        resetButton.setBackground(DrawableFactory.createRoundRect(this, ThemeColors.getColor("btn_secondary_border_color"), 0, 4, 2));
        resetButton.setTextColor(ThemeColors.getColor("btn_secondary_foreground_color"));
        resetButton.setOnClickListener(new FilterResetClickListener(this));

        LinearLayoutManager filterListLayout = new LinearLayoutManager(getApplicationContext());
        filterListLayout.setOrientation(RecyclerView.VERTICAL);
        filterList.setLayoutManager(filterListLayout);

        LinearLayoutManager optionListLayout = new LinearLayoutManager(getApplicationContext());
        optionListLayout.setOrientation(RecyclerView.VERTICAL);
        optionList.setLayoutManager(optionListLayout);

        // The request URL is the configured base URL followed by the FetchParams endpoint path.
        String url = UrlBuilder.build(apiConfig,
                new StringBuilder().append(apiConfig.baseUrl), "online_api/v3/FetchParams");

        // This local map shadows the params field, which is why the MatrixParams fields below are
        // reached through this.params.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SessionManager.ConfigStore.getValue(SessionManager.store, "user_id"));
        params.put("table", this.params.whichMaster);
        params.put("cat_id", this.params.categoryId);
        params.put("collection_id", this.params.collectionId);
        params.put("company_code", ThemeConfig.getBrandToken());

        String mode = this.params.mode;
        // "filter", in any letter case, is sent as an empty mode, so none of the mode-specific
        // branches below fire for it.
        if (mode.equalsIgnoreCase("filter")) {
            mode = "";
        }
        params.put("mode", mode);
        // The mode checks differ in case rules: my_catalogue, order and product_search_online must
        // match exactly, while featuredBased and "filter" ignore case.
        if (mode.equals("my_catalogue")) {
            params.put("catalogue_id", this.params.myCatalogueId);
        }
        if (mode.equalsIgnoreCase("featuredBased")) {
            params.put("featured_id", this.params.featuredId);
        }
        if (mode.equals("order")) {
            params.put("order_id", this.params.orderId);
        }

        // When isWishlistMode accepts the mode, lanlaNexId is sent under wishlist_id.
        if (com.google.gson.internal.b_2.isWishlistMode(mode)) {
            params.put("wishlist_id", this.params.lanlaNexId);
        }
        if (mode.equals("product_search_online")) {

            AppSession session = AppSession.getInstance();
            // The product_search_based_on setting picks the key for the search text: item_code
            // sends search_item_code, keyword (any case) sends keyword, and anything else sends
            // mfg_code. The setting must be present, or the comparison throws.
            if (session.settings.get("product_search_based_on").equals("item_code"))
                params.put("search_item_code", this.params.searchQuery);
            else if (session.settings.get("product_search_based_on").equalsIgnoreCase("keyword")) {
                params.put("keyword", this.params.searchQuery);
            } else
                params.put("mfg_code", this.params.searchQuery);

            // Every searchMap entry is added last, so it overwrites any same-named key set above.
            params.putAll(this.params.searchMap);
        }

        // The design_master table, in any case, sends the selected design status; every other
        // table sends the inventory status.
        if (this.params.whichMaster.equalsIgnoreCase("design_master")) {
            params.put("design_status", AppSession.getInstance().settings.get("selected_design_status_master"));
        } else {
            params.put("inventory_status", AppSession.getInstance().settings.get("selected_inventory_status_master"));
        }
        // The reply is handled by FilterLoadListener, not in this class.
        ApiClient.postWithLoading(this, url, params, Request.Method.POST,
                false, "FilterActivity", "FetchParams", new FilterLoadListener(this));
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra, because the list is already narrowed as the text changes.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // The search only acts once a list filter has been shown, and it always searches the
        // filter at selectedIndex.
        if (filters != null && optionAdapter != null) {
            ArrayList<String> labels = new ArrayList<>();
            ArrayList<String> images = new ArrayList<>();
            // This is a case-insensitive substring match, so typing "GOL" keeps both "Gold" and
            // "Rose Gold".
            newText = newText.toLowerCase();
            if (newText.isEmpty()) {
                labels.addAll(filters.get(selectedIndex).availableValues);
                images.addAll(filters.get(selectedIndex).choices);
            } else {
                // labels and images are filled in step, so each kept label keeps its own
                // thumbnail. This relies on choices being at least as long as availableValues.
                for (int i = 0; i < filters.get(selectedIndex).availableValues.size(); ++i) {
                    if (filters.get(selectedIndex).availableValues.get(i).toLowerCase().contains(newText)) {
                        labels.add(filters.get(selectedIndex).availableValues.get(i));
                        images.add(filters.get(selectedIndex).choices.get(i));
                    }
                }
            }
            // The adapter is switched to mapByValue for the searched lists, while showFilter
            // builds it with mapByValue false for the full list.
            optionAdapter.mapByValue = true;
            optionAdapter.labels = labels;
            optionAdapter.thumbUrls = images;
            optionAdapter.notifyDataSetChanged();
        }
        return false;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setOptionSelected(int optionIndex, int filterIndex, boolean selected) {
        if (selected) {
            filters.get(filterIndex).flags.set(optionIndex, true);
            if (filters.get(filterIndex).selectedValues.get(optionIndex).equals("0")) {
                filters.get(filterIndex).options.add(filters.get(filterIndex).availableValues.get(optionIndex));
            } else {
                // A non-"0" value is added only if it is not already in options, so repeated taps
                // do not duplicate it.
                if (!filters.get(filterIndex).options.contains(filters.get(filterIndex).selectedValues.get(optionIndex))) {
                    filters.get(filterIndex).options.add(filters.get(filterIndex).selectedValues.get(optionIndex));
                }
            }

        } else {
            filters.get(filterIndex).flags.set(optionIndex, false);
            if (filters.get(filterIndex).selectedValues.get(optionIndex).equals("0")) {
                filters.get(filterIndex).options.remove(filters.get(filterIndex).availableValues.get(optionIndex));
            } else {
                // List.remove drops only the first equal entry.
                filters.get(filterIndex).options.remove(filters.get(filterIndex).selectedValues.get(optionIndex));
            }
        }
        AppSession sessionObj1 = AppSession.getInstance();
        // The session map is keyed by the lowercased title and holds the same options list object,
        // so later edits to options appear there too.
        sessionObj1.selectedFilters.put(filters.get(filterIndex).title.toLowerCase(), filters.get(filterIndex).options);
        // enabled follows whether anything is chosen now, and notifying filterAdapter redraws the
        // left list with that state.
        filters.get(filterIndex).enabled = filters.get(filterIndex).options != null && filters.get(filterIndex).options.size() > 0;
        filterAdapter.notifyDataSetChanged();
    }

    public final void showFilter(final int filterIdx) {
        // The search text is reset on every switch of filter, so a query typed for one filter
        // never carries over to the next.
        searchView.setQuery("", false);
        searchView.clearFocus();
        selectedIndex = filterIdx;
        if (filters == null || filters.size() <= filterIdx) {
            return;
        }
        final FilterForm form = filters.get(filterIdx);
        if (form == null) {
            return;
        }
        // Fresh lists are created on each call, so the form only refers to the shared range
        // widgets as they are bound now.
        form.sliders = new ArrayList<>();
        form.inputs = new ArrayList<>();
        form.hints = new ArrayList<>();
        titleView.setText(form.subtitle);
        searchView.setQueryHint("Search " + form.subtitle);
        // A label of "range" selects the min/max slider pane; any other label shows the searchable
        // option list.
        if (form.label.equals("range")) {
            rangeLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
            // Each input and the slider is tagged with the filter index as a string, for example
            // "2", so the index travels with the view.
            minInput.setTag(filterIdx + "");
            maxInput.setTag(filterIdx + "");
            rangeSeekbar.invalidate();
            float min_val;

            rangeSeekbar.setTag(filterIdx + "");
            rangeSeekbar.p = ThemeColors.getColor("filter_content_fg_color");
            rangeSeekbar.r = ThemeColors.getColor("highlight_color");
            rangeSeekbar.t = ThemeColors.getColor("highlight_color");
            rangeSeekbar.s = ThemeColors.getColor("highlight_color");
            rangeSeekbar.u = ThemeColors.getColor("highlight_color");
            rangeSeekbar.q = ThemeColors.getColor("highlight_color");
            rangeSeekbar.o = (float) 5;
            if (form.defaultUnit.equalsIgnoreCase("Pieces")){
                rangeSeekbar.n = 2;
            }else{
                rangeSeekbar.n = 1;
            }
            form.sliders.add(rangeSeekbar);
            form.inputs.add(minInput);
            form.hints.add(maxInput);

            // upperLabel and lowerLabel are the full bounds of the filter. Each is applied only
            // when non-empty, and it must parse as a float.
            if (null != form.upperLabel && !form.upperLabel.isEmpty()) {
                rangeSeekbar.c = rangeSeekbar.g = Float.parseFloat(form.upperLabel);
                maxInput.setText(form.upperLabel);
                maxLabel.setText(form.upperLabel);
            }
            if (null != form.lowerLabel && !form.lowerLabel.isEmpty()) {
                rangeSeekbar.b = rangeSeekbar.f = Float.parseFloat(form.lowerLabel);
                minInput.setText(form.lowerLabel);
                minLabel.setText(form.lowerLabel);
            }

            String startFilterText = null;
            String endFilterText = null;

            // Saved start and end values take priority. If the start is at or above the lower
            // bound, the thumbs go to the saved pair; otherwise both thumbs reset to the full
            // bounds. With bounds 10–500, a saved 20–200 stays 20–200, but a saved 5–200 becomes
            // 10–500.
            if (form.startValue != null && form.endValue != null) {
                min_val = Float.parseFloat(form.startValue);
                float max_database_val = Float.parseFloat(form.lowerLabel);
                if (min_val >= max_database_val) {
                    rangeSeekbar.d = rangeSeekbar.h = Float.parseFloat(form.startValue);
                    rangeSeekbar.e = rangeSeekbar.i = Float.parseFloat(form.endValue);
                    rangeSeekbar.b();
                } else {
                    rangeSeekbar.d = rangeSeekbar.h = Float.parseFloat(form.lowerLabel);
                    rangeSeekbar.e = rangeSeekbar.i = Float.parseFloat(form.upperLabel);
                    rangeSeekbar.b();
                }
            } else {
                // Without saved values, fromText and toText, when set, are copied into startValue
                // and endValue, so the next visit takes the branch above.
                if (form.fromText != null) {
                    startFilterText = form.fromText;
                    endFilterText = form.toText;
                    minInput.setText(form.fromText);
                    maxInput.setText(form.toText);
                    minLabel.setText(form.fromText);
                    maxLabel.setText(form.toText);
                    form.startValue = (form.fromText);
                    form.endValue = (form.toText);
                    // The clear icon on the left-list row is hidden when the range equals the full
                    // bounds and shown otherwise. If no child view exists at that index, nothing
                    // changes.
                    View view = filterList.getChildAt(filterIdx);
                    if (view != null) {
                        ImageView img = view.findViewById(R.id.filterClear);
                        if (form.startValue.equals(form.lowerLabel) && form.endValue.equals(form.upperLabel)) {
                            img.setVisibility(View.GONE);
                        } else {
                            img.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (startFilterText != null || endFilterText != null) {
                    // startFilterText is non-null only when fromText was copied above, and toText
                    // must then parse as a float as well.
                    rangeSeekbar.d = rangeSeekbar.h = Float.parseFloat(startFilterText);
                    rangeSeekbar.e = rangeSeekbar.i = Float.parseFloat(endFilterText);
                    rangeSeekbar.b();
                } else {

                    //setting initial min max values on slider
                    startFilterText = form.lowerLabel;
                    endFilterText = form.upperLabel;
                    // Both bounds must be non-empty, or the slider keeps whatever thumbs it had
                    // from the previous filter.
                    if (startFilterText != null && !startFilterText.isEmpty()
                            && endFilterText != null && !endFilterText.isEmpty()) {
                        rangeSeekbar.d = rangeSeekbar.h = Float.parseFloat(startFilterText);
                        rangeSeekbar.e = rangeSeekbar.i = Float.parseFloat(endFilterText);
                        rangeSeekbar.b();
                    }
                }
            }

            // The listeners are rebound on every call, so they act on the form shown now rather
            // than on an earlier one.
            minInput.setOnFocusChangeListener(new MinFocusListener(this, form));
            maxInput.setOnFocusChangeListener(new MaxFocusListener(this, form));
            minInput.setOnEditorActionListener(new MinEditorActionListener(this));
            maxInput.setOnEditorActionListener(new MaxEditorActionListener(this));
            rangeSeekbar.setOnRangeSeekbarChangeListener(new RangeChangeListener(this, form));

        } else {
            rangeLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            // options gathers what goes into the session: the id, or the display text when the id
            // is "0". avlOptions gathers the display text of each flagged entry and serves as the
            // adapter's selection.
            ArrayList<String> options = new ArrayList<>();
            ArrayList<String> avlOptions = new ArrayList<>();
            for (int i = 0; i < form.selectedValues.size(); ++i) {
                if (form.flags.get(i)) {
                    avlOptions.add(form.availableValues.get(i));
                    if (form.selectedValues.get(i).equals("0")) {
                        options.add(form.availableValues.get(i));
                    } else {
                        options.add(form.selectedValues.get(i));
                    }
                }
            }
            boolean isMultiSelect;
            // A minValue of "1" marks the filter as multi-select; any other value, including an
            // empty one, means single-select.
            if (form.minValue.equals("1")) {
                isMultiSelect = true;
            } else {
                isMultiSelect = false;
            }

            // turning off multi select for size
            if (form.title.equalsIgnoreCase("size") && (params.whichMaster.equalsIgnoreCase("design_master")
                    ? AppSession.getInstance().settings.get("filter_size_multiselect").equalsIgnoreCase("No")
                    : AppSession.getInstance().settings.get("filter_size_multiselect_im").equalsIgnoreCase("No"))) {
                isMultiSelect = false;
            }

            FilterValueAdapter adapter = new FilterValueAdapter();
            adapter.mapByValue = false;
            adapter.lastSelected = "";
            adapter.listener = this;
            adapter.filterKey = form.title;
            // values and labels share the same availableValues list. thumbUrls comes from choices
            // and layoutMode from maxValue.
            adapter.values = form.availableValues;
            adapter.selected = avlOptions;
            adapter.labels = form.availableValues;
            adapter.activity = this;
            adapter.multiSelect = isMultiSelect;
            adapter.filterIndex = filterIdx;
            adapter.thumbUrls = form.choices;
            adapter.layoutMode = form.maxValue;
            // In single-select mode, the first flagged value becomes lastSelected; with nothing
            // flagged, lastSelected stays empty.
            if (!isMultiSelect && avlOptions.size() > 0) {
                adapter.lastSelected = avlOptions.get(0);
            }
            optionAdapter = adapter;

            optionList.setAdapter(optionAdapter);
            // A width filter is stored under "width_value" using the form's own options list.
            // Every other filter is stored under its lowercased title using the freshly built
            // options list.
            if (this.filters.get(filterIdx).title.equalsIgnoreCase("width")) {
                AppSession session = AppSession.getInstance();
                session.selectedFilters.put("width_value", this.filters.get(filterIdx).options);
            } else {
                AppSession session = AppSession.getInstance();
                session.selectedFilters.put(form.title.toLowerCase(), options);
            }
        }
    }
}
