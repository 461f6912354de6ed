/*
 * Shows one order's items grouped by a server-chosen category, with weight, quantity and value
 * totals, and offers PDF, edit, reorder and cancel actions. onCreate reads the order's identifiers
 * from the launching intent, applies theme colours, sets up a chip selector and calls
 * fetchOrderList with the group type from the "cart_group_based_on" setting. The response fills
 * groupItems and cartItems, which updateGroupChips, refreshCartList and updateSummaryTotals then
 * turn into chips, list rows and totals. Picking a chip clears the adapter and fetches again with
 * that group's short code. On tablets the first row's products also load into a side fragment.
 */
package com.evravan.jewelflowpro.feature_order_v3;

import api.ApiConfig;
import app.base.BaseActivity;
import app.cache.DispatchHolder;
import app.cart.ui.OrderSummaryAdapter;
import ordermodels.SummaryItem;
import app.catalogue.data.CatalogueLink;
import app.config2.ThemeConfig;
import app.orderdetail.CancelOrderClickListener;
import app.orderdetail.CartResponseHandler;
import app.orderdetail.DialogDismissListener;
import app.orderdetail.DialogDismissListener2;
import app.orders.OrderV3ProductFragment;
import app.presenter.ButtonSelector;
import theme.ThemeColors;
import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToolbarHelper;
import urls.UrlBuilder;
import app.util3.AppSession;
import app.util3.AppUtils;
import app.util3.SessionManager;
import app.util3.ViewUtils;
import network.ApiClient;
import ui.binding.OrderDetailV3Binding;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.VolleyError;
import com.google.gson.internal.b_2;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_order.ReasonFocusChangeListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Order detail screen that shows the order's items grouped by a selectable category,
 * with weight and quantity totals.
 *
 * <p>On tablets the products of the selected group are shown in a side fragment.</p>
 */
public class OrderDetailV3Activity extends BaseActivity {
    // ========= State =========
    /** Index used to track currently selected group in group selector chips. */
    public static final int DEFAULT_INDEX = 0;

    // ========= UI References =========
    public OrderDetailV3Binding binding;

    // ========= Cart & Group State =========
    public final ArrayList<SummaryItem> cartItems = new ArrayList<>();
    /**
     * Each CatalogueLink is reused as a plain holder: title keeps the group caption, subtitle the
     * short_code sent back as "type", and url the "is_selected" flag.
     */
    public final ArrayList<CatalogueLink> groupItems = new ArrayList<>();
    /**
     * These three lists are cleared on every successful fetch; updateSummaryTotals sums the first
     * two and averages the third, whatever they hold at that moment.
     */
    public final ArrayList<Double> weightValues = new ArrayList<>();
    public final ArrayList<Double> amountValues = new ArrayList<>();
    public final ArrayList<Double> rateValues = new ArrayList<>();
    /**
     * Null tells refreshCartList to build and bind a new adapter, which on tablets also reloads
     * the side fragment; the chip listener nulls it before each refetch.
     */
    public OrderSummaryAdapter carAdapter;

    // ========= Order Context =========
    public String groupType;
    /**
     * Taken from the "order_id" extra and sent as "voucher_id" when fetching and reordering, and
     * as "order_id" in the PDF link.
     */
    public String orderId;
    public String voucherNo;
    public String voucherType;
    /**
     * Only the value "yes", in any case, shows the cancel-order bar.
     */
    public String canCancelOrder;
    /**
     * A non-empty value shows the retailer row in the summary.
     */
    public String retailer;
    public String title;
    public ButtonSelector groupSelector;

    // ========= Toolbar & Navigation =========
    public ToolbarHelper toolbarHelper;
    /**
     * Points at this activity so anonymous listeners can pass it as a Context.
     */
    public OrderDetailV3Activity hostActivity;
    /**
     * Stored by onCreateOptionsMenu; the tint loop in onCreate only runs if the menu already
     * exists by then.
     */
    public Menu optionsMenu;

    // ========= API & View Refs =========
    public ApiConfig apiUrls;

