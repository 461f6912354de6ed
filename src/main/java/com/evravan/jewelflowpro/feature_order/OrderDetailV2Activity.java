/*
 * Shows one past order's lines, grouped according to a server-chosen option, with weight, piece,
 * stone and material summaries and optional cancel, reorder, finalize and link actions. onCreate
 * reads the order identifiers from the launching Intent, themes every view and starts
 * fetchOrderGroups with the configured default grouping. fetchOrderGroups posts to the
 * grouped-order endpoint, and its callback rebuilds the shared lists groupByOptions, orderGroups,
 * cartItems, stoneWeights, stoneAmounts and materialPercents from the JSON. It then hands off to
 * the static helpers bindGroupByOptions, showEmptyState or showContent, bindItems and
 * updateSummary. Picking another group-by button calls fetchOrderGroups again, and the lists are
 * cleared at the start of each successful response so the screen is rebuilt rather than appended
 * to.
 */
package com.evravan.jewelflowpro.feature_order;

import app.order.listeners.AddToCartCallback;
import app.order.listeners.ActivityHolder;
import app.order.listeners.CancelOrderV2ClickListener;
import app.order.listeners.ClickFirstItemRunnable;
import app.order.listeners.DismissAlertDialogListener;
import app.order.listeners.DismissAlertOkListener;

import app.config2.ThemeConfig;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.internal.b_2;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Catalog;
import com.evravan.jewelflowpro.common.models.CartGroup;
import com.evravan.jewelflowpro.common.models.OrderItem;
import com.evravan.jewelflowpro.common.models.Selection;
import com.evravan.jewelflowpro.feature_other.ViewImage;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiConfig;
import app.base.BaseActivity;
import app.cart.CartAdapter;
import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToolbarHelper;
import network.ApiClient;
import app.presenter.ButtonSelector;
import theme.ThemeColors;
import urls.UrlBuilder;
import app.util3.AppHelpers;
import app.util3.AppSession;
import app.util3.AppUtils;
import app.util3.SessionManager;
import app.util3.ViewUtils;

public class OrderDetailV2Activity extends BaseActivity {
    /**
     * Index used in two places: the group-by button selected when no option has is_selected equal
     * to "1", and the element read from a default-selection array when a product has no
     * checkboxes.
     */
    public static final int defaultIndex = 0;

    /**
     * Group-by choices from the last response's group_by array, kept in the same order as the
     * picker's buttons so that a tapped index maps straight back to the option's shortCode.
     */
    public final ArrayList<CartGroup> groupByOptions = new ArrayList<>();
    public ToolbarHelper toolbarHelper;
    public TextView emptyText;
    public ButtonSelector groupByPicker;
    public LinearLayout summaryLayout;
    public LinearLayout groupByLayout;
    public RecyclerView orderRecyclerView;
    public LinearLayout detailsLayout;

    public TextView grossWeightText;
    public TextView netWeightText;
    public TextView itemCountText;
    public TextView pieceCountText;
    public TextView metalWeightText;
    public TextView diamondWeightText;
    public TextView totalValueText;

    public TextView grossLabelText;
    public TextView netLabelText;
    public TextView pieceLabelText;
    public TextView totalLabelText;
    public TextView metalLabelText;
    public TextView diamondLabelText;
    public TextView totalLabelValueText;

    public TextView averageLabelText;
    public TextView averageText;
    public TextView amountLabelText;
    public TextView amountText;
    public TextView countLabelText;

    public LinearLayout materialSummaryLayout;
    public LinearLayout bottomToolbar;

    /**
     * One Catalog per cart_data entry of the last response. Group totals are stored in reused
     * Catalog fields (sessionName holds total_gross_wt, cardOne total_net_wt, cardTwo
     * total_quantity, name total_piece, contactPersonNumber cart_count), and the products list
     * holds that group's parsed product details.
     */
    public final ArrayList<Catalog> orderGroups = new ArrayList<>();
    /**
     * Adapter rows, one Selection per entry of orderGroups in the same order. It is rebuilt only
     * when at least one group was parsed, and the same list instance is handed to CartAdapter.
     */
    public final ArrayList<Selection> cartItems = new ArrayList<>();
    /**
     * Set by markDataLoaded after the first non-empty response and never reset here. bindItems
     * needs it before it schedules the automatic click on a lone group.
     */
    public boolean dataLoaded = false;
    public String orderId;
    public String voucherNo;
    public String title;
    public String voucherType;

    /**
     * Both URLs come from the launching Intent and are opened through ACTION_VIEW from the
     * overflow menu; orderUrl is also passed to ViewImage for the QR item.
     */
    public String orderUrl = "";
    public String catWiseOrderUrl = "";
    public String canCancelOrder;
    public OrderDetailV2Activity selfActivity;

    /**
     * Accumulators filled while products are parsed and summed in updateSummary. Entries are added
     * only when the key is present, so a product without stone_wt adds nothing to stoneWeights
     * rather than adding 0.
     */
    public final ArrayList<Double> stoneWeights = new ArrayList<>();
    public final ArrayList<Double> stoneAmounts = new ArrayList<>();
    /**
     * Holds only values of the material_percent_param parameter that parse to more than zero, so
     * zero and negative percentages never lower the average.
     */
    public final ArrayList<Double> materialPercents = new ArrayList<>();
    public ApiConfig apiClient;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before any findViewById below; selfActivity is kept so lambdas and
        // listener objects can refer to the activity explicitly.
        setContentView(R.layout.v4_order_detail_activity);
        selfActivity = this;

        toolbarHelper = new ToolbarHelper();
        title = getString(R.string.place_order);
        toolbarHelper.setup(this, null, title);

        // Only the order id, voucher number and type, cancel flag and the two URLs are kept in
        // fields; voucherType and canCancelOrder are compared with equalsIgnoreCase later, in
        // onCreateOptionsMenu and further down here.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("order_id");
            voucherNo = getIntent().getStringExtra("voucher_no");
            voucherType = getIntent().getStringExtra("voucher_type");
            canCancelOrder = getIntent().getStringExtra("can_cancel_order");
            String str_is_default_status = getIntent().getStringExtra("is_default_status");
            String random_string = getIntent().getStringExtra("random_string");
            orderUrl = getIntent().getStringExtra("order_url");
            catWiseOrderUrl = getIntent().getStringExtra("cat_wise_order_url");
            String retailer = getIntent().getStringExtra("retailer");
            if (getIntent().hasExtra("orderStatusId"))
                getIntent().getStringExtra("orderStatusId");

