/*
 * Shows the user's draft bulk order as a list with piece and weight totals, or, in VIEW mode, the
 * items and totals of a BulkOrderDraft passed in the intent. In the default NORMAL mode,
 * loadTempOrderList posts the user id to the server, rebuilds orderItems and the cached total
 * strings from the JSON reply, and then calls populateRecycler and updateTotals to push that state
 * to the views. The submit button opens a remark dialog whose result goes to
 * ConfirmBulkOrderHandler. Whenever the activity resumes and the AppSession reload flag is set,
 * the list is fetched again.
 */
package com.evravan.jewelflowpro.feature_bulkorder;

import app.ui.dialogs.ToolbarHelper;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.ui.dialogs.ToastHelper;
import bulkorder.ActivityHolder;
import bulkorder.BulkOrderDraft;
import bulkorder.ConfirmBulkOrderHandler;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.BulkOrderItem;
import com.evravan.jewelflowpro.feature_other.WebViewActivity;
import dialogs.RemarksDialogFragment;
import network.ApiClient;
import app.util3.AppSession;
import app.util3.SessionManager;
import app.util3.ViewUtils;
import api.ApiConfig;
import urls.UrlBuilder;
import theme.ThemeColors;
import adapters.CategoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BulkOrderActivity extends BaseActivity {

    /**
     * The view fields are assigned in onCreate and are used by the network callback, so a response
     * is only handled correctly once onCreate has run.
     */
    public RecyclerView recyclerView;
    public TextView totalPiecesView, totalWeightView, emptyMessageView;
    public Button submitButton;
    public ApiConfig apiConfig;
    public BulkOrderDraft selectedItem;

    public final ArrayList<BulkOrderItem> orderItems = new ArrayList<>();

    public static final int DEFAULT_ZERO = 0;
    /**
     * totalPieces and totalWeight cache the strings shown in the footer. They change only through
     * assignment followed by a call to updateTotals, and "0" and "0.000" are the values used for
     * an empty list.
     */
    public String totalPieces = String.valueOf(DEFAULT_ZERO);
    public String totalWeight = "0.000";
    public String mode = "NORMAL";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_order);

        // The "item" extra is read only when a "mode" extra is present. VIEW mode dereferences
        // selectedItem below, so it needs both extras.
        if (getIntent() != null && getIntent().hasExtra("mode")) {
            mode = getIntent().getStringExtra("mode");
            selectedItem = getIntent().getParcelableExtra("item");
        }

        String title = getString(R.string.bulk_order);
        if (mode.equalsIgnoreCase("VIEW")) {
            title = getString(R.string.view_order) + selectedItem.voucherDate;
        }

        new ToolbarHelper()
                .setup(this, null,title);

        totalPiecesView = findViewById(R.id.text_total_pieces);
        totalWeightView = findViewById(R.id.text_total_weight);
        emptyMessageView = findViewById(R.id.bulk_empty_item_tv);

        recyclerView = findViewById(R.id.bulk_recycler);
        recyclerView.setHasFixedSize(true);

        // Makes sure the ViewUtils singleton exists before the static tablet check runs.
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        boolean isTablet = ViewUtils.isTabletCheck(this);
        // The grid uses two columns on a tablet and one otherwise.
        int spanCount = isTablet ? 2 : 1;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);

        submitButton = findViewById(R.id.button);
        submitButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        submitButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        submitButton.setOnClickListener((v) -> {
            // Submitting is offered only when at least one item is loaded; with an empty list the
            // user gets a toast instead of the remark dialog.
            if (orderItems != null && orderItems.size() > 0) {
                ConfirmBulkOrderHandler handler = new ConfirmBulkOrderHandler(BulkOrderActivity.this);

                RemarksDialogFragment dialog = new RemarksDialogFragment();

                Bundle args = new Bundle();
                args.putString("title", "Order Remark");
                args.putString("input", "");
                args.putBoolean("is_auto_dismiss", true);

                dialog.setArguments(args);

                // The dialog's onInputSubmitted callback is the ConfirmBulkOrderHandler built for
                // this activity, so the remark the user enters goes to that handler.
                dialog.onInputSubmitted = handler;

                dialog.show(getSupportFragmentManager(), "remark");
            } else {
                ToastHelper.show(BulkOrderActivity.this, 0, getString(R.string.bo_submit_confirm));
            }
        });

        apiConfig = new ApiConfig(this);

        // VIEW mode takes items and totals from the passed draft instead of the server, and hides
        // the submit button with INVISIBLE, so its layout space is kept.
        if (mode.equalsIgnoreCase("VIEW")) {
            orderItems.clear();
            orderItems.addAll(selectedItem.items);
            populateRecycler();
            // populateRecycler has already called updateTotals with the default totals, so
            // updateTotals must run again after the draft totals are assigned.
            totalPieces = selectedItem.totalPieces;
            totalWeight = selectedItem.totalWeight;
            updateTotals();

            submitButton.setVisibility(View.INVISIBLE);
        } else {
            loadTempOrderList();
        }
    }

    /**
     * Requests the draft item list for the session's user_id. onStart empties orderItems first, so
     * a failed or unparseable reply leaves an empty list, matching the empty view that the error
     * paths show.
     */
    public final void loadTempOrderList() {
        StringBuilder builder = new StringBuilder().append(this.apiConfig.baseUrl);
        String url = UrlBuilder.buildUrl(this.apiConfig, builder, "online_api/v3/Bulk_order/temp_bulk_order_list");

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));

        ApiClient.postTimed(this, url, params, true, "BulkOrderItemActivity", "Bulk_order/temp_bulk_order_list", new ApiClient.RequestCallback() {
            @Override
            public void onStart() {
                orderItems.clear();
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);

                    // The totals are only overwritten when the reply has a "total" object;
                    // otherwise the previous strings stay until the empty branch below resets
                    // them.
                    if (object.has("total")) {
                        JSONObject jOb = object.getJSONObject("total");
                        totalPieces = jOb.getString("total_pieces");
                        totalWeight = jOb.getString("total_wt");
                    }

                    // A server error message becomes the text of the empty view. It is only seen
                    // when the list ends up empty.
                    if (object.has("error")) {
                        emptyMessageView.setText(object.getString("error"));
                    }

                    if (object.has("item_list")) {
                        JSONArray array = object.getJSONArray("item_list");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject itemObj = array.getJSONObject(i);

                            // Every field is read with getString, so a missing key throws
                            // JSONException and control jumps to the catch, which shows the empty
                            // state.
                            BulkOrderItem orderItem = new BulkOrderItem();
                            orderItem.id = itemObj.getString("id");
                            orderItem.userId = itemObj.getString("user_id");
                            orderItem.catId = itemObj.getString("cat_id");
                            orderItem.catName = itemObj.getString("cat_name");
                            orderItem.pieces = itemObj.getString("pieces");
                            orderItem.wtRangeFrom = itemObj.getString("wt_range_from");
                            orderItem.wtRangeTo = itemObj.getString("wt_range_to");
                            orderItem.catHierarchy = itemObj.getString("cat_hierarchy");
                            orderItem.itemRemark = itemObj.getString("item_remark");
                            orderItem.totalWt = itemObj.getString("total_wt");

                            orderItems.add(orderItem);
                        }
                    }

                    // The visibility of the empty message and the list is decided only after
                    // parsing. For example, a reply with "item_list": [] shows the message and
                    // resets the totals to 0 and 0.000.
                    if (orderItems == null || orderItems.size() == 0) {
                        emptyMessageView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        totalPieces = String.valueOf(DEFAULT_ZERO);
                        totalWeight = "0.000";
                        updateTotals();
                    } else {
                        emptyMessageView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        populateRecycler();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    emptyMessageView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    totalPieces = String.valueOf(DEFAULT_ZERO);
                    totalWeight = "0.000";
                    updateTotals();
                }
            }

            @Override
            public void onError(VolleyError error) {
                emptyMessageView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                totalPieces = String.valueOf(DEFAULT_ZERO);
                totalWeight = "0.000";
                updateTotals();
            }
        });
    }

    /**
     * Builds a new adapter on each call. It holds the same orderItems list, not a copy, together
     * with the current mode and an ActivityHolder listener. It then refreshes the footer totals.
     */
    public final void populateRecycler() {
        ActivityHolder holder = new ActivityHolder(BulkOrderActivity.this);
        CategoryAdapter adapter = new CategoryAdapter();
        adapter.items = orderItems;
        adapter.listener = holder;
        adapter.mode = mode;
        recyclerView.setAdapter(adapter);
        updateTotals();
    }

    public final void updateTotals() {
        totalPiecesView.setText(totalPieces);
        totalWeightView.setText(totalWeight);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bulk_order_menu, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            menuItem.getIcon().setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        }

        // Only one of the two menu actions is made visible, chosen by mode: add for NORMAL, online
        // for VIEW.
        if (mode.equalsIgnoreCase("NORMAL")) {
            menu.findItem(R.id.menu_add).setVisible(true);
        } else if (mode.equalsIgnoreCase("VIEW")) {
            menu.findItem(R.id.menu_online).setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            // No "mode" extra is sent, so BulkOrderItemActivity opens in its default ADD mode.
            startActivity(new Intent(BulkOrderActivity.this, BulkOrderItemActivity.class));
        } else if (item.getItemId() == R.id.menu_online) {
            Intent intent = new Intent(BulkOrderActivity.this, WebViewActivity.class);
            // The web view's "url" extra is filled from selectedItem.userId, and its title uses
            // voucherDate. This branch is only reachable in VIEW mode, where selectedItem is set.
            intent.putExtra("title", "VOUCHER NO: " + selectedItem.voucherDate);
            intent.putExtra("url", selectedItem.userId);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The flag is cleared before reloading, so each time it is raised it causes exactly one
        // reload.
        if (AppSession.getInstance().reloadOnResume) {
            AppSession.getInstance().reloadOnResume = false;
            loadTempOrderList();
        }
    }
}
