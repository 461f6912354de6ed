/*
 * Shows the signed-in user's orders as a paged grid, with two date tabs, a search box and a row of
 * filter chips. onCreate themes the views and builds the list, then calls fetchOrderCount. On a
 * nonzero count that calls fetchOrders, which parses one page of orders into the shared orders
 * list, updates the adapter and switches between the list and the empty-state layout. A scroll
 * listener requests further pages while totalOrderCount exceeds loadedOrderCount, with loadingMore
 * blocking overlapping requests. Tab clicks and chip selections reset page to 0 and start again
 * from the count request, and dateTabIndex is sent with every request.
 */
package com.evravan.jewelflowpro.feature_order;

import app.config2.ThemeConfig;


import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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

import app.base.BaseActivity;
import app.cart.SimpleOrderAdapter;
import app.diamond.ui.SpacingItemDecoration;
import app.presenter.ButtonSelector;
import app.ui.dialogs.ToolbarHelper;
import app.util3.AppLogger;
import app.util3.ErrorDialog;
import app.util3.SessionManager;
import app.util3.ViewUtils;
import network.ApiClient;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Order;
import api.ApiConfig;
import prefs.NetworkChecker;
import androidx.core.content.ContextCompat;
import theme.ThemeColors;
import urls.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared by the UI callbacks and the network callbacks.
 */