    // ========= Lifecycle =========
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = OrderDetailV3Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        hostActivity = this;
        toolbarHelper = new ToolbarHelper();
        // Kept in a field so the toolbar can be set up with it first and then retitled once the
        // voucher number is known.
        title = getString(R.string.details);
        toolbarHelper.setUpToolbar(this, null, title);
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("order_id");
            voucherNo = getIntent().getStringExtra("voucher_no");
            voucherType = getIntent().getStringExtra("voucher_type");
            canCancelOrder = getIntent().getStringExtra("can_cancel_order");
            getIntent().getStringExtra("is_default_status");
            retailer = getIntent().getStringExtra("retailer");
            // With voucherNo "123" the toolbar reads the title followed by " - #123".
            toolbarHelper.setTitle(title + " - #" + voucherNo);
            // The same icon tint and inventory_master check as onCreateOptionsMenu, applied to a
            // menu that is already present.
            if (optionsMenu != null) {
                for (int i = 0; i < optionsMenu.size(); i++) {
                    if (optionsMenu.getItem(i).getIcon() != null) {
                        optionsMenu.getItem(i).getIcon().setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
                        optionsMenu.getItem(i).setVisible(!voucherType.equalsIgnoreCase("inventory_master"));
                    }
                }
            }
        }
        apiUrls = new ApiConfig(this);

        // ViewUtils.instance is created lazily before each isTabletCheck call; the same guard is
        // repeated at every call site below.
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        // Only tablets show the detail pane; phones hide it.
        if (ViewUtils.isTabletCheck(this)) {
            binding.detailContainer.setBackgroundColor(ThemeColors.getColor("cart_bg_color"));
            binding.detailContainer.setVisibility(View.VISIBLE);
        } else {
            binding.detailContainer.setVisibility(View.GONE);
        }
        binding.summaryLayout.setBackgroundColor(ThemeColors.getColor("cart_summary_section_bg_color"));
        binding.summaryTotalsLayout.setBackgroundColor(ThemeColors.getColor("cart_summary_section_bg_color"));

        binding.quantityLabel.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.netWeightLabel.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.grossWeightLabel.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.retailerLabel.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.diamondWeightLabel.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));

        // When this setting is "No" the material block is made INVISIBLE, so it keeps its space in
        // the layout rather than collapsing.
        if (AppSession.getInstance().settings.get("show_material_summary_pastorder").equalsIgnoreCase("No")) {
            binding.materialSummaryLayout.setVisibility(View.INVISIBLE);
        }

        binding.quantityText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.netWeightText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.grossWeightText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.retailerText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));

        binding.totalValueTitle.setTextColor(ThemeColors.getColor("cart_total_value_color"));
        binding.metalWeightLabel.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.amountLabel.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.avgRateLabel.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.metalWeightText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.amountText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.avgRateText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));

        binding.groupByLayout.setBackgroundColor(ThemeColors.getColor("cart_group_by_bg_color"));

        // The selector starts with no items; updateGroupChips fills it after the first response.
        // It allows one selection at a time and does not wrap chips onto new lines.
        groupSelector = ButtonSelector.create(this);
        groupSelector.height = 50;
        groupSelector.layoutType = 36665;
        groupSelector.gridMode = 36662;
        groupSelector.setItems(new ArrayList<String>());
        groupSelector.itemSpacing = 12;
        groupSelector.singleSelectMode = true;
        groupSelector.flexWrapAllowed = false;
        groupSelector.itemSelectListener = new ButtonSelector.ItemSelectListener() {
            @Override public void onItemSelected(int index, String label) {
                // The bounds check ignores an index past the current groupItems, for example while
                // the list is being refilled.
                if (groupItems != null && groupItems.size() > index) {
                    LoaderDialog.getInstance().showLoading(OrderDetailV3Activity.this);
                    // Nulling the adapter makes the next response rebind the list and, on tablets,
                    // reselect the first row in the side pane.
                    carAdapter = null;
                    // The selected group's short code becomes the new type sent to the server.
                    groupType = groupItems.get(index).subtitle;
                    fetchOrderList(groupType, SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
                }
            }
        };

        // The chip row is added once here; later responses only replace its items.
        binding.groupByLayout.addView((groupSelector.buildRecyclerView()));
        binding.orderRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        binding.orderRecyclerView.setLayoutManager(linearLayoutManager);

        // The first load uses the configured grouping; the response then flags which group is
        // selected, and that chip is highlighted.
        LoaderDialog.getInstance().showLoading(OrderDetailV3Activity.this);
        groupType = AppSession.getInstance().settings.get("cart_group_based_on");
        fetchOrderList(groupType, SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        // The cancel bar is built only for orders the intent marks as cancellable; otherwise it is
        // hidden.
        if (canCancelOrder.equalsIgnoreCase("yes")) {
            binding.cancelOrderLayout.setVisibility(View.VISIBLE);
            binding.cancelOrderLayout.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));

            binding.cancelOrderButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
            binding.cancelOrderButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);

            binding.cancelOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh dialog view is inflated on each tap, so remarks typed earlier are
                    // not kept.
                    View view = getLayoutInflater().inflate(R.layout.fragment_dialog, null, false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity)
                            .setView(view);
                    builder.create();
                    final AlertDialog dialog = builder.show();
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    // On tablets the dialog width is fixed to a 500 dimension converted to pixels,
                    // while the height wraps its content.
                    if (ViewUtils.isTabletCheck(hostActivity)) {
                        Window window = dialog.getWindow();
                        if (ViewUtils.instance == null) {
                            ViewUtils.instance = new ViewUtils();
                        }
                        window.setLayout(ViewUtils.dimenToPixels(hostActivity, 500), WindowManager.LayoutParams.WRAP_CONTENT);
                    }
                    // Keeps the keyboard open and pans the window so the focused remarks field
                    // stays visible above it.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    TextView txtTitle = view.findViewById(R.id.title);
                    ImageView img = view.findViewById(R.id.popup_close);
                    Button btn_cancel = view.findViewById(R.id.btn_delete_cancel);
                    Button btn_delete = view.findViewById(R.id.btn_delete_ok);
                    EditText etText = view.findViewById(R.id.txtRemarks);
                    // The remarks field gets focus at once so the keyboard opens ready for the
                    // cancellation reason.
                    etText.setOnFocusChangeListener(new ReasonFocusChangeListener(OrderDetailV3Activity.this, etText));
                    etText.requestFocus();

                    txtTitle.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));

                    txtTitle.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));

                    img.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                    img.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_IN);

                    // The close icon and the cancel button both only dismiss the dialog, while the
                    // OK button hands the remarks field to CancelOrderClickListener.
                    img.setOnClickListener(new DialogDismissListener(dialog));
                    btn_cancel.setOnClickListener(new DialogDismissListener2(dialog));
                    btn_delete.setOnClickListener(new CancelOrderClickListener(OrderDetailV3Activity.this, etText));
                }
            });
        } else {
            binding.cancelOrderLayout.setVisibility(View.GONE);
        }
    }

    // ========= Options Menu =========
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Saved so onCreate's tint loop can reach the menu.
        this.optionsMenu = menu;
        // Inventory master vouchers get no menu inflated at all, so none of the actions below can
        // be picked for them.
        if (!voucherType.equalsIgnoreCase("inventory_master")) {
            getMenuInflater().inflate(R.menu.order_details, menu);
            menu.findItem(R.id.action_edit).setVisible(true);
            menu.findItem(R.id.action_pdf).setVisible(true);
            // Icons are tinted with the navigation bar's foreground colour so they stay readable
            // on the themed toolbar.
            int color = ThemeColors.getColor("nav_bar_foreground_color");
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getIcon() != null) {
                    menu.getItem(i).getIcon().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
            }
            // The reorder item is inflated but hidden here.
            menu.findItem(R.id.action_parts).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        // Opens the order PDF in any app that handles ACTION_VIEW, built from the base URL plus
        // the order id and the brand token as company_code.
        if (id == R.id.action_pdf) {

            String url = apiUrls.baseUrl + "online_api/v3/Orders/order_pdf?order_id=" + orderId + "&company_code=" + ThemeConfig.getBrandToken();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } else if (id == R.id.action_edit) {
            // Editing hands the order id to FinalizeOrderActivity.
            FinalizeOrderActivity.openFromOrders(this, orderId);
        } else if (id == R.id.action_parts) {
            // Posts user_id, voucher_id and company_code to the reorder endpoint;
            // CartResponseHandler handles the reply.
            String newurl = UrlBuilder.buildUrl(apiUrls, new StringBuilder().append(apiUrls.baseUrl), "online_api/v3/Cart/reorder");
            HashMap<String, String> loginParams = new HashMap<>();
            loginParams.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
            loginParams.put("voucher_id", orderId);
            loginParams.put("company_code", ThemeConfig.getBrandToken());
            ApiClient.postTimed(OrderDetailV3Activity.this, newurl, loginParams, true, "Matrix", "cart/reorder", (new CartResponseHandler(this)));
        }
        // The base class still receives every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    // ========= Data Fetching =========
    public final void fetchOrderList(final String groupType, String userId) {
        // Requests one order's rows grouped by groupType; the same call serves the first load and
        // every chip change.
        String requestContainer = UrlBuilder.buildUrl(apiUrls, new StringBuilder().append(apiUrls.baseUrl), "online_api/v3/Orders/FetchOrderListGroupedData");
        HashMap<String, String> loginParams = new HashMap<>();
        loginParams.put("company_code", ThemeConfig.getBrandToken());
        loginParams.put("user_id", userId);
        loginParams.put("type", groupType);
        loginParams.put("voucher_id", orderId);
        // Any failure ends in the empty state, and the loader is dismissed on both paths.
        ApiClient.postWithLoading(this, requestContainer, loginParams, 1, true, "OrderDetailV3Activity", "Orders/FetchOrderListGroupedData", new ApiClient.RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // All five lists are cleared first, so a new response fully replaces the old
                    // one rather than appending to it.
                    cartItems.clear();
                    groupItems.clear();
                    weightValues.clear();
                    amountValues.clear();
                    rateValues.clear();
                    // Each group_by entry must have caption, short_code and is_selected;
                    // org.json's getString throws when a key is missing, sending the whole
                    // response to the outer catch and the empty state.
                    if (new JSONObject(response).has("group_by")) {
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("group_by");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            CatalogueLink groupItem = new CatalogueLink();
                            groupItem.title = jsonObject.getString("caption");
                            groupItem.subtitle = jsonObject.getString("short_code");
                            groupItem.url = jsonObject.getString("is_selected");
                            groupItems.add(groupItem);
                        }
                    }

                    // Chips are refreshed before cart rows are parsed; if no rows follow,
                    // showEmptyState hides the chip row again.
                    updateGroupChips(OrderDetailV3Activity.this);
                    // Each cart_data entry must have every key read below, even where the value is
                    // not kept, or parsing fails in the same way.
                    if (new JSONObject(response).has("cart_data")) {
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("cart_data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            SummaryItem cartItem = new SummaryItem();
                            cartItem.labourType = jsonObject.getString("labour_type");
                            cartItem.totalGrossWt = jsonObject.getString("total_gross_wt");
                            cartItem.totalNetWt = jsonObject.getString("total_net_wt");
                            jsonObject.getString("total_fine_wt");
                            cartItem.totalDiamondWt = jsonObject.getString("total_diamond_wt");
                            cartItem.totalQuantity = jsonObject.getString("total_quantity");
                            cartItem.labourTypeName = jsonObject.getString("labour_type_name");
                            jsonObject.getString("cart_count");
                            cartItem.wastage = jsonObject.getString("wastage");
                            cartItems.add(cartItem);
                        }
                    }
                    if (cartItems.size() == 0) {
                        showEmptyState(OrderDetailV3Activity.this);
                    } else {
                        // For rows with gross "2.5" and "3.0", net "2.0" and "2.8", and quantity
                        // "1" and "2", the loop yields 5.5, 4.8 and 3.
                        double totalGrossWt = 0d, totalNetWt = 0d;
                        int totalItems = 0;
                        for (SummaryItem singleCartItem : cartItems) {
                            // A bad number stops only that row's remaining additions: if gross
                            // parses but net does not, the gross still counts while net and
                            // quantity are skipped.
                            try {
                                totalGrossWt = totalGrossWt + Double.parseDouble(singleCartItem.totalGrossWt);
                                totalNetWt = totalNetWt + Double.parseDouble(singleCartItem.totalNetWt);
                                totalItems = totalItems + Integer.parseInt(singleCartItem.totalQuantity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Views are shown again here because an earlier empty response may have
                        // hidden them.
                        binding.summaryLayout.setVisibility(View.VISIBLE);
                        binding.orderRecyclerView.setVisibility(View.VISIBLE);
                        binding.emptyView.setVisibility(View.GONE);
                        // The adapter is bound before the totals are filled in; refreshCartList
                        // relies on cartItems being non-empty, which this branch ensures.
                        refreshCartList(OrderDetailV3Activity.this);
                        updateSummaryTotals(OrderDetailV3Activity.this, totalGrossWt, totalNetWt, totalItems);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showEmptyState(OrderDetailV3Activity.this);
                }
                // Reached after both the normal and the exception path, so the loader opened by
                // onCreate or the chip listener is always closed.
                LoaderDialog.getInstance().dismiss(OrderDetailV3Activity.this);
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure shows the empty state rather than the previous order data.
                showEmptyState(OrderDetailV3Activity.this);
                LoaderDialog.getInstance().dismiss(OrderDetailV3Activity.this);
            }
        });
    }

    // ========= Summary Updates =========
    public static void updateSummaryTotals(OrderDetailV3Activity activity, double totalGrossWt, double totalNetWt, int totalItems) {
        // The retailer row is only ever shown here, never hidden again, so it stays visible across
        // later refetches.
        if (!activity.retailer.equalsIgnoreCase("")) {
            activity.binding.retailerLayout.setVisibility(View.VISIBLE);
            activity.binding.retailerText.setText(activity.retailer);
        }
        // Decimal places come from the gwt and nwt settings, and " gms" is appended to each
        // weight.
        activity.binding.grossWeightText.setText((b_2.formatDecimalsWithDigits(AppSession.getInstance().settings.get("gwt_decimal_count"), totalGrossWt)) + " gms");
        activity.binding.netWeightText.setText((b_2.formatDecimalsWithDigits(AppSession.getInstance().settings.get("nwt_decimal_count"), totalNetWt)) + " gms");
        double totalDiamondWt = 0d;
        // Diamond weight is summed here from the rows rather than passed in; each value goes
        // through AppUtils.toDecimalString first. A parse failure escapes to onSuccess's catch,
        // which shows the empty state.
        for (SummaryItem singleCartItem : activity.cartItems) {
            totalDiamondWt = totalDiamondWt + Double.parseDouble(AppUtils.toDecimalString(singleCartItem.totalDiamondWt));
        }
        activity.binding.diamondWeightText.setText((b_2.formatDecimalsWithDigits(AppSession.getInstance().settings.get("material_decimal_count"), totalDiamondWt)) + " cts");
        // Quantity is shown as a plain integer with no unit.
        activity.binding.quantityText.setText(String.valueOf(totalItems));
        double totalmetal = 0d, totalamount = 0d, avgRate = 0d;
        // Metal weight and amount are plain sums of their lists; an empty list gives 0.
        for (double singleCartItem : activity.weightValues) {
            totalmetal = totalmetal + singleCartItem;
        }
        for (double singleCartItem : activity.amountValues) {
            totalamount = totalamount + singleCartItem;
        }
        // Rates are summed here and averaged below, so rates of 60 and 62 give 61.
        for (double singleCartItem : activity.rateValues) {
            avgRate = avgRate + singleCartItem;
        }
        // An order without rates averages to 0, not to 0 / 0.
        avgRate = activity.rateValues.isEmpty() ? 0d : avgRate / activity.rateValues.size();
        // These three use fixed digit counts of "3", "0" and "2" instead of settings, with grams
        // for metal and a rupee sign for amount.
        activity.binding.metalWeightText.setText(b_2.formatDecimalsWithDigits("3", totalmetal) + " gms");
        activity.binding.amountText.setText("₹ " + b_2.formatDecimalsWithDigits("0", totalamount));
        activity.binding.avgRateText.setText("" + b_2.formatDecimalsWithDigits("2", avgRate));
    }

    // ========= UI State Helpers =========
    public static void showEmptyState(OrderDetailV3Activity activity) {
        // Hides the summary, the chips and the list, and shows only the empty view.
        activity.binding.summaryLayout.setVisibility(View.GONE);
        activity.binding.groupByLayout.setVisibility(View.GONE);
        activity.binding.orderRecyclerView.setVisibility(View.GONE);
        activity.binding.emptyView.setVisibility(View.VISIBLE);
    }

    public static void refreshCartList(OrderDetailV3Activity activity) {
        // A new adapter is built only after the chip listener or the first load left carAdapter
        // null; otherwise the existing one is just refreshed.
        if (activity.carAdapter == null) {
            DispatchHolder clickHandler = new DispatchHolder(activity, 1);
            OrderSummaryAdapter adapter = new OrderSummaryAdapter();
            adapter.activity = activity;
            // The adapter holds the activity's own cartItems list, so the clears and adds in
            // onSuccess reach it after notifyDataSetChanged.
            adapter.items = activity.cartItems;
            adapter.listener = clickHandler;
            activity.carAdapter = adapter;
            activity.binding.orderRecyclerView.setAdapter(adapter);
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            // On tablets the first row is preselected and its products load into frame_container,
            // replacing any fragment shown for an earlier group.
            if (ViewUtils.isTabletCheck(activity)) {
                SummaryItem selectedDesign = activity.cartItems.get(0);
                activity.carAdapter.selectedCode = (selectedDesign.labourType);
                activity.carAdapter.notifyDataSetChanged();
                OrderV3ProductFragment fragment = OrderV3ProductFragment.newInstance(selectedDesign.labourTypeName, selectedDesign.labourType, activity.groupType, activity.orderId);
                FragmentManager ft = activity.getSupportFragmentManager();
                ft.beginTransaction().replace(R.id.frame_container, fragment).commit();
            }
        } else {
            // The same list object was refilled in place, so notifying the adapter is enough.
            activity.carAdapter.notifyDataSetChanged();
        }
    }

    // ========= Group Chips Builder =========
    /**
     * Refreshes chips for dynamic grouping based on groupItems.
     * Chips not shown if groupItems is empty or null.
     */
    public static void updateGroupChips(OrderDetailV3Activity activity) {
        ArrayList<CatalogueLink> groupItems = activity.groupItems;
        // With no groups the chip row is hidden and the selector keeps its previous items.
        if (groupItems == null || groupItems.size() <= 0) {
            activity.binding.groupByLayout.setVisibility(View.GONE);
            return;
        }
        activity.binding.groupByLayout.setVisibility(View.VISIBLE);
        final ArrayList<String> values = new ArrayList<>();
        // If no group is flagged, the first chip is selected; if several are, the last flagged one
        // wins.
        int selectedIndex = DEFAULT_INDEX;
        for (int i = 0; i < groupItems.size(); i++) {
            CatalogueLink link = groupItems.get(i);
            values.add(link.title);
            // the group flagged "1" by the server is the preselected one
            if (link.url.equalsIgnoreCase("1")) selectedIndex = i;
        }
        // Items are replaced before selecting, so the index refers to the new list.
        activity.groupSelector.replaceItems(values);
        activity.groupSelector.selectIndex(selectedIndex);
    }

}
