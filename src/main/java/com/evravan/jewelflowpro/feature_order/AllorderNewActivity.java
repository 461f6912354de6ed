/*
 * Shows the orders for the user_id stored in the session settings as a paged, scrollable list
 * fetched from the order_list endpoint, with an order-number search box and a row of status
 * buttons built from the same response. onCreate themes the views, picks a one- or three-column
 * grid and requests page 0. Later requests come from the search action, the clear button,
 * scrolling near the end of the list, and onResume after AppSession reports a cancelled order.
 * Every request goes through fetchOrders, whose callback clears orders when currentPage is 0,
 * appends the parsed page, refreshes the adapter and switches between the list and the empty
 * layout. currentPage, search, isLoading and the status lists are shared between these entry
 * points and the callback, so a new query must reset currentPage to 0 before calling fetchOrders.
 */
package com.evravan.jewelflowpro.feature_order;

import static app.util3.SessionManager.resolveSetting;

import app.config2.ThemeConfig;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ItemRecord;
import com.evravan.jewelflowpro.common.models.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.DrawableFactory;
import app.util3.ErrorDialog;
import app.util3.SessionManager;
import app.util3.ViewUtils;
import app.base.BaseActivity;
import app.order.listeners.OrderItemClickListener;
import app.cart.DetailedOrderAdapter;
import app.diamond.ui.SpacingItemDecoration;
import app.ui.dialogs.ToolbarHelper;
import app.presenter.ButtonSelector;
import urls.UrlBuilder;
import network.ApiClient;
import api.ApiConfig;
import prefs.NetworkChecker;
import theme.ThemeColors;