public class AllOrders extends BaseActivity {
    public EditText searchField;
    public ImageView clearSearchButton;
    public RecyclerView ordersRecyclerView;
    public GridLayoutManager layoutManager;
    /**
     * The list bound to the adapter whenever the search box is empty. fetchOrders appends to it or
     * replaces its contents, and tab clicks clear it.
     */
    public final ArrayList<Order> orders = new ArrayList<>();
    public SimpleOrderAdapter ordersAdapter;
    public int defaultTextColor;
    public LinearLayout filterContainer;
    public Button firstTabButton, secondTabButton;
    /**
     * Set to true by the scroll listener before a page request, and set back to false when
     * fetchOrders gets a response or an error. This stops one scroll gesture from starting several
     * requests for the same page.
     */
    public boolean loadingMore;
    /**
     * Taken from the adapter's list size after each page is added, and compared with
     * totalOrderCount to decide whether another page exists.
     */
    public int loadedOrderCount;
    /**
     * Sent as page_size with each page request, so the server returns at most 20 orders per call.
     */
    public final int pageSize = 20;
    public RelativeLayout listContainer;
    /**
     * Rebuilt from the loaded orders on every non-empty change to the search text.
     */
    public ArrayList<Order> filteredOrders = new ArrayList<>();
    /**
     * Parsed from the count field of the get_order_count response.
     */
    public int totalOrderCount;
    public LinearLayout emptyStateLayout;
    /**
     * "0" while the first tab is selected and "1" for the second, sent as date_tab_index in both
     * requests.
     */
    public String dateTabIndex = "0";
    /**
     * Zero-based page index. When a response arrives and page is 0, fetchOrders replaces the list;
     * any higher value appends to it.
     */
    public int page = 0;
    /**
     * Its online field is the base of both endpoint URLs, and it is assigned in onCreate before
     * the first request is made.
     */
    public ApiConfig urlBuilder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_orders);
        // Text colour used for whichever tab is not selected.
        defaultTextColor = Color.BLACK;
        if (getIntent() != null && getIntent().hasExtra("mode")) {
            getIntent().getStringExtra("mode");
        }
        ToolbarHelper toolbarHelper = new ToolbarHelper();
        toolbarHelper.setup(this, null, "All Orders");

        // Recolours the shadowColor layer of the order grid cell drawable with the theme's
        // navigation bar background. The second setColor call overrides the first.
        LayerDrawable gridCell = (LayerDrawable) ContextCompat.getDrawable(this, R.drawable.order_grid_cell);
        GradientDrawable bg = (GradientDrawable) gridCell.findDrawableByLayerId(R.id.shadowColor);
        bg.setColor(Color.BLACK);
        bg.setColor(ThemeColors.getColor("nav_bar_bg_color"));
        LinearLayout allOrdersRoot = findViewById(R.id.allOrders);
        allOrdersRoot.setBackgroundColor(ThemeColors.getColor("all_order_bg_color"));

        // The first tab starts selected: it gets the layered underline background and the
        // foreground text colour, while the second tab gets the plain bar colour and the default
        // text colour.
        firstTabButton = findViewById(R.id.tab);
        LayerDrawable d = createTabBackground(
                ThemeColors.getColor("nav_bar_foreground_color"),
                ThemeColors.getColor("nav_bar_bg_color")
        );
        firstTabButton.setBackground(d);
        firstTabButton.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        secondTabButton = findViewById(R.id.tabsecond);
        secondTabButton.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        secondTabButton.setTextColor(defaultTextColor);
        listContainer = findViewById(R.id.recycler_grd_first);
        searchField = findViewById(R.id.searchField);
        clearSearchButton = findViewById(R.id.clearSearchButton);
        // The orders list is still empty when this runs, so the container starts hidden;
        // fetchOrders shows it once rows arrive.
        if (orders != null && orders.size() > 0) {
            listContainer.setVisibility(View.VISIBLE);
        } else {
            listContainer.setVisibility(View.GONE);
        }
        searchField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The field's current length decides the branch, so the full list is restored
                // only once the text is empty.
                if (s.length() > 0) {
                    clearSearchButton.setVisibility(View.VISIBLE);
                    // The query is trimmed and lower-cased and matched as a substring of
                    // orderNumber, so "12" matches both "112" and "1203".
                    String query = s.toString().trim().toLowerCase();
                    filteredOrders.clear();

                    clearSearchButton.setVisibility(View.VISIBLE);
                    filteredOrders = new ArrayList<>();
                    // Only orders that are already loaded are searched; pages not yet fetched from
                    // the server are not included.
                    for (int i = 0; i < orders.size(); i++) {
                        if (orders.get(i).orderNumber.contains(query)) {
                            filteredOrders.add(orders.get(i));
                        }
                    }
                    // When nothing matches, the adapter is bound to the empty filtered list, so no
                    // results are shown.
                    if (filteredOrders != null) {
                        ordersAdapter = new SimpleOrderAdapter(AllOrders.this, filteredOrders);
                        ordersRecyclerView.setAdapter(ordersAdapter);
                        ordersAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty box rebinds a new adapter to the full orders list, so pages fetched
                    // later show up through it again.
                    filteredOrders.clear();
                    clearSearchButton.setVisibility(View.GONE);
                    ordersAdapter = new SimpleOrderAdapter(AllOrders.this, orders);
                    ordersRecyclerView.setAdapter(ordersAdapter);
                    ordersAdapter.notifyDataSetChanged();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Clearing the text fires onTextChanged with length 0, and that branch restores
                // the full list and hides this button.
                searchField.setText("");
            }
        });
        emptyStateLayout = findViewById(R.id.emptyOrdersLayout);
        ImageView dummyImage = findViewById(R.id.dummyOrderImage);
        ordersRecyclerView = (RecyclerView) findViewById(R.id.dynamic_grd_first);
        ordersRecyclerView.setBackgroundColor(ThemeColors.getColor("all_order_bg_color"));
        ordersRecyclerView.setHasFixedSize(true);
        // The ViewUtils instance is created on first use, before isTabletCheck is called;
        // createTabBackground uses the same guard.
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        // Tablets show three columns, phones one
        if (ViewUtils.isTabletCheck(AllOrders.this)) {
            layoutManager = new GridLayoutManager(this, 3);
            ordersRecyclerView.addItemDecoration(new SpacingItemDecoration(4, 2));
        } else {
            layoutManager = new GridLayoutManager(this, 1);
            ordersRecyclerView.addItemDecoration(new SpacingItemDecoration(4, 1));
        }
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        ordersRecyclerView.setLayoutManager(layoutManager);
        // Must be assigned before fetchOrderCount runs below, because both fetch methods read
        // urlBuilder.online.
        urlBuilder = new ApiConfig(AllOrders.this);
        NetworkChecker networkChecker = new NetworkChecker(AllOrders.this);
        networkChecker.isConnected();
        // Without a connection only the error dialog appears and no request is sent. The tab and
        // chip listeners registered below can still start a request later.
        if (!networkChecker.isConnected()) {
            runOnUiThread(
                    new Runnable() {
                        public void run() {

                            ErrorDialog.getInstance();
                            ErrorDialog.show(AllOrders.this, "Internet Connection", "You don't have internet connection");
                        }
                    });
        } else {
            // Matches the first tab, which was styled as selected above.
            dateTabIndex="0";
            String userId = SessionManager.ConfigStore.resolveSetting(
                    SessionManager.configStore,
                    "user_id"
            );
            fetchOrderCount(userId);
        }
        // Clears the list and notifies the adapter so stale rows disappear at once, resets page to
        // 0, swaps the tab styling and requests the new count. If that count is "0", fetchOrders
        // is not called and the list stays empty.
        firstTabButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dateTabIndex = "0";
                orders.clear();

                if (ordersAdapter != null) {
                    ordersAdapter.notifyDataSetChanged();
                }
                page = 0;

                LayerDrawable d = createTabBackground(
                        ThemeColors.getColor("nav_bar_foreground_color"),
                        ThemeColors.getColor("nav_bar_bg_color")
                );
                firstTabButton.setBackground(d);
                firstTabButton.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
                // Clearing the layered underline drawable first leaves a flat bar-coloured
                // background on the deselected tab.
                secondTabButton.setBackground(null);
                secondTabButton.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                secondTabButton.setTextColor(defaultTextColor);
                String userId = SessionManager.ConfigStore.resolveSetting(
                        SessionManager.configStore,
                        "user_id"
                );
                fetchOrderCount(userId);
            }
        });
        // Mirrors the first tab's handler, with dateTabIndex "1" and the styling of the two tabs
        // reversed.
        secondTabButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dateTabIndex = "1";
                orders.clear();

                if (ordersAdapter != null) {
                    ordersAdapter.notifyDataSetChanged();
                }
                page = 0;
                LayerDrawable d = createTabBackground(
                        ThemeColors.getColor("nav_bar_foreground_color"),
                        ThemeColors.getColor("nav_bar_bg_color")
                );
                secondTabButton.setBackground(d);
                secondTabButton.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
                firstTabButton.setBackground(null);
                firstTabButton.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                firstTabButton.setTextColor(defaultTextColor);
                String userId = SessionManager.ConfigStore.resolveSetting(
                        SessionManager.configStore,
                        "user_id"
                );
                fetchOrderCount(userId);
            }
        });
        ordersRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int totalItemCount = layoutManager.getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();

                // True once the last visible position is within 3 of the item count. With 20
                // items, position 17 gives 17 + 3 = 20 >= 20, which is true, while position 16
                // gives 19, which is false.
                boolean isLast = (lastVisible + 3 >= totalItemCount);
                AppLogger.logDebug("response", "totalItemCount "+totalItemCount);
                AppLogger.logDebug("response", "lastVisible "+lastVisible);
                AppLogger.logDebug("response", "lastVisible "+isLast);
                AppLogger.logDebug("response", "lastVisible "+(totalOrderCount > loadedOrderCount));
                AppLogger.logDebug("response", "lastVisible "+loadingMore);
                AppLogger.logDebug("response", "lastVisible "+(totalItemCount > 0 && isLast)) ;
                // Load the next page when near the end and more orders remain
                if (totalOrderCount > loadedOrderCount && totalItemCount > 0 && isLast && !loadingMore) {
                    // The flag is raised before the request so that later scroll events skip this
                    // branch. page is advanced first so fetchOrders sends the next index, and its
                    // error handler steps page back on failure.
                    loadingMore = true;
                    page+=1;
                    String userId = SessionManager.ConfigStore.resolveSetting(
                            SessionManager.configStore, "user_id"
                    );

                    fetchOrders(userId);
                }
            }
        });

        filterContainer = (LinearLayout) findViewById(R.id.filterContainer);
        ArrayList<String> filterList = new ArrayList<>();
        filterList.add("Last 30 Days");
        filterList.add("Past Enquiries");
        filterList.add("Design Based");
        filterList.add("Inventory Based");

        // Builds single-select filter chips with "Last 30 Days" preselected. All options are set
        // before buildRecyclerView is called at the end.
        ButtonSelector buttonSelector = ButtonSelector.create(this);
        buttonSelector.height = 50;
        buttonSelector.layoutType = 36665;
        buttonSelector.gridMode = 36662;
        buttonSelector.setItems(filterList);
        buttonSelector.itemSpacing = 12;
        buttonSelector.singleSelectMode = true;
        buttonSelector.selectedValue = "Last 30 Days";
        buttonSelector.scrollToSelection = false;
        // The selected value is not passed on. The count request uses the current dateTabIndex,
        // and page is reset to 0 so that the response replaces the list.
        buttonSelector.itemSelectListener = (position, value) -> {
            page = 0;
            String userId = SessionManager.ConfigStore.resolveSetting(
                    SessionManager.configStore,
                    "user_id"
            );
            fetchOrderCount(userId);
        };
        filterContainer.addView(buttonSelector.buildRecyclerView());
    }

    /**
     * Posts user_id, date_tab_index and company_code to the get_order_count endpoint and stores
     * the returned count in totalOrderCount. Unless the count text is "0", it then requests the
     * current page through fetchOrders, so callers reset page first to get a fresh first page. A
     * failed request leaves the screen as it was.
     */
    public final void fetchOrderCount(String userId) {
        StringBuilder builder = new StringBuilder().append(urlBuilder.online);
        // The full URL is the online base followed by the endpoint path, joined by
        // UrlBuilder.build.
        String URL = UrlBuilder.build(urlBuilder, builder, "online_api/v3/Orders/get_order_count");
        HashMap<String, String> paramsList = UrlBuilder.hashMapOf("user_id", userId);
        paramsList.put("date_tab_index", dateTabIndex);
        paramsList.put("company_code", ThemeConfig.getBrandToken());
        ApiClient.postTimed(this, URL, paramsList, true, "AllOrder", "get_order_count", new ApiClient.RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                // Handle success
                try {
                    JSONObject jObj = null;
                    jObj = new JSONObject(response);
                    String c = jObj.getString("count");
                    AppLogger.logDebug("response", "response--" + "count" + " " + c);
                    // With a count of 45 and 20 per page, paging stops after page 2: loaded totals
                    // of 20 and 40 are below 45, and 45 is not.
                    totalOrderCount = Integer.parseInt(c);
                    if (!c.equalsIgnoreCase("0")) {
                        // The user id is read again from the session store rather than reused from
                        // the outer call.
                        String userId = SessionManager.ConfigStore.resolveSetting(
                                SessionManager.configStore,
                                "user_id"
                        );
                        fetchOrders(userId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });

    }

    /**
     * Posts the current page and pageSize with the user, tab and company code, and expects a JSON
     * array of order objects. Each object becomes an Order that is added to the shared list. The
     * adapter and the visibility of the list and empty-state views are then updated from that
     * list.
     */
    public final void fetchOrders(String userId) {
        StringBuilder builder = new StringBuilder().append(urlBuilder.online);
        String ORDER_URL = UrlBuilder.build(urlBuilder, builder, "online_api/v3/Orders");
        HashMap<String, String> paramsList = UrlBuilder.hashMapOf("user_id", userId);
        paramsList.put("date_tab_index", dateTabIndex);
        paramsList.put("page", String.valueOf(page));
        paramsList.put("page_size", String.valueOf(pageSize));
        paramsList.put("company_code", ThemeConfig.getBrandToken());
        ApiClient.postTimed(this, ORDER_URL, paramsList, true, "AllOrder", "Orders", new ApiClient.RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                // Handle success
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // page is read when the response arrives: 0 replaces the list, and any later
                    // page appends to it, so page 1 adds up to 20 more rows.
                    boolean isLoadMore = page != 0;
                    if (!isLoadMore) {
                        orders.clear();
                    }
                    loadingMore = false;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        Order order = new Order();
                        // orderNumber, which the search box matches against, holds the id field,
                        // and orderId holds voucher_no.
                        order.orderNumber = obj.getString("id");
                        order.orderId = obj.getString("voucher_no");
                        order.hashedId = obj.getString("random_string");
                        order.orderDate = obj.getString("order_date");
                        // optString returns an empty string for a missing key instead of throwing.
                        order.orderUrl = obj.optString("order_url");
                        order.categoryWiseOrderUrl = obj.optString("cat_wise_order_url");
                        // getString, getJSONArray and getJSONObject throw JSONException when their
                        // key is missing. That jumps to the catch below, and the adapter update
                        // for this response is skipped.
                        obj.getString("product_count");
                        obj.getString("client_id");
                        // Both flags fall back to "No" when the server omits them.
                        order.canCancelOrder = obj.has("can_cancel_order")
                                ? obj.getString("can_cancel_order")
                                : "No";
                        order.isDefaultStatus = obj.has("is_default_status")
                                ? obj.getString("is_default_status")
                                : "No";
                        if (obj.has("client_name")) {
                            order.customerName = obj.getString("client_name");
                        } else {
                            order.customerName = "";
                        }
                        if (obj.has("session_name")) {
                            order.sessionName = obj.getString("session_name");
                        } else {
                            order.sessionName = "";
                        }
                        // distributor, retailer and voucherType keep whatever default Order gives
                        // them when the key is absent.
                        if (obj.has("distributor")) {
                            order.distributor = obj.getString("distributor");
                        }
                        if (obj.has("retailer")) {
                            order.retailer = obj.getString("retailer");
                        }
                        if (obj.has("voucher_type")) {
                            order.voucherType = obj.getString("voucher_type");
                        }
                        JSONArray finalizeFieldsData = obj.getJSONArray("finalize_fields_data");
                        // A fresh list is created per order, holding one key/value pair for each
                        // entry of finalize_fields_data.
                        order.finalizeFields = new ArrayList<>();
                        for (int j = 0; j < finalizeFieldsData.length(); j++) {
                            JSONObject finalizeField = finalizeFieldsData.getJSONObject(j);
                            Order.FinalizeField fields = new Order.FinalizeField();
                            fields.key = finalizeField.getString("key");
                            fields.value = finalizeField.getString("value");
                            if (finalizeField.has("retailer")) {
                                finalizeField.getString("retailer");
                            }
                            if (finalizeField.has("distributor")) {
                                finalizeField.getString("distributor");
                            }
                            order.finalizeFields.add(fields);
                        }
                        order.labels = new ArrayList<>();
                        order.values = new ArrayList<>();
                        JSONObject totalObj = obj.getJSONObject("total");
                        // Labels and values are paired by index k over the length of the label
                        // array, and get(k).toString() turns numbers into text. For example,
                        // labels ["Gold","Silver"] with values [10,5] give the lists
                        // ["Gold","Silver"] and ["10","5"].
                        if (obj.has("total") && totalObj.has("label") && totalObj.has("values")) {
                            // Extract labels and values
                            for (int k = 0; k < totalObj.getJSONArray("label").length(); k++) {
                                order.labels.add(totalObj.getJSONArray("label").get(k).toString());
                                order.values.add(totalObj.getJSONArray("values").get(k).toString());
                            }
                        }
                        orders.add(order);
                    }

                    // The adapter is created on the first successful page. Later pages only notify
                    // it, because it holds the same orders list that was just appended to.
                    if (ordersAdapter == null) {
                        ordersAdapter = new SimpleOrderAdapter(AllOrders.this, orders);
                        ordersRecyclerView.setAdapter(ordersAdapter);
                    } else {
                        ordersAdapter.notifyDataSetChanged();
                    }
                    // The scroll listener compares this with totalOrderCount to decide whether
                    // another page remains.
                    loadedOrderCount = ordersAdapter.orders.size();
                    // A non-empty list shows the grid. An empty result shows the empty-state
                    // layout only on page 0; on later pages the views are left as they are.
                    if (orders != null && orders.size() > 0) {
                        listContainer.setVisibility(View.VISIBLE);
                        ordersRecyclerView.setVisibility(View.VISIBLE);
                        emptyStateLayout.setVisibility(View.GONE);


                    } else {
                        if (page == 0) {
                            listContainer.setVisibility(View.GONE);
                            ordersRecyclerView.setVisibility(View.GONE);
                            emptyStateLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure on the first page is shown as the empty state.
                    if (page == 0) {
                        listContainer.setVisibility(View.GONE);
                        ordersRecyclerView.setVisibility(View.GONE);
                        emptyStateLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Handle error
                loadingMore = false;
                // On page 0 the empty state is shown. On a later page, page is stepped back so the
                // next scroll asks for the same page again: a failed page 2 sets page to 1, and
                // the next scroll raises it back to 2.
                if (page == 0) {
                    listContainer.setVisibility(View.GONE);
                    ordersRecyclerView.setVisibility(View.GONE);
                    emptyStateLayout.setVisibility(View.VISIBLE);
                } else {
                    page -= 1;
                }
            }
        });

    }

    /**
     * Stacks two ColorDrawables. Layer 0 fills the whole bounds with firstColor, and layer 1
     * covers it with secondColor except for a bottom inset of 8 pixels on tablets or 15 on phones.
     * The uncovered strip of firstColor draws the underline of the selected tab.
     */
    public final LayerDrawable createTabBackground(int firstColor, int secondColor) {


        Drawable bottomLayers[] = new Drawable[2];
        bottomLayers[0] = new ColorDrawable(firstColor);
        bottomLayers[1] = new ColorDrawable(secondColor);

        LayerDrawable drawable = new LayerDrawable(bottomLayers);
        drawable.setLayerInset(0, 0,
                0, 0, 0);

        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        if (ViewUtils.isTabletCheck(AllOrders.this)) {
            drawable.setLayerInset(1, 0, 0, 0, 8);
        }else {
            drawable.setLayerInset(1, 0, 0, 0, 15);
        }

        return drawable;
    }
}
