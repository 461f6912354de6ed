/*
 * Shows the user's past bulk orders. onCreate sets up the toolbar, a grid with two columns on
 * tablets and one otherwise, and a button that opens BulkOrderActivity, then calls loadPastOrders.
 * That method posts client_id to the past_bulk_order endpoint. Its callback empties pastOrders
 * when the request starts, rebuilds the list from the "past_order" array on success, and toggles
 * between the empty text and the RecyclerView. onResume reloads only when
 * AppSession.refreshPastOrders is set.
 */
package com.evravan.jewelflowpro.feature_bulkorder;

import app.ui.dialogs.ToolbarHelper;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.cache.DispatchHolder;
import app.util3.AppSession;
import app.util3.SessionManager;
import app.util3.ViewUtils;
import bulkorder.BulkOrderDraft;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.BulkOrderItem;

import adapters.PastBulkOrderAdapter;

import theme.ThemeColors;

import network.ApiClient;

import api.ApiConfig;

import urls.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PastBulkOrder extends BaseActivity {
    public TextView emptyText;

    public ApiConfig apiConfig;

    public RecyclerView recyclerView;

    /**
     * The adapter is given this same list instance, so clearing it here also empties what the
     * adapter displays.
     */
    public final ArrayList<BulkOrderDraft> pastOrders = new ArrayList<>();
    public Button newOrderButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_bulk_order);

        AppSession session = AppSession.getInstance();

        String module = session.appSettings.get("bulk_order_module_title");

        ToolbarHelper toolbar = new ToolbarHelper();
        toolbar.setUp(this, null, module);

        apiConfig = new ApiConfig(this);

        emptyText = findViewById(R.id.my_orders_emptyText);
        recyclerView = findViewById(R.id.my_orders_recyclerView);
        recyclerView.setHasFixedSize(true);

        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        int columnCount = ViewUtils.isTabletCheck(this) ? 2 : 1;
        GridLayoutManager layoutManager = new GridLayoutManager(this, columnCount);
        recyclerView.setLayoutManager(layoutManager);

        newOrderButton = findViewById(R.id.my_orders_Button_newOrder);
        newOrderButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        // SRC_IN keeps the background drawable's shape and alpha but replaces its colours with the
        // theme's primary button colour.
        newOrderButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);

        newOrderButton.setOnClickListener(v -> startActivity(new Intent(this, BulkOrderActivity.class)));

        loadPastOrders();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is reset before reloading so it is used once, and later resumes without a new
        // order do not refetch.
        if (AppSession.getInstance().refreshPastOrders) {
            AppSession.getInstance().refreshPastOrders = false;
            loadPastOrders();
        }
    }

    public final void loadPastOrders() {
        // The request URL is the configured baseUrl followed by the past_bulk_order endpoint path.
        String url = UrlBuilder.buildUrl(apiConfig, new StringBuilder().append(apiConfig.baseUrl), "online_api/v3/Bulk_order/past_bulk_order");

        HashMap<String, String> params = new HashMap<>();
        // The client id from the stored session config is the only request parameter.
        String localIp = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "client_id");
        params.put("client_id", localIp);

        ApiClient.postTimed(this, url, params, true, "BulkOrderItemActivity", "Bulk_order/past_bulk_order", new ApiClient.RequestCallback() {
            @Override
            public void onStart() {
                // The adapter shares this list, so it must be notified after clearing. Otherwise
                // the adapter would keep item positions that the now-empty list no longer has.
                pastOrders.clear();
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);

                    // The error text goes into the empty-state view, but it only becomes visible
                    // if no orders are parsed below.
                    if (obj.has("error")) {
                        emptyText.setText(obj.getString("error"));
                    }

                    if (obj.has("past_order")) {
                        JSONArray arr = obj.getJSONArray("past_order");

                        // Each getString call throws if its key is absent. One malformed order
                        // therefore aborts the loop, and the catch hides the list even though
                        // earlier orders were already added to pastOrders.
                        for (int j = 0; j < arr.length(); j++) {
                            JSONObject orderJson = arr.getJSONObject(j);
                            BulkOrderDraft draft = new BulkOrderDraft();
                            draft.bulkId = orderJson.getString("id");
                            draft.clientId = orderJson.getString("voucher_date");
                            draft.voucherDate = orderJson.getString("voucher_no");
                            draft.remarks = orderJson.getString("remarks");
                            draft.userId = orderJson.getString("pdf_link");

                            draft.items.clear();
                            // A missing "order_item" array throws here, which drops the whole
                            // response into the catch block.
                            for (int k = 0; k < orderJson.getJSONArray("order_item").length(); k++) {
                                JSONObject itemJson = orderJson.getJSONArray("order_item").getJSONObject(k);
                                BulkOrderItem model = new BulkOrderItem();
                                model.id = itemJson.getString("id");
                                model.userId = itemJson.getString("user_id");
                                model.catId = itemJson.getString("cat_id");
                                model.catName = itemJson.getString("cat_name");
                                model.pieces = itemJson.getString("pieces");
                                model.wtRangeFrom = itemJson.getString("wt_range_from");
                                model.wtRangeTo = itemJson.getString("wt_range_to");
                                model.catHierarchy = itemJson.getString("cat_hierarchy");
                                model.itemRemark = itemJson.getString("item_remark");
                                model.totalWt = itemJson.getString("total_wt");

                                draft.items.add(model);
                            }

                            // "total" is optional. When it is absent, totalPieces and totalWeight
                            // keep whatever values BulkOrderDraft starts with.
                            if (orderJson.has("total")) {
                                draft.totalPieces = orderJson.getJSONObject("total").getString("total_pieces");
                                draft.totalWeight = orderJson.getJSONObject("total").getString("total_wt");
                            }
                            pastOrders.add(draft);
                        }
                    }

                    // For example, a "past_order" array with three orders shows the list. An
                    // absent or empty array, or a reply that has only "error", shows the empty
                    // text instead.
                    if (pastOrders == null || pastOrders.size() == 0) {
                        emptyText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        emptyText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A new adapter is built on every successful load rather than reusing the
                        // old one. A DispatchHolder tied to this activity becomes its listener.
                        DispatchHolder clickHandler = new DispatchHolder(PastBulkOrder.this, 21);
                        PastBulkOrderAdapter adapter = new PastBulkOrderAdapter();
                        adapter.orders = pastOrders;
                        adapter.listener = clickHandler;
                        recyclerView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    emptyText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On a network failure, the empty view keeps whatever text it already had, because
                // no error text is set here.
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }
}