            // Example: with place_order resolving to "Place Order" and voucher_no "1042", the
            // toolbar reads "Place Order - #1042".
            toolbarHelper.setTitle(title + " - #" + voucherNo);
        }

        apiClient = new ApiConfig(this);
        emptyText = findViewById(R.id.emptyText);

        RelativeLayout mainLayout = findViewById(R.id.mainLayout);
        mainLayout.setBackgroundColor(ThemeColors.getColor("cart_bg_color"));

        TextView groupLabel = findViewById(R.id.groupLabelText);
        groupLabel.setTextColor(ThemeColors.getColor("cart_group_by_label_color"));

        summaryLayout = findViewById(R.id.summaryLayout);
        detailsLayout = findViewById(R.id.detailsLayout);
        materialSummaryLayout = findViewById(R.id.materialSummaryLayout);
        LinearLayout firstColumnDetailLayout = findViewById(R.id.firstColumnDetailLayout);
        LinearLayout secondColumnDetailLayout = findViewById(R.id.secondColumnDetailLayout);
        LinearLayout thirdColumnDetailLayout = findViewById(R.id.thirdColumnDetailLayout);
        LinearLayout fourthColumnDetailLayout = findViewById(R.id.fourthColumnDetailLayout);
        LinearLayout fifthColumnDetailLayout = findViewById(R.id.fifthColumnDetailLayout);
        LinearLayout sixthColumnDetailLayout = findViewById(R.id.sixthColumnDetailLayout);

        metalLabelText = findViewById(R.id.metalText);
        diamondLabelText = findViewById(R.id.diamondText);
        totalLabelValueText = findViewById(R.id.totalLabelValueText);

        LinearLayout seventhColumnDetailLayout = findViewById(R.id.seventhColumnDetailLayout);

        averageLabelText = findViewById(R.id.averageLabelText);
        amountLabelText = findViewById(R.id.amountLabelText);
        countLabelText = findViewById(R.id.countLabelText);

        detailsLayout.setBackgroundColor(ThemeColors.getColor("cart_summary_section_bg_color"));
        materialSummaryLayout.setBackgroundColor(ThemeColors.getColor("cart_summary_section_bg_color"));
        averageLabelText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        amountLabelText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        countLabelText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        metalLabelText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        diamondLabelText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        totalLabelValueText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        totalLabelValueText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));

        // INVISIBLE keeps the summary's space in the layout, unlike GONE used elsewhere, so the
        // list below does not move up when the setting is "No" in any letter case.
        if (AppSession.getInstance().settings.get("show_material_summary_pastorder").equalsIgnoreCase("No")) {
            summaryLayout.setVisibility(View.INVISIBLE);
        }

        grossWeightText = findViewById(R.id.grossWeightText);
        netWeightText = findViewById(R.id.netWeightText);
        itemCountText = findViewById(R.id.itemCountText);
        pieceCountText = findViewById(R.id.pieceCountText);
        totalValueText = findViewById(R.id.totalValueText);
        totalLabelText = findViewById(R.id.totalLabelText);
        itemCountText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        pieceCountText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        netWeightText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        grossWeightText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        totalValueText.setTextColor(ThemeColors.getColor("cart_total_value_color"));
        totalLabelText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));

        metalWeightText = findViewById(R.id.metalWeightText);
        amountText = findViewById(R.id.amountText);
        averageText = findViewById(R.id.averageText);
        diamondWeightText = findViewById(R.id.diamondWeightText);
        TextView totalText = findViewById(R.id.totalText);

        grossLabelText = findViewById(R.id.grossLabelText);
        netLabelText = findViewById(R.id.netLabelText);
        pieceLabelText = findViewById(R.id.pieceLabelText);

        grossLabelText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        netLabelText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        pieceLabelText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        metalWeightText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        amountText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        averageText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));

        groupByLayout = findViewById(R.id.horizontalScrollViewGroup);
        groupByLayout.setBackgroundColor(ThemeColors.getColor("cart_group_by_bg_color"));

        // The picker starts with an empty item list; real captions arrive through replaceItems in
        // bindGroupByOptions once the first response is parsed. Single select mode means only one
        // grouping is highlighted at a time.
        groupByPicker = ButtonSelector.create(this);
        groupByPicker.height = 50;
        groupByPicker.layoutType = 36665;
        groupByPicker.gridMode = 36662;
        groupByPicker.setItems(new ArrayList<>());
        groupByPicker.itemSpacing = 12;
        groupByPicker.singleSelectMode = true;
        groupByPicker.flexWrapAllowed = false;
        // A tap re-fetches the whole order with the chosen option's short code. The size check
        // ignores indexes beyond the current options, which can happen if the picker still holds
        // buttons from an earlier response. The loader is shown here because fetchOrderGroups does
        // not show it itself.
        groupByPicker.itemSelectListener = (index, item) -> {
            if (groupByOptions != null && groupByOptions.size() > index) {
                LoaderDialog.getInstance().showLoading(selfActivity);
                CartGroup option = groupByOptions.get(index);
                fetchOrderGroups(option.shortCode, SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
            }
        };

        // The picker builds its own RecyclerView, which is inserted into the horizontal group-by
        // container; that container is hidden again by bindGroupByOptions when a response has no
        // group_by options.
        groupByLayout.addView(groupByPicker.buildRecyclerView());

        orderRecyclerView = findViewById(R.id.cartRecyclerView);
        // Fixed size tells RecyclerView that adapter changes do not resize the list view itself.
        orderRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        orderRecyclerView.setLayoutManager(layoutManager);

        LoaderDialog.getInstance().showLoading(this);
        // First load uses the app-wide cart_group_based_on setting as the type; later loads use
        // the short code of the option the user taps.
        fetchOrderGroups(AppSession.getInstance().settings.get("cart_group_based_on"), SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));

        bottomToolbar = findViewById(R.id.bottomToolbar);
        // The cancel toolbar appears only when the can_cancel_order extra equals "yes" ignoring
        // case; every other value hides it with GONE so it takes no space.
        if (canCancelOrder.equalsIgnoreCase("yes")) {
            bottomToolbar.setVisibility(View.VISIBLE);
            bottomToolbar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));

            Button btn2 = findViewById(R.id.btn2);
            btn2.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
            // SRC_IN recolors the button's existing background drawable with the theme's primary
            // color while keeping its shape.
            btn2.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
            btn2.setVisibility(View.VISIBLE);

            // Each tap inflates a fresh cancel dialog. builder.show() creates and displays a
            // dialog of its own, so the dialog kept in dia and wired to the close and OK listeners
            // is the shown one.
            btn2.setOnClickListener(view -> {
                LayoutInflater inflater = getLayoutInflater();
                View popupLayout = inflater.inflate(R.layout.order_cancel_massage, null, false);

                AlertDialog.Builder builder = new AlertDialog.Builder(selfActivity).setView(popupLayout);
                builder.create();

                AlertDialog dia = builder.show();
                // ViewUtils.instance is created on demand before ViewUtils helpers are used, both
                // here and again inside the tablet branch.
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }

                if (ViewUtils.isTabletCheck(selfActivity)) {
                    Window window = dia.getWindow();
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    // On tablets the dialog is fixed at the pixel equivalent of 500 for width; -2
                    // is WRAP_CONTENT, so the height still follows the content.
                    window.setLayout(ViewUtils.dimenToPixels(selfActivity, 500), -2);
                }

                // Keeps the soft keyboard shown for the reason field and pans the window instead
                // of resizing it, so the dialog stays in place while typing.
                dia.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                TextView cancelOrderMassage = popupLayout.findViewById(R.id.cancelOrderMassage);
                ImageView cancelOrderCloseBtn = popupLayout.findViewById(R.id.cancelOrderCloseBtn);
                Button btnOk = popupLayout.findViewById(R.id.btn2);

                Button cancelOrderBtn = popupLayout.findViewById(R.id.cancelOrderBtn);
                EditText cancelOrderReason = popupLayout.findViewById(R.id.cancelOrderReason);

                // The reason field gets a focus listener bound to this activity and is focused
                // right away, so typing can start as soon as the dialog opens.
                cancelOrderReason.setOnFocusChangeListener(new ReasonFocusChangeListener(
                        selfActivity, cancelOrderReason
                ));

                cancelOrderReason.requestFocus();

                cancelOrderMassage.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
                cancelOrderMassage.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));

                cancelOrderCloseBtn.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                cancelOrderCloseBtn.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"),
                        PorterDuff.Mode.SRC_IN);

                // The close icon and the dialog's own btn2 both get listeners holding dia, so each
                // one acts on this dialog instance rather than on the activity.
                cancelOrderCloseBtn.setOnClickListener(new DismissAlertDialogListener(
                        dia
                ));

                btnOk.setOnClickListener(new DismissAlertOkListener(
                        dia
                ));

                // Cancellation is handed to CancelOrderV2ClickListener together with the EditText
                // itself, so the reason is read from the field when the button is tapped, not when
                // the dialog opens.
                cancelOrderBtn.setOnClickListener(new CancelOrderV2ClickListener(
                        selfActivity, cancelOrderReason
                ));
            });
        }
        else {
            bottomToolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        int primaryColor = ThemeColors.getColor("nav_bar_foreground_color");
        getMenuInflater().inflate(R.menu.order_detail_v2_menu, menu);
        if (menu != null) {
            // Only items with an icon get tinted and forced visible; items without an icon keep
            // the visibility given in the menu resource.
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getIcon() != null) {
                    menu.getItem(i).getIcon().setTint(primaryColor);
                    menu.getItem(i).setVisible(true);
                }
            }
        }

        MenuItem menu_order_url_category_wise = menu.findItem(R.id.menu_order_url_category_wise);
        // The category-wise link is visible only when the setting equals "show" ignoring case; any
        // other value hides it.
        if (AppSession.getInstance().settings.get("show_catagory_wise_export_order_in_app").equalsIgnoreCase("show")) {
            menu_order_url_category_wise.setVisible(true);
        } else {
            menu_order_url_category_wise.setVisible(false);
        }

        MenuItem finalize_order_button = menu.findItem(R.id.finalize_order_button);
        // The finalize item is made visible only for vouchers whose type is not inventory_master;
        // for inventory_master its visibility stays as set by the menu resource and the icon loop
        // above.
        if (!voucherType.equalsIgnoreCase("inventory_master")) {
            finalize_order_button.setVisible(true);
        }

        // The null check comes first, so a missing show_qr_code_for_past_orders setting leaves the
        // QR item as the resource defines it.
        if (AppSession.getInstance().settings.get("show_qr_code_for_past_orders")!= null && AppSession.getInstance().settings.get("show_qr_code_for_past_orders").equalsIgnoreCase("Yes")) {
            MenuItem menu_view_order_qr = menu.findItem(R.id.menu_view_order_qr);
            menu_view_order_qr.setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each branch acts on one menu id. The method still falls through to the superclass at the
        // end, so its return value is what the caller receives even for handled items.
        if (id == R.id.menu_order_url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(orderUrl));
            startActivity(intent);
        } else if (id == R.id.menu_order_url_category_wise) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(catWiseOrderUrl));
            startActivity(intent);
        } else if (id == R.id.finalize_order_button) {
            FinalizeOrderActivity.openFromOrders(this, orderId);
        } else if (id == R.id.re_order_button) {
            // Reorder posts the current user, this order's voucher id and the brand token to the
            // reorder endpoint; the outcome is handled by AddToCartCallback, which is given this
            // activity.
            StringBuilder builder = new StringBuilder().append(apiClient.baseUrl);
            String url = UrlBuilder.buildUrl(apiClient, builder, "online_api/v3/Cart/reorder");

            HashMap<String, String> params = new HashMap<>();

            params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
            params.put("voucher_id", orderId);
            params.put("company_code", ThemeConfig.getBrandToken());

            network.ApiClient.postTimed(OrderDetailV2Activity.this, url, params, true, "Matrix", "cart/reorder", new AddToCartCallback(this));
        } else if (id == R.id.menu_view_order_qr) {
            // The QR item reuses orderUrl as the image address and opens it in ViewImage.
            Intent intent = new Intent(selfActivity, ViewImage.class);
            intent.putExtra("imgUrl", orderUrl);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Loads the order grouped by type and rebuilds every list and view from the response. Callers
     * show the loader before calling, and both the success and error callbacks dismiss it, so each
     * call must pair with one earlier showLoading. The same user_id setting is resolved by both
     * callers.
     */
    public final void fetchOrderGroups(String type, String userId) {
        StringBuilder builder = new StringBuilder().append(apiClient.baseUrl);
        String url = UrlBuilder.buildUrl(apiClient, builder, "online_api/v3/Orders/FetchOrderListGrouped");

        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("user_id", userId);
        params.put("type", type);
        params.put("voucher_id", orderId);

        // The literal 1 and true are passed unchanged into ApiClient.postWithLoading; "ORDER
        // DETAIL" and the endpoint path go with them as labels for the request.
        ApiClient.postWithLoading(
                OrderDetailV2Activity.this,
                url,
                params,
                1,
                true,
                "ORDER DETAIL",
                "Orders/FetchOrderListGrouped",
                new ApiClient.RequestCallback() {
                    @Override
                    public void onStart() {}

                    @Override
                    public void onSuccess(String response) {
                        try {
                            // All shared lists are cleared before parsing, so a regroup response
                            // replaces the previous data. If parsing then fails, the lists keep
                            // whatever was parsed before the failure and the empty state is shown.
                            orderGroups.clear();
                            groupByOptions.clear();
                            stoneWeights.clear();
                            stoneAmounts.clear();
                            materialPercents.clear();

                            // group_by is optional. Without it groupByOptions stays empty and
                            // bindGroupByOptions hides the picker. Each option needs caption,
                            // short_code and is_selected, and getString throws if any is missing.
                            if (new JSONObject(response).has("group_by")) {
                                JSONArray groupArray = new JSONObject(response).getJSONArray("group_by");
                                for (int i = 0; i < groupArray.length(); ++i) {
                                    JSONObject obj = groupArray.getJSONObject(i);
                                    CartGroup group = new CartGroup();
                                    group.caption = obj.getString("caption");
                                    group.shortCode = obj.getString("short_code");
                                    group.isSelected = obj.getString("is_selected");

                                    groupByOptions.add(group);
                                }
                            }

                            // The picker is rebuilt before cart_data is read, so group-by buttons
                            // show even if the cart_data part of the response later fails to
                            // parse.
                            bindGroupByOptions(OrderDetailV2Activity.this);

                            // cart_data is required. getJSONArray throws when it is absent, which
                            // the outer catch turns into the empty state.
                            JSONArray cartDataArray = new JSONObject(response).getJSONArray("cart_data");
                            for (int i = 0; i < cartDataArray.length(); ++i) {
                                JSONObject cartData = cartDataArray.getJSONObject(i);

                                Catalog order = new Catalog();
                                String labour_type = cartData.getString("labour_type");
                                // Group totals stay as the raw strings from the server and are
                                // parsed into numbers only when the summary is totaled.
                                // total_piece defaults to "0" through optString, while the other
                                // totals are required.
                                order.sessionName = cartData.getString("total_gross_wt");
                                order.cardOne = cartData.getString("total_net_wt");
                                order.cardTwo = cartData.getString("total_quantity");
                                order.name = cartData.optString("total_piece", "0");
                                order.contactPersonName = cartData.getString("labour_type_name");
                                order.contactPersonNumber = cartData.getString("cart_count");
                                order.city = cartData.getString("wastage");

                                // A random id is stamped on the group and copied to each of its
                                // products through createdAt, which ties products back to their
                                // group without any server id.
                                long groupId = AppHelpers.randomEightDigitId();
                                order.timestamp = groupId;

                                JSONArray productDetailsArray = cartData.getJSONArray("product_details");
                                for (int j = 0; j < productDetailsArray.length(); ++j) {
                                    Object productObj = productDetailsArray.get(j);
                                    // Non-object entries in product_details, for example null or
                                    // plain strings, are skipped instead of failing the whole
                                    // response.
                                    if (productObj instanceof JSONObject) {
                                        JSONObject productObject = productDetailsArray.getJSONObject(j);
                                        Catalog.CatalogProduct item = new Catalog.CatalogProduct();

                                        item.id = productObject.getString("id");
                                        item.code = productObject.getString("which_master");

                                        // The title holds either design_master_id or
                                        // inventory_master_id depending on which_master; for any
                                        // other which_master value the title is left unset.
                                        if (productObject.getString("which_master").equalsIgnoreCase("design_master")) {
                                            item.title = productObject.getString("design_master_id");
                                        } else if (productObject.getString("which_master").equalsIgnoreCase("inventory_master")) {
                                            item.title = productObject.getString("inventory_master_id");
                                        }

                                        String category_id = productObject.getString("parent_id");
                                        item.description = productObject.getString("cat_name");
                                        // These four keys are optional and only overwrite the
                                        // item's field when present, so absent keys keep the
                                        // field's default.
                                        if (productObject.has("search_item_code"))
                                            item.category = productObject.getString("search_item_code");
                                        if (productObject.has("mfg_code"))
                                            item.color = productObject.getString("mfg_code");
                                        if (productObject.has("product_name"))
                                            item.subCategory = productObject.getString("product_name");
                                        if (productObject.has("category_desc"))
                                            item.size = productObject.getString("category_desc");

                                        // design_files and image_path are required strings stored
                                        // in shape and clarity, which CartAdapter reads through
                                        // those fields.
                                        item.shape = productObject.getString("design_files");
                                        item.clarity = productObject.getString("image_path");

                                        String user_expired = productObject.getString("user_expired");

                                        if (productObject.has("status_popup_text"))
                                            productObject.getString("status_popup_text");

                                        String quantity = productObject.getString("quantity");
                                        String gross_wt = productObject.getString("gross_wt");
                                        if (productObject.has("total_fine_wt"))
                                            productObject.getString("total_fine_wt");

                                        String nwt_wt = productObject.getString("nwt_wt");
                                        String dia_wt;
                                        // A missing dia_wt becomes "0.0", so updateSummary can
                                        // always parse polish; for example, two products with
                                        // "0.25" and no dia_wt add up to 0.25 cts.
                                        if (productObject.has("dia_wt"))
                                            dia_wt = productObject.getString("dia_wt");
                                        else
                                            dia_wt = "0.0";

                                        item.polish = dia_wt;

                                        String remarks = productObject.getString("remarks");
                                        item.symmetry = remarks;
                                        if (productObject.has("total_less_amount"))
                                            productObject.getString("total_less_amount");

                                        // An absent or empty min_order_quantity is normalized to
                                        // "0" before it is stored in length.
                                        String min_order_quantity = "0";
                                        if (productObject.has("min_order_quantity") && !productObject.getString("min_order_quantity").equalsIgnoreCase(""))
                                            min_order_quantity = productObject.getString("min_order_quantity");

                                        item.length = min_order_quantity;
                                        item.createdAt = groupId;
                                        // enable_set_and_pcs_logic defaults to "0" through
                                        // optString when absent.
                                        item.notes = productObject.optString("enable_set_and_pcs_logic", "0");

                                        // A stone_wt that cannot be parsed, such as an empty
                                        // string, is recorded as 0 but still appended, so
                                        // stoneWeights gains one entry for every product that has
                                        // the key.
                                        if (productObject.has("stone_wt")) {
                                            try {
                                                item.carat = Double.parseDouble(productObject.getString("stone_wt"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                item.carat = 0;
                                            }

                                            stoneWeights.add(item.carat);
                                        }

                                        // Same rule for stone_amt: an unparsable value counts as
                                        // 0, and the entry is added only when the key exists.
                                        if (productObject.has("stone_amt")) {
                                            try {
                                                item.price = Double.parseDouble(productObject.getString("stone_amt"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                item.price = 0;
                                            }

                                            stoneAmounts.add(item.price);
                                        }

                                        // checkboxes
                                        if (productObject.has("checkboxes")) {
                                            // Each checkbox becomes a CartItem in item.filters.
                                            // mfg_code falls back to an empty string, while
                                            // search_item_code and product_name stay unset when
                                            // absent. id, in_cart, cat_name and cat_alias are
                                            // required.
                                            JSONArray checkboxesData = productObject.getJSONArray("checkboxes");
                                            item.filters = new ArrayList<>();

                                            for (int k = 0; k < checkboxesData.length(); ++k) {
                                                JSONObject sortingObject = checkboxesData.getJSONObject(k);
                                                OrderItem.CartItem cartItem = new OrderItem.CartItem();

                                                cartItem.id = sortingObject.getString("id");
                                                cartItem.inCart = sortingObject.getString("in_cart");
                                                cartItem.catName = sortingObject.getString("cat_name");
                                                cartItem.catAlias = sortingObject.getString("cat_alias");
                                                if (sortingObject.has("search_item_code"))
                                                    cartItem.searchItemCode = sortingObject.getString("search_item_code");
                                                if (sortingObject.has("product_name"))
                                                    cartItem.productName = sortingObject.getString("product_name");
                                                if (sortingObject.has("mfg_code"))
                                                    cartItem.mfgCode = sortingObject.getString("mfg_code");
                                                else
                                                    cartItem.mfgCode = "";

                                                item.filters.add(cartItem);
                                            }
                                        }

                                        // default_selection_id is required and maps ids to arrays
                                        // of selection objects. sortKeys is reset for each product
                                        // before either branch below fills it.
                                        JSONObject defaultSelectionId = productObject.getJSONObject("default_selection_id");
                                        item.sortKeys = new ArrayList<>();

                                        // default selection
                                        if (item.filters != null && item.filters.size() > 0) {
                                            // With checkboxes, one selection is read for each
                                            // checkbox whose id is a key in default_selection_id,
                                            // taking the array's first element. Checkboxes without
                                            // a key add nothing, so sortKeys can be shorter than
                                            // filters.
                                            for (int i1 = 0; i1 < item.filters.size(); i1++) {
                                                if (defaultSelectionId.has(item.filters.get(i1).id)) {
                                                    JSONArray defaultSelection = defaultSelectionId.getJSONArray(item.filters.get(i1).id);
                                                    JSONObject defaultSelectionObject = defaultSelection.getJSONObject(0);

                                                    OrderItem.CartItem sortingItem = new OrderItem.CartItem();
                                                    sortingItem.id = defaultSelectionObject.getString("product_id");
                                                    sortingItem.rawJson = defaultSelectionObject.toString();
                                                    sortingItem.inCart = defaultSelectionObject.getString("in_cart");
                                                    sortingItem.catName = defaultSelectionObject.getString("cat_name");
                                                    sortingItem.searchItemCode = defaultSelectionObject.getString("search_item_code");
                                                    sortingItem.random = defaultSelectionObject.getString("random");

                                                    // Detail fields are read only when in_cart is "1" in
                                                    // any letter case; for other values the selection
                                                    // keeps only id, raw JSON, cat_name,
                                                    // search_item_code and random. Every detail key here
                                                    // is required once in_cart is "1".
                                                    if (sortingItem.inCart != null && sortingItem.inCart.equalsIgnoreCase("1")) {
                                                        defaultSelectionObject.getString("id");
                                                        sortingItem.selectedGrossWt = defaultSelectionObject.getString("selected_gross_wt");
                                                        sortingItem.netWt = defaultSelectionObject.getString("net_wt");
                                                        sortingItem.size = defaultSelectionObject.getString("size");
                                                        sortingItem.karat = defaultSelectionObject.getString("karat");
                                                        sortingItem.piece = defaultSelectionObject.getString("piece");
                                                        sortingItem.tone = defaultSelectionObject.getString("tone");
                                                        sortingItem.certification = defaultSelectionObject.getString("certification");
                                                        sortingItem.hallmarking = defaultSelectionObject.getString("hallmarking");
                                                        String price = defaultSelectionObject.getString("price");
                                                        sortingItem.diamondCatalogueId = defaultSelectionObject.getString("diamond_catalogue_id");
                                                        sortingItem.quantity = defaultSelectionObject.getString("quantity");

                                                        // Remarks come from remarks, or from item_remarks
                                                        // when remarks is absent; with neither key they stay
                                                        // unset in this branch.
                                                        if (defaultSelectionObject.has("remarks"))
                                                            sortingItem.remarks = defaultSelectionObject.getString("remarks");
                                                        else if (defaultSelectionObject.has("item_remarks"))
                                                            sortingItem.remarks = defaultSelectionObject.getString("item_remarks");

                                                        if (defaultSelectionObject.has("length_(inches)"))
                                                            sortingItem.lengthInches = defaultSelectionObject.getString("length_(inches)");

                                                        if (defaultSelectionObject.has("variant")) {
                                                            sortingItem.variant = defaultSelectionObject.getString("variant");
                                                        }

                                                        // Material types are merged into item.tags without
                                                        // duplicates, so types shared by several selections
                                                        // of one product appear once.
                                                        if (defaultSelectionObject.has("material_types")) {
                                                            JSONArray types = defaultSelectionObject.getJSONArray("material_types");
                                                            for (int j1 = 0; j1 < types.length(); j1++) {
                                                                if (!item.tags.contains(types.getString(j1))) {
                                                                    item.tags.add(types.getString(j1));
                                                                }
                                                            }
                                                        }

                                                        // Each material detail is added both to the
                                                        // product's extras and to this selection's own list;
                                                        // the selection's list is created only when the
                                                        // array is non-empty, so an empty array leaves it
                                                        // unset.
                                                        if (defaultSelectionObject.has("material_details")) {
                                                            JSONArray material_details = defaultSelectionObject.getJSONArray("material_details");
                                                            if (material_details.length() > 0) {
                                                                sortingItem.materialDetails = new ArrayList<>();
                                                                for (int k1 = 0; k1 < material_details.length(); k1++) {
                                                                    JSONObject materialObject = material_details.getJSONObject(k1);
                                                                    OrderItem.MaterialDetail materialDetail = new OrderItem.MaterialDetail();

                                                                    materialDetail.id = materialObject.getString("id");
                                                                    materialDetail.cartId = materialObject.getString("cart_id");
                                                                    materialDetail.materialTableId = materialObject.getString("material_table_id");
                                                                    materialDetail.materialId = materialObject.getString("material_id");
                                                                    materialDetail.weight = materialObject.getString("weight");
                                                                    materialDetail.cts = materialObject.getString("cts");
                                                                    materialDetail.pieces = materialObject.getString("pieces");
                                                                    materialDetail.shapeId = materialObject.getString("shape_id");
                                                                    materialDetail.cutId = materialObject.getString("cut_id");
                                                                    materialDetail.colorId = materialObject.getString("color_id");
                                                                    materialDetail.clarityId = materialObject.getString("clarity_id");
                                                                    materialDetail.sieveSizeId = materialObject.getString("sieve_size_id");
                                                                    materialDetail.materialType = materialObject.getString("material_type");
                                                                    materialDetail.total = materialObject.getString("total");

                                                                    item.extras.add(materialDetail);
                                                                    sortingItem.materialDetails.add(materialDetail);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // The selection is added whether or not in_cart was
                                                    // "1", so every matched checkbox contributes exactly
                                                    // one sort key.
                                                    item.sortKeys.add(sortingItem);
                                                }
                                            }
                                        } else {
                                            // Without checkboxes, the first key produced by the
                                            // object's key iterator is used; an empty object
                                            // yields "" and no sort key is added.
                                            String firstKey = defaultSelectionId.keys().hasNext() ? defaultSelectionId.keys().next() : "";
                                            if (!firstKey.isEmpty()) {
                                                JSONArray defaultSelection = defaultSelectionId.getJSONArray(firstKey);
                                                // Reads element defaultIndex (0) of the chosen key's
                                                // array. Unlike the checkbox branch, remarks is read
                                                // as a required key below and item_remarks is not
                                                // consulted.
                                                JSONObject defaultSelectionObject = defaultSelection.getJSONObject(defaultIndex);

                                                OrderItem.CartItem sortingItem = new OrderItem.CartItem();
                                                sortingItem.id = defaultSelectionObject.getString("product_id");
                                                sortingItem.rawJson = defaultSelectionObject.toString();
                                                sortingItem.inCart = defaultSelectionObject.getString("in_cart");
                                                sortingItem.catName = defaultSelectionObject.getString("cat_name");
                                                sortingItem.searchItemCode = defaultSelectionObject.getString("search_item_code");
                                                sortingItem.random = defaultSelectionObject.getString("random");

                                                if (sortingItem.inCart != null && sortingItem.inCart.equalsIgnoreCase("1")) {
                                                    defaultSelectionObject.getString("id");
                                                    sortingItem.selectedGrossWt = defaultSelectionObject.getString("selected_gross_wt");
                                                    sortingItem.netWt = defaultSelectionObject.getString("net_wt");
                                                    sortingItem.size = defaultSelectionObject.getString("size");
                                                    sortingItem.karat = defaultSelectionObject.getString("karat");
                                                    sortingItem.piece = defaultSelectionObject.getString("piece");
                                                    sortingItem.tone = defaultSelectionObject.getString("tone");
                                                    sortingItem.certification = defaultSelectionObject.getString("certification");
                                                    sortingItem.hallmarking = defaultSelectionObject.getString("hallmarking");
                                                    String price = defaultSelectionObject.getString("price");
                                                    sortingItem.diamondCatalogueId = defaultSelectionObject.getString("diamond_catalogue_id");
                                                    sortingItem.quantity = defaultSelectionObject.getString("quantity");
                                                    sortingItem.remarks = defaultSelectionObject.getString("remarks");

                                                    if (defaultSelectionObject.has("length_(inches)"))
                                                        sortingItem.lengthInches = defaultSelectionObject.getString("length_(inches)");

                                                    if (defaultSelectionObject.has("variant")) {
                                                        sortingItem.variant = defaultSelectionObject.getString("variant");
                                                    }

                                                    if (defaultSelectionObject.has("material_types")) {
                                                        JSONArray types = defaultSelectionObject.getJSONArray("material_types");
                                                        for (int j1 = 0; j1 < types.length(); j1++) {
                                                            if (!item.tags.contains(types.getString(j1))) {
                                                                item.tags.add(types.getString(j1));
                                                            }
                                                        }
                                                    }

                                                    if (defaultSelectionObject.has("material_details")) {
                                                        JSONArray material_details = defaultSelectionObject.getJSONArray("material_details");
                                                        if (material_details.length() > 0) {
                                                            sortingItem.materialDetails = new ArrayList<>();
                                                            for (int k = 0; k < material_details.length(); k++) {
                                                                JSONObject materialObject = material_details.getJSONObject(k);
                                                                OrderItem.MaterialDetail materialDetail = new OrderItem.MaterialDetail();

                                                                materialDetail.id = materialObject.getString("id");
                                                                materialDetail.cartId = materialObject.getString("cart_id");
                                                                materialDetail.materialTableId = materialObject.getString("material_table_id");
                                                                materialDetail.materialId = materialObject.getString("material_id");
                                                                materialDetail.weight = materialObject.getString("weight");
                                                                materialDetail.cts = materialObject.getString("cts");
                                                                materialDetail.pieces = materialObject.getString("pieces");
                                                                materialDetail.shapeId = materialObject.getString("shape_id");
                                                                materialDetail.cutId = materialObject.getString("cut_id");
                                                                materialDetail.colorId = materialObject.getString("color_id");
                                                                materialDetail.clarityId = materialObject.getString("clarity_id");
                                                                materialDetail.sieveSizeId = materialObject.getString("sieve_size_id");
                                                                materialDetail.materialType = materialObject.getString("material_type");
                                                                materialDetail.total = materialObject.getString("total");

                                                                item.extras.add(materialDetail);
                                                                sortingItem.materialDetails.add(materialDetail);
                                                            }
                                                        }
                                                    }
                                                }
                                                item.sortKeys.add(sortingItem);
                                            }
                                        }

                                        if (productObject.has("status_details")) {
                                            // status_details may arrive as an object or as an
                                            // array. The object form requires all three keys. The
                                            // array form reads only its first element and falls
                                            // back to black background and white foreground
                                            // strings when the colors are missing.
                                            if (productObject.get("status_details") instanceof JSONObject) {
                                                JSONObject statusDetailObject = productObject.optJSONObject("status_details");
                                                if (statusDetailObject != null) {
                                                    item.fluorescence = statusDetailObject.getString("status_name");
                                                    item.certificate = statusDetailObject.getString("background_color");
                                                    item.origin = statusDetailObject.getString("foreground_color");
                                                }
                                            } else if (productObject.get("status_details") instanceof JSONArray) {
                                                if (productObject.getJSONArray("status_details").length() >= 1) {
                                                    JSONObject statusDetailObject = productObject.getJSONArray("status_details").getJSONObject(0);
                                                    item.fluorescence = statusDetailObject.optString("status_name");
                                                    item.certificate = statusDetailObject.optString("background_color", "rgb(0, 0, 0)");
                                                    item.origin = statusDetailObject.optString("foreground_color", "rgb(255, 255, 255)");
                                                }
                                            }
                                        }

                                        // params are keyed "1", "2", ... inside the first array element
                                        JSONArray productDetailsArr = productObject.getJSONArray("params");
                                        // params is required. Only its first element is read, and
                                        // that object's entries must be keyed "1", "2", ... in
                                        // sequence: an object with three entries is read through
                                        // keys "1", "2" and "3", and a gap in the numbering makes
                                        // getJSONObject throw.
                                        if (productDetailsArr.length() > 0) {
                                            JSONObject productDetailsObj = productDetailsArr.getJSONObject(0);
                                            for (int ik = 0; ik < productDetailsObj.length(); ik++) {
                                                JSONObject details = productDetailsObj.getJSONObject("" + (ik + 1));
                                                Catalog.CatalogItem d = new Catalog.CatalogItem();
                                                d.id = details.getString("label");
                                                d.code = details.getString("selected_value");
                                                d.imageUrl = details.getString("short_code");
                                                // Labels, selected values and short codes are
                                                // required; display_width falls back to the literal
                                                // "b" when absent.
                                                d.price = details.has("display_width") ? details.getString("display_width") : "b";

                                                // The short code names an optional sibling array.
                                                // For example, short code "metal" reads
                                                // productObject's "metal_catalogue" array into the
                                                // parameter's tags.
                                                String cat_name = d.imageUrl + "_catalogue";
                                                if (productObject.has(cat_name)) {
                                                    JSONArray catalogueArray = productObject.getJSONArray(cat_name);
                                                    for (int ip = 0; ip < catalogueArray.length(); ip++) {
                                                        d.tags.add(catalogueArray.getString(ip));
                                                    }
                                                }

                                                // imageUrls collects the short codes of all
                                                // parameters in key order, parallel to the
                                                // CatalogItem objects in item.items.
                                                item.imageUrls.add(d.imageUrl);
                                                item.items.add(d);

                                                // Only the parameter whose short code is
                                                // material_percent_param feeds the average. For
                                                // example, a selected value "2.5" is stored, while
                                                // "0", "-1" or a non-numeric value is skipped, the
                                                // last one after printing its stack trace.
                                                if (d.imageUrl.equalsIgnoreCase("material_percent_param")) {
                                                    try {
                                                        double markPercent = Double.parseDouble(d.code);
                                                        if (markPercent > 0) {
                                                            materialPercents.add(Double.parseDouble(d.code));
                                                        }
                                                    }
                                                    catch(Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            }
                                        }

                                        // The product is attached only after all its nested data
                                        // parsed; any throw above abandons the whole response, not
                                        // just this product.
                                        order.products.add(item);
                                    }
                                }

                                // A group is kept even when none of its product_details entries
                                // were objects, so an order group can have no products.
                                orderGroups.add(order);
                            }

                            // Zero groups, for example an empty cart_data array, gives the empty
                            // state instead of an adapter with no rows.
                            if (orderGroups.size() == 0) {
                                showEmptyState(OrderDetailV2Activity.this);
                            } else {
                                // dataLoaded must be set before bindItems runs, because bindItems
                                // checks it before scheduling the automatic click.
                                markDataLoaded(OrderDetailV2Activity.this);

                                cartItems.clear();

                                double totalGrossWeight = 0;
                                double totalNetWeight = 0;
                                int totalQuantity = 0;
                                int totalPieces = 0;

                                // Each group becomes one selected, not-yet-loaded row, and its
                                // totals are summed in the same pass.
                                for (Catalog group : orderGroups) {
                                    Selection cartItem = new Selection();
                                    cartItem.selected = true;
                                    cartItem.loaded = false;
                                    // cart_count is parsed outside the inner try, so a non-numeric
                                    // cart_count throws into the outer catch and the whole screen
                                    // shows the empty state.
                                    int itemCount = Integer.parseInt(group.contactPersonNumber);
                                    cartItem.product = group;

                                    cartItems.add(cartItem);

                                    // The inner try stops at the first value that fails and skips
                                    // only that group's remaining sums. For example, gross "10.5"
                                    // and net "abc" add 10.5 to gross but nothing to net, quantity
                                    // or pieces for that group.
                                    try {
                                        totalGrossWeight += Double.parseDouble(group.sessionName);
                                        totalNetWeight += Double.parseDouble(group.cardOne);
                                        totalQuantity += Integer.parseInt(group.cardTwo);
                                        totalPieces += Integer.parseInt(group.name);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Content is shown before binding so the RecyclerView is visible
                                // when the adapter and the delayed first-item click attach.
                                showContent(OrderDetailV2Activity.this);
                                bindItems(OrderDetailV2Activity.this);
                                updateSummary(OrderDetailV2Activity.this, totalGrossWeight, totalNetWeight, totalQuantity, totalPieces);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while parsing, including missing required keys, ends
                            // in the empty state; the loader is still dismissed below because this
                            // catch does not return.
                            showEmptyState(OrderDetailV2Activity.this);
                        }

                        LoaderDialog.getInstance().dismiss(OrderDetailV2Activity.this);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Network failures hide the list and summary the same way as an empty or
                        // unparsable response.
                        showEmptyState(OrderDetailV2Activity.this);
                        LoaderDialog.getInstance().dismiss(OrderDetailV2Activity.this);
                    }
                }
        );
    }

    /**
     * The flag is the only state this helper touches.
     */
    public static void markDataLoaded(OrderDetailV2Activity activity) {
        activity.dataLoaded = true;
    }

    /**
     * Hides the group-by strip as well as the list and details, so a later non-empty response
     * relies on bindGroupByOptions to show the strip again.
     */
    public static void showEmptyState(OrderDetailV2Activity activity) {
        activity.detailsLayout.setVisibility(View.GONE);
        activity.groupByLayout.setVisibility(View.GONE);
        activity.orderRecyclerView.setVisibility(View.GONE);
        activity.emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * The group-by strip is not touched here; its visibility is set only by bindGroupByOptions.
     */
    public static void showContent(OrderDetailV2Activity activity) {
        activity.detailsLayout.setVisibility(View.VISIBLE);
        activity.orderRecyclerView.setVisibility(View.VISIBLE);
        activity.emptyText.setVisibility(View.GONE);
    }

    /**
     * A new CartAdapter is built on each load and shares the activity's cartItems list. The
     * adapter reaches back to the activity through ActivityHolder.
     */
    public static void bindItems(OrderDetailV2Activity activity) {
        CartAdapter cartAdapter = new CartAdapter();
        cartAdapter.items = activity.cartItems;
        cartAdapter.host = new ActivityHolder(activity);
        activity.orderRecyclerView.setAdapter(cartAdapter);

        // When the order has exactly one group, its row is clicked automatically 200 ms later on
        // the main thread, giving the adapter time to lay out the row first.
        if (activity.orderGroups.size() == 1 && activity.dataLoaded) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new ClickFirstItemRunnable(activity), 200);
        }
    }

    /**
     * Rebuilds the picker from groupByOptions and highlights the server-selected option. An empty
     * list hides the strip and leaves the previous buttons in the picker untouched.
     */
    public static void bindGroupByOptions(OrderDetailV2Activity activity) {
        ArrayList<CartGroup> options = activity.groupByOptions;
        if (options == null || options.size() <= 0) {
            activity.groupByLayout.setVisibility(View.GONE);
            return;
        }

        activity.groupByLayout.setVisibility(View.VISIBLE);

        ArrayList<String> groupByStrings = new ArrayList<>();
        // Falls back to index 0 when no option is flagged. If several options have is_selected
        // "1", the last flagged one wins; for example, flags 0,1,1 select index 2.
        int selectedIndex = defaultIndex;
        for (int i = 0; i < options.size(); i++) {
            CartGroup option = options.get(i);
            groupByStrings.add(option.caption);
            if (option.isSelected.equalsIgnoreCase("1")) {
                selectedIndex = i;
            }
        }

        // Items are replaced before selecting, so selectIndex works on the new captions.
        activity.groupByPicker.replaceItems(groupByStrings);
        activity.groupByPicker.selectIndex(selectedIndex);
    }

    /**
     * Fills every summary text from the totals passed in and from the shared lists built during
     * parsing, so it must run after a successful parse in the same response.
     */
    public static void updateSummary(OrderDetailV2Activity activity,
                                     double grossWeight,
                                     double netWeight,
                                     int quantity,
                                     int piece) {
        // The decimal counts come from the gwt_decimal_count and nwt_decimal_count settings and
        // are passed through unchanged together with the weight.
        activity.grossWeightText.setText(b_2.formatDecimalsWithDigits(AppSession.getInstance().settings.get("gwt_decimal_count"), grossWeight) + " gms");
        activity.netWeightText.setText(b_2.formatDecimalsWithDigits(AppSession.getInstance().settings.get("nwt_decimal_count"), netWeight) + " gms");


        // Diamond weight sums the polish value of every product in every group, which holds dia_wt
        // or the default "0.0"; for example, 0.25 and 0.5 give 0.75 cts.
        double mWt = 0.0;
        for (Catalog product : activity.orderGroups) {
            for (Catalog.CatalogProduct catalog : product.products) {
                // cts from polish
                mWt += Double.parseDouble(AppUtils.toDecimalString(catalog.polish));
            }
        }

        activity.diamondWeightText.setText(b_2.formatDecimalsWithDigits(AppSession.getInstance().settings.get("material_decimal_count"), mWt) + " cts");

        // Quantity and pieces are whole numbers and are shown without formatting.
        activity.itemCountText.setText(quantity + "");
        activity.pieceCountText.setText(piece + "");

        // Stone amount is a plain sum of every parsed stone_amt, with entries that failed to parse
        // counted as 0.
        double stoneAmount = 0;
        for (double amount : activity.stoneAmounts) {
            stoneAmount += amount;
        }

        double materialPercent = 0;
        for (double percent : activity.materialPercents) {
            materialPercent += percent;
        }

        // Average over the stored positive percentages only, with 0 when none were stored; for
        // example, [2.5, 3.5] gives 6.0 / 2 = 3.0.
        double avgMarkPercent = activity.materialPercents.isEmpty() ? 0 : materialPercent / activity.materialPercents.size();
        double stoneWeight = 0;
        for (double amount : activity.stoneWeights) {
            stoneWeight += amount;
        }

        // The metalWeightText view shows the summed stone_wt values, in gms, with a fixed digit
        // count of "3" instead of a setting.
        activity.metalWeightText.setText(b_2.formatDecimalsWithDigits("3", stoneWeight) + " gms");
        // The stone amount gets the rupee sign with a digit count of "0", and the average below
        // uses "2".
        activity.amountText.setText("\u20b9 " + b_2.formatDecimalsWithDigits("0", stoneAmount));
        activity.averageText.setText(b_2.formatDecimalsWithDigits("2", avgMarkPercent));
    }
}