public class AllorderNewActivity extends BaseActivity {
    private RecyclerView orderRecyclerView;
    /**
     * Sent as page_size on each request; the scroll trigger doesn't use it and only compares
     * visible positions with the adapter's item count.
     */
    private final int pageSize = 10;
    /**
     * Both are overwritten on every scroll callback: totalItemCount gets the adapter's item count
     * and firstVisibleItem the number of attached child views, not a position.
     */
    int totalItemCount;
    int firstVisibleItem;
    /**
     * Zero-based page index sent as page. 0 means a fresh query whose response replaces orders,
     * and higher values append. It is incremented before a load-more request and decremented again
     * if that request fails.
     */
    public int currentPage = 0;
    /**
     * Final and only cleared or appended in place, never reassigned, because the adapter is built
     * once from it and is later refreshed only with notifyDataSetChanged.
     */
    private final ArrayList<Order> orders = new ArrayList<>(); // Initialize orders list
    private GridLayoutManager layoutManager;
    /**
     * Status id sent by onCreate, the search and clear handlers and the scroll trigger. This class
     * only ever assigns it "0", and onResume falls back to it when no status selector has been
     * built.
     */
    public String selId = "0";
    /**
     * True while a request is in flight. The scroll trigger and onStart set it, and it is cleared
     * at the end of onSuccess (also after a parse error) and in onError, so scrolling can't start
     * a second page request before the first finishes.
     */
    private boolean isLoading = false;
    public EditText searchEditText;
    ImageView clearButton;
    private ApiConfig urlConfig;
    LinearLayout groupByContainer;
    private ButtonSelector statusGroupView;
    private LinearLayout emptyLayout;
    /**
     * Status names in the same order as statusgroup, so index i in the selector matches
     * statusgroup.get(i); onResume relies on this alignment.
     */
    private final ArrayList<String> str_status = new ArrayList<>();
    /**
     * Index of the entry marked is_selected "1" in the latest status_group; if none is marked, the
     * previous value stays.
     */
    public int selectedIndex_sterstatus = 0;
    /**
     * Rebuilt from each response that carries status_group, and read by onResume to turn the
     * selector's index back into a status id.
     */
    public final ArrayList<ItemRecord> statusgroup = new ArrayList<>();
    RelativeLayout list_layout;
    /**
     * Sent as order_no; empty means the list is not filtered by order number.
     */
    public String search = ""; // Declare class-level variable
    /**
     * Stops one downward scroll from firing several load-more requests. It is set once the end is
     * reached and cleared when a new drag starts or the list scrolls up.
     */
    private boolean loading = false;
    /**
     * Null until the first successful response creates it; afterwards it is only notified.
     */
    private DetailedOrderAdapter orderAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_allorder_new);
        if (getIntent() != null) {
            if (getIntent().hasExtra("mode")) {
                getIntent().getStringExtra("mode");
            }
        }


        String screenTitle = getString(R.string.order_title);
        new ToolbarHelper().setup(this, null, screenTitle);
        // Group by label
        LinearLayout group_by_label = (LinearLayout) findViewById(R.id.group_by_lable);
        group_by_label.setBackgroundColor(ThemeColors.getColor("cart_group_by_label_color"));

        //Group by view
        groupByContainer = findViewById(R.id.group_by_layout);
        groupByContainer.setBackgroundColor(ThemeColors.getColor("cart_group_by_bg_color"));

        //Group by label text
        TextView group_by_color = (TextView) findViewById(R.id.textview_cart_group_by);
        group_by_color.setTextColor(ThemeColors.getColor("cart_group_by_label_color"));

        //List of order
        list_layout = (RelativeLayout) findViewById(R.id.list_rl);
        list_layout.setBackgroundColor(ThemeColors.getColor("all_order_cell_bg_color"));
        searchEditText = findViewById(R.id.search_bar);

        GradientDrawable background = DrawableFactory.createRoundRect(
                this,
                ThemeColors.getColor("all_order_cell_hairline_color"),
                ThemeColors.getColor("all_order_cell_bg_color"),
                4,
                2
        );
        searchEditText.setBackground(background);
        searchEditText.setTextColor(ThemeColors.getColor("all_order_cell_title_fg_color"));
        searchEditText.setHintTextColor(ThemeColors.getColor("all_order_cell_hairline_color"));

        clearButton = findViewById(R.id.search_clear);
        clearButton.setColorFilter(ThemeColors.getColor("all_order_cell_title_fg_color"));

        // orders is always empty at this point, so the list container starts hidden and is shown
        // by the first response that yields orders.
        if (orders != null && orders.size() > 0) {
            list_layout.setVisibility(View.VISIBLE);
        } else {
            list_layout.setVisibility(View.GONE);
        }

        // Only the keyboard's search action is handled; returning false for other actions leaves
        // them to the default handling. The list is emptied and the adapter notified before the
        // request so stale rows disappear at once, and currentPage is reset so the response is
        // treated as page 0.
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trigger search action here
                clearButton.setVisibility(View.VISIBLE);
                orders.clear();
                if (orderAdapter != null) {
                    orderAdapter.notifyDataSetChanged();
                }
                currentPage = 0;

                // Get the text from the EditText field
                search = v.getText().toString();
                String user_id = resolveSetting(SessionManager.configStore, "user_id");
                fetchOrders(user_id, selId, search);
                searchEditText.clearFocus();
                return true;
            }

            return false;
        });

        // Add click listener to the clear button
        clearButton.setOnClickListener(v -> {
            // Clear the text in the EditText when the clear button is clicked
            searchEditText.setText("");
            // search is read back from the now-empty field, so it becomes "" and the reload is
            // unfiltered. Unlike the search action, orders isn't cleared here: the old rows stay
            // until the page-0 response clears and refills it, and the clear button stays visible.
            search = searchEditText.getText().toString();
            currentPage = 0;
            String user_id = resolveSetting(SessionManager.configStore, "user_id");
            fetchOrders(user_id, selId, search);
        });

        emptyLayout = findViewById(R.id.empty_header_layout);

        // Empty state views
        TextView noOrderText = findViewById(R.id.noOrderText);
        emptyLayout.setBackgroundColor(ThemeColors.getColor("all_order_bg_color"));
        noOrderText.setTextColor(ThemeColors.getColor("all_order_cell_title_fg_color"));

        ImageView emptyImageView = findViewById(R.id.emptyNewArrivalImageView);
        orderRecyclerView = findViewById(R.id.orderRecyclerView);

        // Declares that adapter changes never change the RecyclerView's own size, so item updates
        // don't force a relayout of the view itself.
        orderRecyclerView.setHasFixedSize(true);
        // Tablets get a three-column vertical grid and phones a single column; onScrolled reads
        // positions from whichever layoutManager is chosen here.
        if (ViewUtils.isTabletCheck(this)) {
            layoutManager = new GridLayoutManager(this, 3);
            orderRecyclerView.addItemDecoration(new SpacingItemDecoration(4, 2));
        } else {
            layoutManager = new GridLayoutManager(this, 1);
            orderRecyclerView.addItemDecoration(new SpacingItemDecoration(4, 1));
        }
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        orderRecyclerView.setLayoutManager(layoutManager);
        orderRecyclerView.setBackgroundColor(ThemeColors.getColor("all_order_bg_color"));
        // Must be set before the first fetchOrders call below, which reads the base URL from it.
        urlConfig = new ApiConfig(this);

        NetworkChecker networkChecker = new NetworkChecker(this);
        networkChecker.isConnected();
        // Without a connection only the dialog is shown and no request is made. The list stays
        // hidden until search, clear or onResume triggers a fetch.
        if (!networkChecker.isConnected()) {
            // No network connection, show an error message
            this.runOnUiThread(() -> ErrorDialog.getInstance().show(this,"Internet Connection", "You don't have internet connection"));
        } else {
            selId = "0";
            String user_id=resolveSetting(SessionManager.configStore,"user_id");
            fetchOrders(user_id, selId,search);

        }

        orderRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A new drag re-arms the load-more trigger.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    loading = false;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                layoutManager.getItemCount();
                layoutManager.findLastVisibleItemPosition();
                // The attached child count plus the first visible adapter position reaching the
                // item count means the last item is on screen. Example: with 10 orders and 4 rows
                // attached starting at position 6, 4 + 6 = 10 >= 10, so page currentPage + 1 is
                // requested.
                firstVisibleItem = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findFirstVisibleItemPosition();

                if (dy > 0) {
                    // Scrolling down
                    if (!loading && (firstVisibleItem + lastVisibleItem) >= totalItemCount) {
                        // Load more data here
                        if (!isLoading) {
                            // currentPage is advanced before the call so the request carries the
                            // next page; onError steps it back if the request fails.
                            isLoading = true;
                            currentPage++;
                            String user_id = resolveSetting(SessionManager.configStore, "user_id");
                            fetchOrders(user_id, selId, search);
                        }
                        // Set even when isLoading blocked the request, so the same downward
                        // gesture won't retry until a new drag or an upward scroll clears it.
                        loading = true;
                    }
                } else if (dy < 0) {
                    // Scrolling up
                    loading = false;
                }
            }
        });
    }

    /**
     * Posts one page request for the given user, status id and order-number filter, using the
     * current currentPage and pageSize. The callback feeds the page into orders: page 0 replaces
     * the list and later pages append, and the status buttons are rebuilt from any status_group in
     * the response. Callers must set currentPage first. The search parameter shadows the field, so
     * the argument, not the field, goes out as order_no.
     */
    public void fetchOrders(String user_id, String status_master_id, String search) {
        String furl = urlConfig.getBaseUrl() + "online_api/v3/Orders/order_list";

        // date_tab_index is always sent empty, and the remaining parameters are added to the same
        // map. Example: the third page of an unfiltered query with selId "0" goes out as page=2,
        // page_size=10, status_id=0 and an empty order_no.
        HashMap<String, String> URL = UrlBuilder.buildParams("user_id", user_id,"date_tab_index", "");

        URL.put("page", String.valueOf(currentPage));
        URL.put("page_size", String.valueOf(pageSize));

        URL.put("company_code", ThemeConfig.getBrandToken());
        URL.put("status_id", status_master_id);

        URL.put("order_no", search);


        // Convert the entire parameters map to a string
        String paramsString = URL.toString();


        // The debug line is the endpoint followed by the map's toString form, not a real query
        // string.
        AppLogger.logDebug("urlorder", furl +paramsString);


        ApiClient.postTimed(this, furl, URL, true, "AllOrder", "Orders/order_list", new ApiClient.RequestCallback() {
            @Override
            public void onStart() {
                isLoading = true;
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Reset the list on the first page
                    if (currentPage == 0) {
                        orders.clear();
                    }

                    // Status group handling
                    if (jsonObject.has("status_group")) {

                        // The status lists are cleared and rebuilt only when the response has
                        // status_group; a response without it keeps the previous buttons.
                        statusgroup.clear();
                        str_status.clear();

                        for (int i = 0; i < jsonObject.getJSONArray("status_group").length(); i++) {

                            JSONObject statusObj = jsonObject.getJSONArray("status_group").getJSONObject(i);

                            ItemRecord status = new ItemRecord();
                            // The title holds the status id and the subtitle holds its name.
                            // onResume reads the title back as the status_id to send.
                            status.title = (statusObj.getString("id"));              // id
                            status.subtitle = (statusObj.getString("order_status")); // name
                            status.code = (statusObj.getString("is_selected"));      // selected

                            // Selected index track
                            if (statusObj.getString("is_selected").equalsIgnoreCase("1")) {
                                selectedIndex_sterstatus = i;
                            }

                            str_status.add(statusObj.getString("order_status"));
                            statusgroup.add(status);
                        }

                        // Status group UI build / update
                        if (statusgroup.size() > 0) {
                            updateStatusGroupView();
                        }
                    }



                    // Parse order list
                    if (jsonObject.has("order_list")) {
                        // Each order needs id, voucher_no, random_string, order_date,
                        // product_count, client_id, order_status_master_id, status_name and
                        // finalize_fields_data. getString or getJSONArray throws if one is
                        // missing, which abandons the rest of the page and jumps to the outer
                        // catch. Orders already appended in this pass stay in the list, but the
                        // adapter isn't notified there.
                        for (int i = 0; i < jsonObject.getJSONArray("order_list").length(); i++) {
                            JSONObject jsonOrder = jsonObject.getJSONArray("order_list").getJSONObject(i);
                            Order order = new Order();
                            order.setId(jsonOrder.getString("id"));
                            order.setVoucherNo(jsonOrder.getString("voucher_no"));
                            order.setRandomString(jsonOrder.getString("random_string"));
                            order.setOrderDate(jsonOrder.getString("order_date"));
                            // optString returns "" for a missing key, so these URLs are never
                            // null.
                            order.setOrderUrl(jsonOrder.optString("order_url"));
                            order.setCatWiseOrderUrl(jsonOrder.optString("cat_wise_order_url"));
                            order.setVoucherNo(jsonOrder.getString("voucher_no"));
                            String productCount = jsonOrder.getString("product_count");
                            String clientId = jsonOrder.getString("client_id");

                            order.setOrderStatusMasterId(jsonOrder.getString("order_status_master_id"));
                            order.setStatusName(jsonOrder.getString("status_name"));

                            // Missing flags default to "No" and the optional text fields below to
                            // "". distributor, retailer and voucher_type are instead left unset
                            // when absent.
                            order.setCanCancelOrder(jsonOrder.has("can_cancel_order") ? jsonOrder.getString("can_cancel_order") : "No");
                            order.setIsDefaultStatus(jsonOrder.has("is_default_status") ? jsonOrder.getString("is_default_status") : "No");




                            order.setVoucherNo(jsonOrder.getString("voucher_no"));
                            order.setRandomString(jsonOrder.getString("random_string"));
                            order.setVoucherOrderType(jsonOrder.optString("voucher_order_type", ""));
                            if (jsonOrder.has("status_bg_color")) {
                                order.setStatusBgColor(jsonOrder.getString("status_bg_color"));
                            } else {
                                order.setStatusBgColor("");
                            }

                            if (jsonOrder.has("status_fg_color")) {
                                order.setStatusFgColor(jsonOrder.getString("status_fg_color"));
                            } else {
                                order.setStatusFgColor("");
                            }

                            if (jsonOrder.has("client_name")) {
                                order.setClientName(jsonOrder.getString("client_name"));
                            } else {
                                order.setClientName("");
                            }

                            if (jsonOrder.has("session_name")) {
                                order.setSessionName(jsonOrder.getString("session_name"));
                            } else {
                                order.setSessionName("");
                            }

                            if (jsonOrder.has("distributor")) {
                                order.setDistributor(jsonOrder.getString("distributor"));
                            }


                            if (jsonOrder.has("retailer")) {
                                order.setRetailer(jsonOrder.getString("retailer"));
                            }


                            if (jsonOrder.has("voucher_type")) {
                                order.setVoucherType(jsonOrder.getString("voucher_type"));
                            }

                            if (jsonOrder.has("cri_number")) {
                                order.setCriNumber(jsonOrder.getString("cri_number"));
                            } else {
                                order.setCriNumber("");
                            }

                            if (jsonOrder.has("person_name")) {
                                order.setPersonName(jsonOrder.getString("person_name"));
                            } else {
                                order.setPersonName("");
                            }

                            // finalize_fields_data is required, as are key and value in each
                            // entry; visible_allorder_list is copied only when present.
                            JSONArray finalisefields = jsonOrder.getJSONArray("finalize_fields_data");
                            ArrayList<Order.FinalizeField> finalizeFields = new ArrayList<>();
                            for (int j = 0; j < finalisefields.length(); j++) {
                                JSONObject fields = finalisefields.getJSONObject(j);
                                Order.FinalizeField finalizeField = new Order.FinalizeField();
                                if (fields.has("visible_allorder_list")) {
                                    finalizeField.setVisibleAllorderList(fields.getString("visible_allorder_list"));
                                }
                                String label = fields.getString("key");
                                finalizeField.setKey(label);

                                String values = fields.getString("value");
                                finalizeField.setValue(values);

                                if (fields.has("retailer")) {
                                    String retailer = fields.getString("retailer");
                                }

                                if (fields.has("distributor")) {
                                    String retailer = fields.getString("distributor");
                                }


                                finalizeFields.add(finalizeField);
                            }
                            order.setFinalizeFields(finalizeFields);

                            // Initialize labels and values lists
                            order.setLabels(new ArrayList<String>());
                            order.setValues(new ArrayList<String>());

                            if (jsonOrder.has("total")) { // Check if "total" key exists
                                try {
                                    JSONObject totals = jsonOrder.getJSONObject("total");
                                    if (totals.has("label") && totals.has("values")) {
                                        // The loop runs over the label array's length and reads
                                        // values at the same index. If values is shorter, get
                                        // throws and the inner catch takes over, keeping the pairs
                                        // added so far.
                                        for (int j = 0; j < totals.getJSONArray("label").length(); j++) {
                                            order.getLabels().add(totals.getJSONArray("label").get(j).toString());
                                            order.getValues().add(totals.getJSONArray("values").get(j).toString());
                                        }
                                    }
                                    System.out.println("The JSON string represents an object.");
                                } catch (JSONException e) {
                                    // Handle the case where "total" is an array (if applicable)
                                    try {
                                        // When total isn't an object holding both arrays, these
                                        // checks only print which shape it has. The order is still
                                        // added with whatever totals were collected.
                                        jsonOrder.getJSONArray("total");
                                        System.out.println("The JSON string represents an array.");
                                    } catch (JSONException ex) {
                                        System.out.println("The JSON string is neither an object nor an array.");
                                    }
                                }
                            }
                            orders.add(order);
                        }
                    }
                    // Set up adapter
                    if (orderAdapter == null) {
                        // Created on the first successful response, even one with no orders, and
                        // attached to the RecyclerView once.
                        orderAdapter = new DetailedOrderAdapter(AllorderNewActivity.this, orders);
                        orderRecyclerView.setAdapter(orderAdapter);
                    } else {
                        orderAdapter.notifyDataSetChanged();
                    }

                    // Show real empty state only when list truly empty
                    int itemCount = orderAdapter.getItemCount();
                    // orders is never null, so this branch is taken exactly when orders is empty.
                    // The empty layout replaces the list only for page 0; an empty later page
                    // changes nothing, and currentPage keeps its advanced value.
                    if (itemCount <= 0 && orders == null || orders.size() <= 0) {
                        if (currentPage == 0) {
                            list_layout.setVisibility(View.GONE);
                            orderRecyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        list_layout.setVisibility(View.VISIBLE);
                        orderRecyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }


                } catch (JSONException e) {
                    // A malformed response shows the empty layout only on page 0, while later
                    // pages keep what is already on screen. isLoading is cleared below on both
                    // paths, so the next scroll can request again.
                    e.printStackTrace();
                    if (currentPage == 0) {
                        list_layout.setVisibility(View.GONE);
                        orderRecyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }

                isLoading = false;
            }

            @Override
            public void onError(VolleyError error) {
                // A failed later page keeps the loaded orders visible. currentPage is rolled
                // back so the same page is requested again.
                if (currentPage == 0) {
                    list_layout.setVisibility(View.GONE);
                    orderRecyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    currentPage--;
                }
                isLoading = false;
            }
        });
    }


    /**
     * Acts only when the session setting hide_group_by_status_order_list_view equals "show"
     * (case-insensitive); otherwise the container is left as it is. The selector is built once,
     * and later calls only swap its item names.
     */
    private void updateStatusGroupView() {
        if (AppSession.getInstance().getSettings().get("hide_group_by_status_order_list_view").equalsIgnoreCase("show")) {
            groupByContainer.setVisibility(View.VISIBLE);
            // If the view already exists, update its items and refresh
            if (statusGroupView != null) {
                statusGroupView.replaceItems(str_status);
            } else {
                if (groupByContainer.getChildCount() >= 2) {
                    // Any view already at index 1 is removed so the new selector takes that slot
                    // after the container's first child.
                    groupByContainer.removeViewAt(1);
                }

                statusGroupView = ButtonSelector.create(this);
                statusGroupView.height = 50;
                statusGroupView.layoutType = 36665;
                statusGroupView.gridMode = 36662;
                statusGroupView.setItems(str_status);
                statusGroupView.singleSelectMode = false;
                // The server-selected index is applied only here, when the selector is first
                // built; later responses don't reapply it.
                statusGroupView.selectIndex(selectedIndex_sterstatus);
                statusGroupView.itemSpacing = 12;
                statusGroupView.scrollToSelection = false;
                statusGroupView.flexWrapAllowed = true;
                statusGroupView.setColors(
                        ThemeColors.getColor("button_unselected_bg_color"),
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("button_unselected_fg_color"),
                        ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("button_unselected_border_color"),
                        ThemeColors.getColor("btn_primary_color")
                );

                statusGroupView.itemSelectListener = new OrderItemClickListener(this);


                // Built after all the settings above are assigned, then appended as the
                // container's last child.
                View recyclerView = statusGroupView.buildRecyclerView();
                groupByContainer.addView(recyclerView);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when AppSession's orderCancelled flag is set, and clears the flag first so
        // each cancellation causes one reload. onResume also runs right after onCreate, but
        // without the flag that pass fetches nothing extra.
        if (AppSession.getInstance().orderCancelled) {
            AppSession.getInstance().orderCancelled = false;
            // The search term is reset along with the field, so the reload lists orders
            // unfiltered.
            searchEditText.setText("");
            search = "";
            searchEditText.clearFocus();
            currentPage = 0;
            // Get the selected status ID from the status group view
            String selectedStatusId = selId; // Use default selId
            // The selector's selectedIndex is mapped through statusgroup to the status id kept in
            // title, so the reload stays on the currently selected status; with no selector, selId
            // is sent. Example: if the selector is on index 2 and statusgroup.get(2).title is 7,
            // status_id 7 is sent.
            if (statusGroupView != null && statusgroup.size() > 0) {
                int selectedIndex = statusGroupView.selectedIndex;
                selectedStatusId = statusgroup.get(selectedIndex).title;
            }
            // Fetch with current status ID to preserve the same status group
            fetchOrders(resolveSetting(SessionManager.configStore, "user_id"), selectedStatusId, search);
        }
    }
}
