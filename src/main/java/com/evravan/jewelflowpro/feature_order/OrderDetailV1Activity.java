/*
 * Shows the details of one order and, when the order can be cancelled, offers a cancel dialog.
 * onCreate reads the order id, voucher number and cancel flag from the launching Intent and puts
 * the voucher number in the toolbar subtitle. It then themes the views, picks the list
 * orientation, and posts the user id, brand token and order id to the OrderDetails endpoint;
 * OrderDetailsLoadCallback handles the reply. The static accessors at the end read or replace the
 * adapter and item lists on a given instance. The options menu's finalize item opens
 * FinalizeOrderActivity.
 */
package com.evravan.jewelflowpro.feature_order;

import app.cart.ProductAdapter;

import api.ApiConfig;

import app.base.BaseActivity;

import app.ui.dialogs.ToolbarHelper;

import app.config2.ThemeConfig;

import app.order.listeners.CancelOrderClickListener;
import app.order.listeners.DismissAlertButtonListener;
import app.order.listeners.DismissAlertListener;
import app.order.listeners.OrderDetailsLoadCallback;

import network.ApiClient;

import theme.ThemeColors;

import urls.UrlBuilder;

import app.util3.SessionManager;
import app.util3.ViewUtils;

import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.common.models.OrderItem;

import java.util.ArrayList;
import java.util.HashMap;
import com.evravan.jewelflowpro.R;

public class OrderDetailV1Activity extends BaseActivity {
    public OrderDetailV1Activity activityContext;
    public ApiConfig apiClient;
    public ArrayList<OrderItem> orderItems;
    public ProductAdapter adapter;
    public LinearLayout bottomBar;
    public TextView titleView;
    public LinearLayoutManager layoutManager;
    public ArrayList<String> itemLabels;
    public ArrayList<String> itemIds;
    public RecyclerView recyclerView;
    public ToolbarHelper progressHelper;
    public String voucherNo;
    public String orderId;
    /**
     * Raw "can_cancel_order" extra; only the value "yes", in any letter case, shows the bottom bar
     * and its cancel button.
     */
    public String canCancelOrder;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        this.setContentView(R.layout.activity_order_detail_v1);
        this.activityContext = this;
        this.progressHelper = new ToolbarHelper();
        this.progressHelper.setup(this, null, this.getString(R.string.order_details_title));
        if (this.getIntent() != null) {
            this.orderId = this.getIntent().getStringExtra("order_id");
            this.voucherNo = this.getIntent().getStringExtra("voucher_no");
            this.getIntent().getStringExtra("voucher_type");
            this.canCancelOrder = this.getIntent().getStringExtra("can_cancel_order");
            this.getIntent().getStringExtra("is_default_status");
            this.getIntent().getStringExtra("retailer");
            if (this.getIntent().hasExtra("orderStatusId")) {
                this.getIntent().getStringExtra("orderStatusId");
            }

            this.progressHelper.setSubtitle(this.getString(R.string.order_no_prefix) + this.voucherNo);
        }

        LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.order_screen_layout);
        linearLayout.setBackgroundColor(ThemeColors.getColor("login_register_bg_color"));
        this.titleView = (TextView) this.findViewById(R.id.tv_empty_text);
        this.titleView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        this.recyclerView = (RecyclerView) this.findViewById(R.id.order_detail_list);
        this.recyclerView.setHasFixedSize(true);
        // Creates the shared ViewUtils instance if none exists yet, before its static helpers are
        // called.
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }

        // Orientation 0 is horizontal and 1 is vertical, so tablets scroll the order lines
        // sideways and phones scroll them down; false keeps the normal item order.
        if (ViewUtils.isTabletCheck(this)) {
            this.layoutManager = new LinearLayoutManager(this, 0, false);
        } else {
            this.layoutManager = new LinearLayoutManager(this, 1, false);
        }

        this.bottomBar = (LinearLayout) this.findViewById(R.id.ll_bottom_toolbar);
        if (this.canCancelOrder.equalsIgnoreCase("yes")) {
            // 0 is View.VISIBLE; in the else branch 8 is View.GONE, which also frees the bar's
            // space in the layout.
            this.bottomBar.setVisibility(0);
            Button newOrderBtn = (Button) this.findViewById(R.id.btn_secondary_action);
            newOrderBtn.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
            newOrderBtn.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
            newOrderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Inflated with no parent, so the dialog supplies the root layout parameters
                    // once the view is set on the builder.
                    View dialogView = OrderDetailV1Activity.this.getLayoutInflater().inflate(R.layout.dialog_cancel_order_v1, null, false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailV1Activity.this.activityContext).setView(dialogView);
                    builder.create();
                    // show() creates and displays a dialog; this instance is the one the close
                    // icon and the dismiss button close.
                    final AlertDialog dialog = builder.show();
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }

                    if (ViewUtils.isTabletCheck(OrderDetailV1Activity.this.activityContext)) {
                        Window window = dialog.getWindow();
                        if (ViewUtils.instance == null) {
                            ViewUtils.instance = new ViewUtils();
                        }

                        // On tablets the width is fixed to 500 converted by dimenToPixels, and the
                        // height is -2, which is WRAP_CONTENT.
                        window.setLayout(ViewUtils.dimenToPixels(OrderDetailV1Activity.this.activityContext, 500), -2);
                    }

                    dialog.getWindow().setSoftInputMode(37);
                    TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
                    ImageView closeIcon = (ImageView) dialogView.findViewById(R.id.icon_close);
                    // Despite its name, the button bound to btn_secondary_action only dismisses
                    // the dialog; the btn_submit button is the one that sends the cancellation.
                    Button confirmBtn = (Button) dialogView.findViewById(R.id.btn_secondary_action);
                    Button cancelOrderBtn = (Button) dialogView.findViewById(R.id.btn_submit);
                    EditText editText = (EditText) dialogView.findViewById(R.id.cancel_order_reason);
                    editText.setOnFocusChangeListener(new ReasonFocusChangeListener(OrderDetailV1Activity.this, editText));
                    editText.requestFocus();
                    title.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
                    title.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                    closeIcon.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                    closeIcon.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_IN);
                    closeIcon.setOnClickListener(new DismissAlertListener(dialog));
                    confirmBtn.setOnClickListener(new DismissAlertButtonListener(dialog));
                    // The cancel listener gets the activity and the reason field, not the dialog,
                    // so this listener does not close the dialog.
                    cancelOrderBtn.setOnClickListener(new CancelOrderClickListener(OrderDetailV1Activity.this, editText));
                }
            });
        } else {
            this.bottomBar.setVisibility(8);
        }

        this.recyclerView.setHasFixedSize(true);
        // Attaches the layout manager chosen above; the adapter is not set here.
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.apiClient = new ApiConfig(this);
        StringBuilder builder = new StringBuilder().append(this.apiClient.baseUrl);
        // The endpoint path is combined with the base URL by UrlBuilder, not appended directly.
        String url = UrlBuilder.build(this.apiClient, builder, "online_api/v3/Orders/OrderDetails");
        HashMap params = new HashMap<>();
        params.put("user_id", SessionManager.getSetting("user_id"));
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("voucher_id", this.orderId);
        // The OrderDetailsLoadCallback, bound to this activity, receives the server reply; the two
        // strings are tags naming this screen and endpoint.
        ApiClient.postWithLoading(this, url, params, 1, false, "OrderDetailV1Activity", "Orders/OrderDetails", new OrderDetailsLoadCallback(this));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.order_detail_v1_menu, menu);
        // The toolbar foreground colour is read once and applied to every menu icon.
        int i = ThemeColors.getColor("nav_bar_foreground_color");

        // Only items that have an icon are tinted and forced visible; items without an icon keep
        // the visibility set in the menu XML.
        for (int index = 0; index < menu.size(); ++index) {
            if (menu.getItem(index).getIcon() != null) {
                menu.getItem(index).getIcon().setColorFilter(i, PorterDuff.Mode.SRC_ATOP);
                menu.getItem(index).setVisible(true);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // After the finalize screen is launched, the call still falls through to the superclass,
        // so the return value is whatever the base class returns.
        if (item.getItemId() == R.id.menu_finalize_order) {
            FinalizeOrderActivity.openFromOrders(this, null);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Static accessors take the activity explicitly and read or replace its adapter field
     * directly.
     */
    public static ProductAdapter getAdapter(OrderDetailV1Activity activity) {
        return activity.adapter;
    }

    public static void setAdapter(OrderDetailV1Activity activity, ProductAdapter adapter) {
        activity.adapter = adapter;
    }

    /**
     * Stores the list reference as given; the lists are raw types, so element types are not
     * checked here.
     */
    public static void setOrderItems(OrderDetailV1Activity activity, ArrayList orderItems) {
        activity.orderItems = orderItems;
    }

    public static void setItemLabels(OrderDetailV1Activity activity, ArrayList itemLabels) {
        activity.itemLabels = itemLabels;
    }

    public static void setItemIds(OrderDetailV1Activity activity, ArrayList itemIds) {
        activity.itemIds = itemIds;
    }
}
