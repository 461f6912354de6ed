/*
 * Shows one order's tracking details and offers actions that depend on the user's role and the
 * order's state. onCreate reads the launching Intent, which holds either a ready order parcel or a
 * mode and an id. In the second case fetchOrderDetails calls the getOrderDetail endpoint and
 * parses the JSON into a SlipDetailsParcel. Either way applyOrderData then binds the views, hides
 * rows that are empty or not meant for the role, builds the image grid, the field rows and the
 * status log, and picks the bottom toolbar buttons. The order field is the shared state: it must
 * be set before applyOrderData runs, and any result returned to the registered launcher refetches
 * it by id and binds it again.
 */
package com.evravan.jewelflowpro.feature_kam;

import endpoints.ApiEndpoints;

import app.ui.dialogs.ToolbarHelper;

import app.handlers.OrderSelectionClickListener;
import app.handlers.RepeatOrderClickListener;
import app.handlers.ImageZoomClickListener;
import app.handlers.OrderStatusListResponseListener;
import app.handlers.CompleteOrderClickListener;
import app.handlers.DueDatePickerClickListener;
import app.handlers.ShowTrackingDialogListener;
import app.handlers.ShowEditDialogListener;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.i_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.common.models.SlipDetailsParcel;
import com.evravan.jewelflowpro.common.models.ItemRecord;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util3.AppUtils;
import app.util3.AppSession;
import app.util3.ViewUtils;
import app.util3.AppHelpers;
import app.util3.DrawableFactory;
import app.util3.SessionManager;
import app.picker.JewelImageAdapter;
import app.base.BaseActivity;
import app.order.listeners.CallbackDispatcher;
import app.config.RemoteConfigHelper;
import app.config2.ThemeConfig;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import urls.UrlBuilder;
import network.ApiClient;
import api.ApiConfig;
import theme.ThemeColors;
import params.ParamsBuilder;

/**
 * Every view is a public field, so the handler objects constructed with this activity can reach
 * them. The view fields stay null until applyOrderData assigns them, so any code that touches them
 * must run after an order has been applied.
 */
public class KamOrderTrackingActivity extends BaseActivity {

    /**
     * A blank static final, so the static initializer below must assign it exactly once; it is set
     * to 0 there.
     */
    public static final int ZERO_VALUE;

    /**
     * Bound in applyOrderData; its click goes to an OrderSelectionClickListener, the same handler
     * type that shipButton uses.
     */
    public ImageButton shareButton;
    public RecyclerView imagesRecycler;

    // ── Nav buttons ────────────────────────────────────────────────────
    public Button cancelOrderButton, dispatchButton, shipButton, completeButton, cancelButton, editButton, reportButton;

    public NestedScrollView scrollView;
    public LinearLayout cardContainer;
    public CardView cardView;
    public TextView karigarNameValue;

    // ── Row layouts ────────────────────────────────────────────────────
    public LinearLayout
            orderNoRow,
            orderDateRow,
            referenceNoRow,

            quantityRow,
            weightRow,
            categoryRowLayout,
            clientDueDateRow,
            clientDueDaysRowLayout,
            karigarDueDateRow,
            karigarCompletionRow;

    // ── Section card layouts ───────────────────────────────────────────
    public LinearLayout
            companyRow,
            placedByRow,
            vendorNameRow,
            distributorRow,
            retailerRow;

    // ── Labels filled from the order ───────────────────────────────────
    public TextView
            orderNoLabel,
            orderDateLabel,
            referenceNoLabel,
            quantityLabel,
            weightLabel,
            clientDueDateLabel,
            karigarDueDateLabel,
            karigarCompletionLabel,
            categoryLabel,
            companyLabel,
            placedByLabel,
            vendorLabel,
            clientDueDaysLabel,
            distributorLabel,
            retailerLabel;

    // ── Static value-coloured TextViews ────────────────────────────────
    public TextView
            orderNoValue,
            orderDateValue,
            referenceNoValue,
            quantityValue,
            weightValue,
            categoryValue,
            clientDueDateValue,
            karigarDueDateValue,
            karigarCompletionValue,
            companyValue,
            placedByValue,
            vendorValue,
            clientDueDaysValue,
            distributorValue,
            retailerValue;


    // ── Dividers ───────────────────────────────────────────────────────
    public View
            companyDivider,
            referenceNoDivider,
            quantityDivider,
            categoryDivider,
            clientDueDateDivider,
            karigarDueDateDivider,
            karigarCompletionDivider,
            vendorDivider,
            clientDueDaysDivider,
            retailerDivider,
            distributorDivider,
            weightDivider,
            placedByDivider;
    /**
     * Receives one inflated row for each item detail with a non-empty value; it is cleared before
     * each fill, so a rebind replaces the rows instead of adding to them.
     */
    public LinearLayout fieldsSection;
    /**
     * Hidden when the order has no status log entries, and shown otherwise.
     */
    public LinearLayout statusLogSection;
    /**
     * Receives one inflated row per status log entry, in the order the entries were parsed.
     */
    public LinearLayout statusLogContainer;
    // ── Members ────────────────────────────────────────────────────────
    public final CompositeDisposable      disposables        = new CompositeDisposable();
    /**
     * Stays "HAS_DATA" unless the Intent carries a mode extra; only GET_DATA, compared ignoring
     * case, can lead onCreate to a network fetch.
     */
    public       String                   mode               = "HAS_DATA";
    /**
     * "0" marks the absence of an id: onCreate skips the fetch when orderId equals "0". The value
     * is replaced by the order_id extra or by the id of a parcelled order.
     */
    public       String                   orderId            = "0";
    /**
     * Copied from the statusID extra in both launch paths; a parcel launch reads the same extra
     * again.
     */
    public       String                   statusId;
    /**
     * The model that every display step reads. It comes from the order parcel extra or from a
     * successful fetch, and each refetch replaces it with a new parcel.
     */
    public       SlipDetailsParcel        order;
    public final ArrayList<ItemRecord>    selectedItems      = new ArrayList<>();
    /**
     * Created in onCreate before any request is built; its baseUrl starts every URL in this
     * activity.
     */
    public ApiConfig apiClient;
    /**
     * Registered in onCreate. Whatever result comes back, its callback sets the session refresh
     * flag and refetches the current order.
     */
    public ActivityResultLauncher<Intent> reloadLauncher;
    /**
     * The branches in applyOrderData set its visibility first, but the child scan at the end of
     * that method makes the final decision.
     */
    public LinearLayout bottomToolbar;

    static {
        ZERO_VALUE = 0;
    }

    /**
     * An empty or missing userType is replaced by the literal "16" before comparing, so the result
     * then depends only on whether the setting user_role_id_for_karigar equals "16". Case is
     * ignored. If the setting is absent, equalsIgnoreCase(null) returns false and the user counts
     * as non-karigar.
     */
    public static Boolean isKarigarUser() {
        String resolvedUser = AppSession.getInstance().userData.get("userType");
        // Without this guard, length() below would throw for a session that has no userType entry.
        if (resolvedUser == null) resolvedUser = "";
        return (resolvedUser.length() == 0 ? "16" : resolvedUser)
                .equalsIgnoreCase(AppSession.getInstance().settings.get("user_role_id_for_karigar"));
    }

    // ══════════════════════════════════════════════════════════════════
    // Data fetching
    // ══════════════════════════════════════════════════════════════════
    public final void fetchOrderDetails(String id) {
        // Loads one order by id. On success it replaces order and reruns applyOrderData. On a
        // Volley error or any exception while parsing or binding, it shows a toast and finishes,
        // so a failed fetch does not leave an empty screen open.
        StringBuilder builder = new StringBuilder();
        builder.append(apiClient.baseUrl);
        // The URL has three parts: the base URL already in builder, the append_kam_path_folder
        // setting read from the object that ApiEndpoints.appendApiPath returns when called with
        // builder and online_api/v3/, and the fixed /getOrderDetail suffix, all passed to
        // UrlBuilder.join.
        String url = UrlBuilder.join(builder,
                ApiEndpoints.appendApiPath(apiClient, builder, "online_api/v3/").settings.get("append_kam_path_folder"),
                "/getOrderDetail");
        // user_id and client_master_id come from the session store and company_code from
        // ThemeConfig.getBrandToken(). is_karigar is always sent as "no", whatever isKarigarUser()
        // returns.
        HashMap<String, String> params = new HashMap<>();
        SessionManager.ConfigStore session = SessionManager.ConfigStore;
        params.put("user_id", SessionManager.ConfigStore.getValue(session, "user_id"));
        params.put("order_id", id);
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("client_master_id", SessionManager.ConfigStore.getValue(session, "client_id"));
        params.put("is_karigar", "no");
        // The flag and the two tag strings go straight to ApiClient.sendRequest; in fetch mode
        // this callback is where order gets filled in.
        ApiClient.sendRequest(this, url, params, true,
                "KamOrderTrackingActivity",
                "kamOrder/getOrderDetail",
                new ApiClient.RequestCallback() {
                    @Override
                    public final void onStart() {

                    }

                    @Override
                    public final void onSuccess(String result) {
                        try {
                            // Keys read directly with getString are required: if one is missing,
                            // JSONObject throws and the catch below closes the screen. Keys
                            // guarded by has() fall back to defaults, mostly "", with the show
                            // flags set to "no" and the weight variations set to "0".
                            JSONObject json = new JSONObject(result);
                            SlipDetailsParcel slip = new SlipDetailsParcel();
                            slip.id = json.getString("id");
                            slip.orderNoPrefix = json.getString("order_no_prefix");
                            slip.orderNo = json.getString("order_no");
                            slip.orderNoSuffix = json.getString("order_no_suffix");
                            slip.catId = json.getString("cat_id");
                            slip.catName = json.has("cat_name") ? json.getString("cat_name") : "";
                            slip.orderDate = json.getString("order_date");
                            slip.clientDueDate = json.getString("client_due_date");
                            // Assigned only when the key is present; otherwise the field keeps the
                            // value SlipDetailsParcel gives it. applyOrderData treats null or
                            // empty as "no due-days row".
                            if (json.has("client_due_date_days_left"))
                                slip.clientDueDateDaysLeft = json.getString("client_due_date_days_left");
                            slip.karigarDueDate = json.getString("karigar_due_date");
                            slip.vendorCompanyName = json.has("vendor_company_name") ? json.getString("vendor_company_name") : "";
                            slip.vendorId = json.has("vendor_id") ? json.getString("vendor_id") : "";
                            slip.clientMasterId = json.getString("client_master_id");
                            slip.orderStatusId = json.getString("order_status_id");
                            slip.karigarStatusId = json.getString("karigar_status_id");
                            slip.referenceNo = json.getString("reference_no");
                            slip.quantity = json.getString("quantity");
                            slip.unitOfMeasurement = json.getString("unit_of_measurement");
                            slip.narration = json.has("narration") ? json.getString("narration") : "";
                            slip.fromWt = json.getString("from_wt");
                            slip.toWt = json.getString("to_wt");
                            slip.deviceType = json.getString("device_type");
                            // These two flags steer the toolbar branches in applyOrderData: the
                            // karigar flag for karigar users and the order flag for everyone else,
                            // each compared to "yes" ignoring case.
                            slip.isInOrderDefaultStatus = json.getString("is_in_Order_Default_status");
                            slip.isInKarigarDefaultStatus = json.getString("is_in_karigar_Default_status");
                            slip.orderStatusName = json.getString("order_status_name");
                            slip.karigarStatusName = json.getString("karigar_status_name");
                            // A missing share flag or default-order flag becomes "no".
                            // applyOrderData only reacts to "1", so a missing flag hides the
                            // matching buttons.
                            slip.showShareButton = json.has("show_share_button") ? json.getString("show_share_button") : "no";
                            slip.showDefaultOrder = json.has("show_default_order") ? json.getString("show_default_order") : "no";
                            slip.userName = json.has("user_name") ? json.getString("user_name") : "";
                            slip.companyName = json.has("company_name") ? json.getString("company_name") : "";
                            slip.placeByWhom = json.has("place_by_whom") ? json.getString("place_by_whom") : "";
                            slip.karigarCompletionDate = json.has("karigar_completion_date") ? json.getString("karigar_completion_date") : "";
                            slip.wtVariationPercentLower = json.has("wt_variation_percent_lower") ? json.getString("wt_variation_percent_lower") : "0";
                            slip.wtVariationPercentUpper = json.has("wt_variation_percent_upper") ? json.getString("wt_variation_percent_upper") : "0";
                            slip.orderStatusBadgeBgColor = json.has("order_status_badge_bg_color") ? json.getString("order_status_badge_bg_color") : "";
                            slip.orderStatusBadgeFgColor = json.has("order_status_badge_fg_color") ? json.getString("order_status_badge_fg_color") : "";
                            slip.retailerCompanyName = json.has("retailer_company_name") ? json.getString("retailer_company_name") : "";
                            slip.distributorCompanyName = json.has("distributor_company_name") ? json.getString("distributor_company_name") : "";
                            slip.imagePath = json.has("image_path") ? json.getString("image_path") : "";
                            slip.thumbImagePath = json.has("thumb_image_path") ? json.getString("thumb_image_path") : "";

                            // The new parcel's lists are cleared before filling, so each list ends
                            // up holding only entries from this response.
                            slip.itemDetails.clear();
                            slip.itemSummaries.clear();
                            slip.names.clear();

                            // images holds plain file names; applyOrderData later puts the URL
                            // derived from image_path in front of each one. The array is required,
                            // so a response without it fails the whole parse.
                            for (int i = 0; i < json.getJSONArray("images").length(); i++) {
                                slip.names.add(json.getJSONArray("images").getString(i));
                            }

                            // Each selected_value entry becomes one ItemDetail, and all five keys
                            // are required for every entry. Entries with an empty field_value are
                            // kept here and only skipped when the rows are built.
                            JSONArray selectedItems = json.getJSONArray("selected_value");
                            for (int i = 0; i < selectedItems.length(); i++) {
                                JSONObject obj = selectedItems.getJSONObject(i);

                                SlipDetailsParcel.ItemDetail item = new SlipDetailsParcel.ItemDetail();
                                item.fieldId = obj.getString("field_id");
                                item.fieldName = obj.getString("field_name");
                                item.fieldValue = obj.getString("field_value");
                                item.shortCode = obj.getString("short_code");
                                item.detailType = obj.getString("detail_type");

                                slip.itemDetails.add(item);
                            }

                            // Entries keep the server's order, which the status log later shows
                            // unchanged. Every entry must carry order_declined_reason, even as an
                            // empty string.
                            JSONArray statusLogArray = json.getJSONArray("status_log");
                            for (int i = 0; i < statusLogArray.length(); i++) {
                                JSONObject obj = statusLogArray.getJSONObject(i);

                                SlipDetailsParcel.ItemSummary item = new SlipDetailsParcel.ItemSummary();
                                item.createdDate = obj.getString("created_date");
                                item.orderStatus = obj.getString("order_status");
                                item.statusId = obj.getString("status_id");
                                item.type = obj.getString("type");
                                item.orderDeclinedReason = obj.getString("order_declined_reason");

                                slip.itemSummaries.add(item);
                            }

                            // client_details is parsed only when it is present, is not a plain
                            // string, and has at least one key; in every other case profile keeps
                            // its existing contents.
                            if (json.has("client_details") && !(json.get("client_details") instanceof String)) {
                                JSONObject clientObj = json.getJSONObject("client_details");
                                if (clientObj.length() > 0) {
                                    slip.profile.id = clientObj.getString("id");
                                    slip.profile.companyName = clientObj.getString("company_name");
                                    slip.profile.mobileNo = clientObj.getString("mobile_no");
                                    slip.profile.mobileCountryCode = clientObj.getString("mobile_country_code");
                                    slip.profile.officialEmailId = clientObj.getString("official_email_id");
                                }
                            }

                            // Read whenever the key is present, through getJSONObject, which
                            // throws if the value is not a JSON object; every vendor key inside it
                            // is required.
                            if (json.has("vendor_details")) {
                                JSONObject vendorObj = json.getJSONObject("vendor_details");
                                slip.contact.id = vendorObj.getString("id");
                                slip.contact.vendorCode = vendorObj.getString("vendor_code");
                                slip.contact.vendorCompanyName = vendorObj.getString("vendor_company_name");
                                slip.contact.vendorName = vendorObj.getString("vendor_name");
                                slip.contact.countryCode = vendorObj.getString("country_code");
                                slip.contact.vendorMobileNo = vendorObj.getString("vendor_mobile_no");
                                slip.contact.vendorEmailId = vendorObj.getString("vendor_email_id");
                            }


                            // order is replaced only after the whole response has parsed, so a
                            // failed parse never leaves it half-filled.
                            order = slip;
                            // applyOrderData runs inside the try, so any exception it throws, such
                            // as a due-days value that will not parse as an integer, also ends in
                            // the toast and finish.
                            applyOrderData();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(KamOrderTrackingActivity.this, getString(R.string.msg_something_went_wrong), Toast.LENGTH_SHORT).show();
                            finish();
                        }


                    }

                    @Override
                    public final void onError(VolleyError result) {
                        // Any Volley error, including a timeout, ends the screen the same way a
                        // parse failure does.
                        Toast.makeText(KamOrderTrackingActivity.this, getString(R.string.msg_something_went_wrong), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });

    }

    // ══════════════════════════════════════════════════════════════════
    // Populate — called after data is ready
    // ══════════════════════════════════════════════════════════════════
    public final void applyOrderData() {
        // Rebinds every view from order and can run more than once: after the first load and again
        // after each reload. order must be non-null on entry, because almost every step
        // dereferences it. The scroll view only becomes visible here, after data has been applied.
        scrollView = findViewById(R.id.scrollView);
        scrollView.setVisibility(View.VISIBLE);
        scrollView.setBackgroundColor(ThemeColors.getColor("kam_bg_color"));
        cardContainer = findViewById(R.id.cardContainer);
        cardView = findViewById(R.id.cardView);
        scrollView.setBackgroundColor(ThemeColors.getColor("kam_bg_color"));
        cardContainer.setBackgroundColor(ThemeColors.getColor("kam_cell_bg_color"));
        cardView.setBackgroundColor(ThemeColors.getColor("kam_cell_bg_color"));

        // The toolbar title is the order_no string followed directly by the bare order number,
        // without the prefix or suffix fields.
        String desc = getString(R.string.order_no) + order.orderNo;
        ToolbarHelper help = new ToolbarHelper();
        help.setupToolbar(this, null, desc);

        karigarNameValue = findViewById(R.id.karigar_name_value);
        // For karigar users this view shows the role text; otherwise it keeps the text the layout
        // gives it.
        if (isKarigarUser()) {
            karigarNameValue.setText(getString(R.string.karigar_role));
        }
        // ── Image slider ───────────────────────────
        imagesRecycler = findViewById(R.id.images);
        imagesRecycler.setHasFixedSize(true);
        // Five pixels on the left, right and bottom of each tile, so two tiles side by side sit 5
        // + 5 = 10 pixels apart.
        SpacingItemDecoration decoration = new SpacingItemDecoration();
        decoration.spacing = 5;
        imagesRecycler.addItemDecoration(decoration);
        // Two columns on phones and five on tablets. The same tablet check below sets the tile
        // width, so the column count and the tile width agree.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        // ViewUtils.instance is filled before ViewUtils.isTabletCheck is called; the same guard
        // comes before every later ViewUtils call in this method.
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        boolean isTab = ViewUtils.isTabletCheck(this);
        if (isTab) {
            mLayoutManager = new GridLayoutManager(this, 5);
        }
        imagesRecycler.setLayoutManager(mLayoutManager);

        // With no image names, no adapter is set here, so the grid keeps whatever adapter it
        // already had, if any.
        if (order.names != null && order.names.size() > 0) {

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Tile width is the screen width divided by the column count, and integer division
            // drops the remainder: a 1080-pixel phone gives 1080 / 2 = 540, and a 1920-pixel
            // tablet gives 1920 / 5 = 384.
            int width = displayMetrics.widthPixels / 2;

            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            boolean isTabletCheck = ViewUtils.isTabletCheck(this);
            if (isTabletCheck)
                width = displayMetrics.widthPixels / 5;


            ArrayList<ImageItem> list = new ArrayList<>();
            for (int i = 0; i < order.names.size(); i++) {
                if (AppHelpers.instance == null) {
                    AppHelpers.instance = new AppHelpers();
                }
                // Each URL is the result of AppHelpers.getOrderImageUrl for image_path followed
                // directly by the file name, so any separator between them has to come from that
                // helper.
                String imageUrl = AppHelpers.getOrderImageUrl(order.imagePath) + order.names.get(i);

                // adding each slider item
                list.add(new ImageItem(null, imageUrl, order.names.get(i), false, false));
            }


            // The adapter receives the item count separately from the list, plus the tile width
            // computed above; image clicks go to an ImageZoomClickListener built with this
            // activity.
            JewelImageAdapter sliderBannerAdapter = new JewelImageAdapter(list, order.names.size(), new ImageZoomClickListener(this), false, width);
            imagesRecycler.setAdapter(sliderBannerAdapter);
        }

        // ── Bind views ─────────────────────────────
        orderNoRow = findViewById(R.id.orderNoRow);
        // Every call looks these views up again; the fields end up pointing at the same views of
        // the current content view each time.
        orderDateRow = findViewById(R.id.orderDateRow);
        referenceNoRow = findViewById(R.id.referenceNoRow);
        referenceNoDivider = findViewById(R.id.referenceNoDivider);
        quantityRow = findViewById(R.id.quantityRow);
        quantityDivider = findViewById(R.id.quantityDivider);
        weightRow = findViewById(R.id.weightRow);
        categoryRowLayout = findViewById(R.id.categoryRowLayout);
        categoryDivider = findViewById(R.id.categoryDivider);
        clientDueDateRow = findViewById(R.id.clientDueDateRow);
        clientDueDaysRowLayout = findViewById(R.id.clientDueDaysRowLayout);
        clientDueDateDivider = findViewById(R.id.clientDueDateDivider);
        karigarDueDateRow = findViewById(R.id.karigarDueDateRow);
        karigarDueDateDivider = findViewById(R.id.karigarDueDateDivider);
        karigarCompletionRow = findViewById(R.id.karigarCompletionRow);
        karigarCompletionDivider = findViewById(R.id.karigarCompletionDivider);

        orderNoLabel = findViewById(R.id.orderNoLabel);
        orderDateLabel = findViewById(R.id.orderDateLabel);
        referenceNoLabel = findViewById(R.id.referenceNoLabel);
        quantityLabel = findViewById(R.id.quantityLabel);
        weightLabel = findViewById(R.id.weightLabel);
        clientDueDateLabel = findViewById(R.id.clientDueDateLabel);
        karigarDueDateLabel = findViewById(R.id.karigarDueDateLabel);
        karigarCompletionLabel = findViewById(R.id.karigarCompletionLabel);
        categoryLabel = findViewById(R.id.categoryLabel);

        orderNoValue = findViewById(R.id.orderNoValue);
        orderDateValue = findViewById(R.id.orderDateValue);
        referenceNoValue = findViewById(R.id.referenceNoValue);
        quantityValue = findViewById(R.id.quantityValue);
        weightValue = findViewById(R.id.weightValue);
        categoryValue = findViewById(R.id.categoryValue);
        clientDueDateValue = findViewById(R.id.clientDueDateValue);
        karigarDueDateValue = findViewById(R.id.karigarDueDateValue);
        karigarCompletionValue = findViewById(R.id.karigarCompletionValue);

        companyRow = findViewById(R.id.companyRow);
        companyDivider = findViewById(R.id.companyDivider);
        placedByRow = findViewById(R.id.placedByRow);
        placedByDivider = findViewById(R.id.placedByDivider);
        vendorNameRow = findViewById(R.id.vendorNameRow);
        companyLabel = findViewById(R.id.companyLabel);
        companyValue = findViewById(R.id.companyValue);
        placedByValue = findViewById(R.id.placedByValue);
        placedByLabel = findViewById(R.id.placedByLabel);
        vendorValue = findViewById(R.id.vendorValue);
        vendorLabel = findViewById(R.id.vendorLabel);
        vendorDivider = findViewById(R.id.vendorDivider);
        clientDueDaysDivider = findViewById(R.id.clientDueDaysDivider);
        clientDueDaysValue = findViewById(R.id.clientDueDaysValue);
        clientDueDaysLabel = findViewById(R.id.clientDueDaysLabel);
        distributorRow = findViewById(R.id.distributorRow);
        retailerRow = findViewById(R.id.retailerRow);
        distributorValue = findViewById(R.id.distributorValue);
        retailerValue = findViewById(R.id.retailerValue);
        distributorLabel = findViewById(R.id.distributorLabel);
        retailerLabel = findViewById(R.id.retailerLabel);
        distributorDivider = findViewById(R.id.distributorDivider);
        retailerDivider = findViewById(R.id.retailerDivider);
        weightDivider = findViewById(R.id.weightDivider);


        // In this layout the Value TextViews only get a colour and never any order text here; the
        // order data is written into the Label TextViews further down.
        orderNoValue.setTextColor(ThemeColors.getColor("fullscreen_value_color"));
        orderDateValue.setTextColor(ThemeColors.getColor("fullscreen_value_color"));
        referenceNoValue.setTextColor(ThemeColors.getColor("fullscreen_value_color"));
        quantityValue.setTextColor(ThemeColors.getColor("fullscreen_value_color"));
        weightValue.setTextColor(ThemeColors.getColor("fullscreen_value_color"));
        categoryValue.setTextColor(ThemeColors.getColor("fullscreen_value_color"));
        clientDueDateValue.setTextColor(ThemeColors.getColor("fullscreen_value_color"));
        clientDueDaysValue.setTextColor(ThemeColors.getColor("fullscreen_value_color"));
        karigarDueDateValue.setTextColor(ThemeColors.getColor("fullscreen_value_color"));
        karigarCompletionValue.setTextColor(ThemeColors.getColor("fullscreen_value_color"));
        companyValue.setTextColor(ThemeColors.getColor("fullscreen_value_color"));
        placedByValue.setTextColor(ThemeColors.getColor("fullscreen_value_color"));
        vendorValue.setTextColor(ThemeColors.getColor("fullscreen_value_color"));
        distributorValue.setTextColor(ThemeColors.getColor("fullscreen_value_color"));
        retailerValue.setTextColor(ThemeColors.getColor("fullscreen_value_color"));


        // The Label views, which carry the order data, take fullscreen_label_color.
        orderNoLabel.setTextColor(ThemeColors.getColor("fullscreen_label_color"));
        orderDateLabel.setTextColor(ThemeColors.getColor("fullscreen_label_color"));
        referenceNoLabel.setTextColor(ThemeColors.getColor("fullscreen_label_color"));
        quantityLabel.setTextColor(ThemeColors.getColor("fullscreen_label_color"));
        weightLabel.setTextColor(ThemeColors.getColor("fullscreen_label_color"));
        clientDueDateLabel.setTextColor(ThemeColors.getColor("fullscreen_label_color"));
        clientDueDaysLabel.setTextColor(ThemeColors.getColor("fullscreen_label_color"));
        karigarDueDateLabel.setTextColor(ThemeColors.getColor("fullscreen_label_color"));
        karigarCompletionLabel.setTextColor(ThemeColors.getColor("fullscreen_label_color"));
        companyLabel.setTextColor(ThemeColors.getColor("fullscreen_label_color"));
        placedByLabel.setTextColor(ThemeColors.getColor("fullscreen_label_color"));
        vendorLabel.setTextColor(ThemeColors.getColor("fullscreen_label_color"));
        distributorLabel.setTextColor(ThemeColors.getColor("fullscreen_label_color"));
        retailerLabel.setTextColor(ThemeColors.getColor("fullscreen_label_color"));
        categoryLabel.setTextColor(ThemeColors.getColor("fullscreen_label_color"));

        // Each optional row follows the same pattern: an empty value hides the row together with
        // its divider, otherwise both are shown and the value goes into the row's Label view.
        // Retailer and distributor also treat null as empty.
        if (order.retailerCompanyName != null && order.retailerCompanyName.length() > 0) {
            retailerRow.setVisibility(View.VISIBLE);
            retailerDivider.setVisibility(View.VISIBLE);
            retailerLabel.setText(order.retailerCompanyName);
        } else {
            retailerRow.setVisibility(View.GONE);
            retailerDivider.setVisibility(View.GONE);
        }

        if (order.distributorCompanyName != null && order.distributorCompanyName.length() > 0) {
            distributorRow.setVisibility(View.VISIBLE);
            distributorDivider.setVisibility(View.VISIBLE);
            distributorLabel.setText(order.distributorCompanyName);
        } else {
            distributorRow.setVisibility(View.GONE);
            distributorDivider.setVisibility(View.GONE);
        }

        // The order number and date rows have no divider to toggle, and the number shown is the
        // bare order_no.
        if (order.orderNo.isEmpty()) {
            orderNoRow.setVisibility(View.GONE);
        } else {
            orderNoRow.setVisibility(View.VISIBLE);
            orderNoLabel.setText(order.orderNo);
        }

        // The date goes to i_2.reformatDate with the pattern pair dd-MM-yyyy and dd-MMM-yyyy; the
        // client due, karigar due and completion dates below use the same pair.
        if (order.orderDate.isEmpty()) {
            orderDateRow.setVisibility(View.GONE);
        } else {
            orderDateRow.setVisibility(View.VISIBLE);
            String orderDate = i_2.reformatDate("dd-MM-yyyy", "dd-MMM-yyyy", order.orderDate);
            orderDateLabel.setText(orderDate);
        }


        // Company, reference number and client due date are hidden from karigar users even when
        // they have values. The karigar due date further down works the other way round.
        if (order.companyName.isEmpty() || isKarigarUser()) {
            companyRow.setVisibility(View.GONE);
            companyDivider.setVisibility(View.GONE);
        } else {
            companyRow.setVisibility(View.VISIBLE);
            companyDivider.setVisibility(View.VISIBLE);
            companyLabel.setText(order.companyName);
        }
        if (order.placeByWhom.isEmpty()) {
            placedByRow.setVisibility(View.GONE);
            placedByDivider.setVisibility(View.GONE);
        } else {
            placedByRow.setVisibility(View.VISIBLE);
            placedByDivider.setVisibility(View.VISIBLE);
            placedByLabel.setText(order.placeByWhom);
        }

        if (order.referenceNo.isEmpty() || isKarigarUser()) {
            referenceNoRow.setVisibility(View.GONE);
            referenceNoDivider.setVisibility(View.GONE);
        } else {
            referenceNoRow.setVisibility(View.VISIBLE);
            referenceNoDivider.setVisibility(View.VISIBLE);
            referenceNoLabel.setText(order.referenceNo);
        }


        if (order.quantity.isEmpty()) {
            quantityRow.setVisibility(View.GONE);
            quantityDivider.setVisibility(View.GONE);
        } else {
            quantityRow.setVisibility(View.VISIBLE);
            quantityDivider.setVisibility(View.VISIBLE);
            // The builder starts with the quantity and a space; it is handed to
            // RemoteConfigHelper.appendToView together with the unit and the target view. For
            // example, quantity 2 with unit pcs passes the builder "2 " and the text pcs.
            RemoteConfigHelper.appendToView(new StringBuilder().append(order.quantity).append(" "), order.unitOfMeasurement, quantityLabel);
        }


        // Both weight bounds must be non-empty for the row to show, even in the non-range format,
        // which displays only fromWt.
        if (order.fromWt.isEmpty() || order.toWt.isEmpty() ) {
            weightRow.setVisibility(View.GONE);
            weightDivider.setVisibility(View.GONE);
        } else {
            weightRow.setVisibility(View.VISIBLE);
            weightDivider.setVisibility(View.VISIBLE);

            String settingType = AppSession.getInstance().settings.get("kam_weight_field_type");
            // The kam_weight_field_type setting chooses the format. "range" (any case) passes the
            // builder "from to-text " and toWt to appendToView, so from 10 and to 12 passes "10 "
            // plus the to text and a space, with 12 as the second argument. Any other value shows
            // fromWt followed by a space and the carat text.
            if (settingType.equalsIgnoreCase("range")) {
                RemoteConfigHelper.appendToView(new StringBuilder().append(order.fromWt).append(" ").append(getString(R.string.tx_to)).append(" "), order.toWt, weightLabel);
            } else {
                weightLabel.setText(order.fromWt + " " + getString(R.string.carat_txt));
            }


        }

        if (order.catName == null || order.catName.isEmpty()) {
            categoryRowLayout.setVisibility(View.GONE);
            categoryDivider.setVisibility(View.GONE);
        } else {
            categoryRowLayout.setVisibility(View.VISIBLE);
            categoryLabel.setText(order.catName);
            categoryDivider.setVisibility(View.VISIBLE);
        }
        if (order.vendorCompanyName == null || order.vendorCompanyName.isEmpty()) {
            vendorNameRow.setVisibility(View.GONE);
            vendorDivider.setVisibility(View.GONE);
        } else {
            vendorNameRow.setVisibility(View.VISIBLE);
            vendorDivider.setVisibility(View.VISIBLE);
            vendorLabel.setText(order.vendorCompanyName);
        }

        if (order.clientDueDate.isEmpty() || isKarigarUser()) {
            clientDueDateRow.setVisibility(View.GONE);
            clientDueDateDivider.setVisibility(View.GONE);
        } else {
            clientDueDateRow.setVisibility(View.VISIBLE);
            clientDueDateDivider.setVisibility(View.VISIBLE);
            String dueDate = i_2.reformatDate("dd-MM-yyyy", "dd-MMM-yyyy", order.clientDueDate);
            clientDueDateLabel.setText(dueDate);
        }
        // Needs both a value and a karigar user; for everyone else the row stays hidden.
        if (order.karigarDueDate.isEmpty() || !isKarigarUser()) {
            karigarDueDateRow.setVisibility(View.GONE);
            karigarDueDateDivider.setVisibility(View.GONE);
        } else {
            karigarDueDateRow.setVisibility(View.VISIBLE);
            karigarDueDateDivider.setVisibility(View.VISIBLE);
            String dueDate = i_2.reformatDate("dd-MM-yyyy", "dd-MMM-yyyy", order.karigarDueDate);
            karigarDueDateLabel.setText(dueDate);
        }

        // Shown to every role whenever the completion date is non-empty.
        if (order.karigarCompletionDate.isEmpty()) {
            karigarCompletionRow.setVisibility(View.GONE);
            karigarCompletionDivider.setVisibility(View.GONE);
        } else {
            karigarCompletionRow.setVisibility(View.VISIBLE);
            karigarCompletionDivider.setVisibility(View.VISIBLE);
            String dueDate = i_2.reformatDate("dd-MM-yyyy", "dd-MMM-yyyy", order.karigarCompletionDate);
            karigarCompletionLabel.setText(dueDate);
        }

        if (order.clientDueDateDaysLeft == null || order.clientDueDateDaysLeft.isEmpty()) {
            clientDueDaysDivider.setVisibility(View.GONE);
            clientDueDaysRowLayout.setVisibility(View.GONE);
        } else {
            // The days-left string goes through AppUtils.toSignedIntegerString and then
            // Integer.parseInt, which throws on a non-integer result. Only a count above zero
            // shows the row, so 0 or -2 hides it. A shown row contains AppUtils.toDecimalString of
            // the raw value followed by " days".
            if (Integer.parseInt(AppUtils.toSignedIntegerString(order.clientDueDateDaysLeft)) > 0) {
                clientDueDaysDivider.setVisibility(View.VISIBLE);
                clientDueDaysRowLayout.setVisibility(View.VISIBLE);
                clientDueDaysLabel.setText(AppUtils.toDecimalString(order.clientDueDateDaysLeft).concat(" days"));
            } else {
                clientDueDaysDivider.setVisibility(View.GONE);
                clientDueDaysRowLayout.setVisibility(View.GONE);
            }
        }

        fieldsSection = findViewById(R.id.fieldsSection);

        if (order.itemDetails != null && order.itemDetails.size() > 0) {
            fieldsSection.setVisibility(View.VISIBLE);
            // Clearing first keeps a rebind from stacking a second copy of the rows. When
            // itemDetails is empty, the section's visibility is left as it was.
            fieldsSection.removeAllViews();

            for (int i = 0; i < order.itemDetails.size(); i++) {
                SlipDetailsParcel.ItemDetail item = order.itemDetails.get(i);

                // Details with a null or empty value are skipped, so the row count can be lower
                // than itemDetails.size().
                if (item.fieldValue != null && !item.fieldValue.isEmpty()) {
                    // create row from XML
                    View row = getLayoutInflater().inflate(R.layout.order_tracking_view_item_details, null, false);

                    // The row was inflated with a null parent, so layout params declared on its
                    // root element are not applied when addView places it.
                    TextView label = row.findViewById(R.id.label);
                    TextView value = row.findViewById(R.id.value);

                    label.setText(item.fieldName);
                    value.setText(item.fieldValue);
                    label.setTextColor(ThemeColors.getColor("fullscreen_label_color"));
                    // The field name and the field value both use fullscreen_label_color.
                    value.setTextColor(ThemeColors.getColor("fullscreen_label_color"));
                    // add row
                    fieldsSection.addView(row);
                }
            }
        }

        statusLogSection = findViewById(R.id.statusLogSection);
        statusLogContainer = findViewById(R.id.statusLogContainer);

        // The section is shown with at least one entry and hidden otherwise, whereas the fields
        // section above is only ever made visible.
        if (order.itemSummaries != null && order.itemSummaries.size() > 0) {
            statusLogSection.setVisibility(View.VISIBLE);
            statusLogContainer.removeAllViews();

            for (SlipDetailsParcel.ItemSummary summary : order.itemSummaries) {

                View row = getLayoutInflater().inflate(R.layout.order_tracking_view_item_status_log, null, false);

                TextView title = row.findViewById(R.id.title);
                TextView date = row.findViewById(R.id.date);
                TextView reason = row.findViewById(R.id.reason);

                // Title
                title.setText(summary.orderStatus);

                // Date
                String formattedDate = i_2.reformatDate("yyyy-MM-dd hh:mm:ss", "dd-MMM-yyyy h:mm a", summary.createdDate);
                // Created dates use a different pattern pair than the order dates: yyyy-MM-dd
                // hh:mm:ss in and dd-MMM-yyyy h:mm a out.
                date.setText(formattedDate);

                title.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                date.setTextColor(ThemeColors.getColor("kam_cell_subtitle_fg_color"));
                // Reason logic
                if (!summary.orderDeclinedReason.equals("")) {
                    // The reason line appears only for entries whose declined reason is non-empty;
                    // the builder starts with "Reason:" and the reason text is passed to
                    // appendToView. Other entries keep the layout's own visibility for this line.
                    reason.setVisibility(View.VISIBLE);
                    reason.setTextColor(ThemeColors.getColor("kam_cell_subtitle_fg_color"));

                    String reasonText = "Reason:";
                    RemoteConfigHelper.appendToView(new StringBuilder(reasonText), summary.orderDeclinedReason, reason);


                }

                // Rows are added in the same order as itemSummaries.
                statusLogContainer.addView(row);
            }

        } else {
            statusLogSection.setVisibility(View.GONE);
        }

        // ── Nav buttons ────────────────────────────

        bottomToolbar = findViewById(R.id.bottomToolbar);
        bottomToolbar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));
        shareButton = findViewById(R.id.shareButton);

        cancelOrderButton = findViewById(R.id.cancelOrderButton);
        dispatchButton = findViewById(R.id.dispatchButton);
        shipButton = findViewById(R.id.shipButton);
        completeButton = findViewById(R.id.completeButton);
        cancelButton = findViewById(R.id.cancelButton);
        editButton = findViewById(R.id.editButton);
        reportButton = findViewById(R.id.reportButton);


        // Primary buttons keep their own background drawable and tint it with SRC_IN, which keeps
        // the drawable's shape and alpha but replaces its colour.
        completeButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        completeButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        // Complete, dispatch, cancel and report are wired to CompleteOrderClickListener,
        // DueDatePickerClickListener, OrderStatusClickListener and ShowTrackingDialogListener
        // respectively, each constructed with this activity.
        completeButton.setOnClickListener(new CompleteOrderClickListener(this));

        dispatchButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        dispatchButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        dispatchButton.setOnClickListener(new DueDatePickerClickListener(this));

        cancelButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        cancelButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        cancelButton.setOnClickListener(new OrderStatusClickListener(this));

        reportButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        reportButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        reportButton.setOnClickListener(new ShowTrackingDialogListener(this));

        // Secondary buttons get a new drawable from DrawableFactory.createRoundRect, built from
        // the border and background colours and the integers 4 and 2; DrawableFactory.instance is
        // filled before each call.
        cancelOrderButton.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"));
        if (DrawableFactory.instance == null) {
            DrawableFactory.instance = new DrawableFactory();
        }
        cancelOrderButton.setBackground(DrawableFactory.createRoundRect(this, ThemeColors.getColor("nav_secondary_bar_button_border"), ThemeColors.getColor("nav_secondary_bar_button_bg"), 4, 2));
        // The cancel-order button opens a ShowEditDialogListener, the ship button uses an
        // OrderSelectionClickListener and the edit button a RepeatOrderClickListener.
        cancelOrderButton.setOnClickListener(new ShowEditDialogListener(this));

        shipButton.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"));
        if (DrawableFactory.instance == null) {
            DrawableFactory.instance = new DrawableFactory();
        }
        shipButton.setBackground(DrawableFactory.createRoundRect(this, ThemeColors.getColor("nav_secondary_bar_button_border"), ThemeColors.getColor("nav_secondary_bar_button_bg"), 4, 2));
        shipButton.setOnClickListener(new OrderSelectionClickListener(this));

        editButton.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"));
        if (DrawableFactory.instance == null) {
            DrawableFactory.instance = new DrawableFactory();
        }
        editButton.setBackground(DrawableFactory.createRoundRect(this, ThemeColors.getColor("nav_secondary_bar_button_border"), ThemeColors.getColor("nav_secondary_bar_button_bg"), 4, 2));
        editButton.setOnClickListener(new RepeatOrderClickListener(this));

        // For karigar users there are three cases: karigar default status "yes", karigar status id
        // "1", or anything else. The edit button is hidden in all three.
        if (isKarigarUser()) {
            // In the default status, cancel-order and dispatch are shown, share follows the flag
            // and ship is hidden. Complete and cancel are not touched here and keep their earlier
            // visibility.
            if (order.isInKarigarDefaultStatus.equalsIgnoreCase("yes")) {
                bottomToolbar.setVisibility(View.VISIBLE);
                cancelOrderButton.setVisibility(View.VISIBLE);
                dispatchButton.setVisibility(View.VISIBLE);
                if (order.showShareButton.equalsIgnoreCase("1")) {
                    shareButton.setVisibility(View.VISIBLE);
                } else {
                    shareButton.setVisibility(View.GONE);
                }
                shipButton.setVisibility(View.GONE);
            } else if (order.karigarStatusId.equalsIgnoreCase("1")) {
                // With karigar status "1", the oms_karigar_show_complete_button_on_app setting
                // decides whether complete is shown, and ship follows the share flag either way.
                // When complete is hidden, ship is repainted red with white text, replacing its
                // rounded drawable.
                bottomToolbar.setVisibility(View.VISIBLE);
                    String completeButtonStatus = AppSession.getInstance().settings.get("oms_karigar_show_complete_button_on_app");
                    if (completeButtonStatus.equalsIgnoreCase("Yes")) {
                        completeButton.setVisibility(View.VISIBLE);
                        if (order.showShareButton.equalsIgnoreCase("1")) {
                            shipButton.setVisibility(View.VISIBLE);
                        } else {
                            shipButton.setVisibility(View.GONE);
                        }
                    } else {
                        completeButton.setVisibility(View.GONE);

                        if (order.showShareButton.equalsIgnoreCase("1")) {
                            shipButton.setVisibility(View.VISIBLE);
                            shipButton.setBackgroundColor(getResources().getColor(R.color.red));
                            shipButton.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            shipButton.setVisibility(View.GONE);
                        }
                    }
                // Share, cancel-order, dispatch and cancel are all hidden in this case.
                shareButton.setVisibility(View.GONE);
                cancelOrderButton.setVisibility(View.GONE);
                dispatchButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
            } else {
                // Any other karigar state shows only the ship button, and only when the share flag
                // is "1"; otherwise the toolbar is hidden at this point.
                if (order.showShareButton.equalsIgnoreCase("1")) {
                    bottomToolbar.setVisibility(View.VISIBLE);
                    completeButton.setVisibility(View.GONE);
                    cancelOrderButton.setVisibility(View.GONE);
                    dispatchButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    shipButton.setVisibility(View.VISIBLE);
                } else {
                    bottomToolbar.setVisibility(View.GONE);
                }
            }
            editButton.setVisibility(View.GONE);
        } else {
            // Non-karigar users branch on whether the order is in its default status.
            if (order.isInOrderDefaultStatus.equalsIgnoreCase("yes")) {
                bottomToolbar.setVisibility(View.VISIBLE);
                cancelOrderButton.setVisibility(View.GONE);
                dispatchButton.setVisibility(View.GONE);
                completeButton.setVisibility(View.GONE);

                // The cancel button is shown only when show_cancel_order_button_oms_app equals
                // "Show", ignoring case.
                String settingValue = AppSession.getInstance().settings.get("show_cancel_order_button_oms_app");
                if (settingValue.equalsIgnoreCase("Show")) {
                    cancelButton.setVisibility(View.VISIBLE);
                } else {
                    cancelButton.setVisibility(View.GONE);
                }

                shipButton.setVisibility(View.GONE);
                if (order.showShareButton.equalsIgnoreCase("1")) {
                    shareButton.setVisibility(View.VISIBLE);
                } else {
                    shareButton.setVisibility(View.GONE);
                }

                // When showDefaultOrder is "1", the edit button gets a left margin of 0 and
                // dimenToPixels(this, 8) on the top, right and bottom before it is shown. The
                // params object is the button's own, and setLayoutParams applies the change.
                if (order.showDefaultOrder.equalsIgnoreCase("1")) {
                    // Get current layout params
                    LinearLayout.LayoutParams params =
                            (LinearLayout.LayoutParams) editButton.getLayoutParams();

                    // Set margin values (left, top, right, bottom)
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    int margin = ViewUtils.dimenToPixels(this, 8);
                    params.setMargins(0, margin, margin, margin);

                    // Apply updated params
                    editButton.setLayoutParams(params);
                    editButton.setVisibility(View.VISIBLE);
                } else {
                    editButton.setVisibility(View.GONE);
                }
            } else {
                // Outside the default status, the share flag shows the share button alone, plus
                // edit when showDefaultOrder is "1". Without the share flag, the toolbar appears
                // only to hold the edit button.
                if (order.showShareButton.equalsIgnoreCase("1")) {
                    bottomToolbar.setVisibility(View.VISIBLE);
                    completeButton.setVisibility(View.GONE);
                    cancelOrderButton.setVisibility(View.GONE);
                    dispatchButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.VISIBLE);
                    shipButton.setVisibility(View.GONE);
                    if (order.showDefaultOrder.equalsIgnoreCase("1")) {
                        editButton.setVisibility(View.VISIBLE);
                    } else {
                        editButton.setVisibility(View.GONE);
                    }
                } else {
                    if (order.showDefaultOrder.equalsIgnoreCase("1")) {
                        bottomToolbar.setVisibility(View.VISIBLE);
                        editButton.setVisibility(View.VISIBLE);
                    } else {
                        bottomToolbar.setVisibility(View.GONE);
                        editButton.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Bottom toolbar is shown only when it has a visible item
        boolean isHaveItems = false;
        // This scan overrides the branches above: the toolbar is shown exactly when at least one
        // direct child is VISIBLE, and children that are GONE or INVISIBLE both count as hidden. A
        // toolbar hidden by a branch can therefore reappear if a child was left visible.
        for (int i = 0; i < bottomToolbar.getChildCount(); i++) {
            android.view.View view = bottomToolbar.getChildAt(i);

            if (view.getVisibility() == View.VISIBLE) {
                isHaveItems = true;
                break; // visible item found, no need to check further
            }
        }

        if (isHaveItems) {
            bottomToolbar.setVisibility(View.VISIBLE);
        } else {
            bottomToolbar.setVisibility(View.GONE);
        }

        SessionManager.ConfigStore session = SessionManager.ConfigStore;
        // Only for session user type "14" does a second request ask get_order_status about the
        // order's status id, with the response going to an OrderStatusListResponseListener. Its
        // URL is built the same way as in fetchOrderDetails.
        if (SessionManager.ConfigStore.getUserType().equalsIgnoreCase("14")) {
            StringBuilder builder = new StringBuilder();
            builder.append(apiClient.baseUrl);
            String path = UrlBuilder.join(builder,
                    ApiEndpoints.appendApiPath(apiClient, builder, "online_api/v3/").settings.get("append_kam_path_folder"),
                    "/get_order_status");

            HashMap<String, String> params = new HashMap<>();
            // putSessionParams receives the session, the key names and the map; order_status_id is
            // added to the map afterwards.
            ParamsBuilder.putSessionParams(session, "user_id", params, "user_id", "company_code");
            params.put("order_status_id", order.orderStatusId);

            ApiClient.sendRequest(this, path, params, true, "KamOrderTrackingActivity", "Kam/get_order_status", new OrderStatusListResponseListener(this));
        }

        // The share button's listener is set last, after all the role branches, and is another
        // OrderSelectionClickListener like the ship button's.
        shareButton.setOnClickListener(new OrderSelectionClickListener(this));

    }


    /**
     * Handles results for request code 2356. Only RESULT_OK with a boolean action extra set to
     * true closes this screen, passing complete_order back to the caller. The incoming action
     * extra is a boolean, while the outgoing one is a string.
     */
    @Override public final void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2356 && resultCode == android.app.Activity.RESULT_OK && data != null && data.hasExtra("action") && data.getBooleanExtra("action", false)) {
            finishWithAction("complete_order");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before applyOrderData or fetchOrderDetails, because binding
        // looks up views in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_tracking_view);

        if (getIntent() != null) {
            // A mode extra also supplies the order id to fetch and the status id.
            if (getIntent().hasExtra("mode")) {
                mode = getIntent().getStringExtra("mode");
                orderId = getIntent().getStringExtra("order_id");
                statusId = getIntent().getStringExtra("statusID");
            }
            // The parcel is read after the mode extras, so its id replaces any order_id. With
            // order set, onCreate binds right away instead of fetching.
            if (getIntent().hasExtra("order")) {
                order = (SlipDetailsParcel) getIntent().getParcelableExtra("order");
                statusId = getIntent().getStringExtra("statusID");
                orderId = order.id;
            }
        }

        apiClient = new ApiConfig(this);
        // Only GET_DATA with an id other than "0" and no parcel goes to the network; every other
        // combination binds immediately from order.
        if (mode.equalsIgnoreCase("GET_DATA")) {
            if (!orderId.equalsIgnoreCase("0") && order == null) {
                fetchOrderDetails(orderId);
            } else {
                applyOrderData();
            }
        } else {
            applyOrderData();
        }

        // Reloads the order details when a result comes back
        reloadLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    // registerForActivityResult must be called before the activity reaches
                    // STARTED, so the launcher is registered in onCreate.
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // The result code and data are ignored: any return, cancelled or not, sets
                        // refreshRequired on the session and refetches the current order by id.
                        AppSession.getInstance().refreshRequired = true;

                        fetchOrderDetails(order.id);
                    }
                });

        // Fragment results posted under imageSelectionBsResult go to a CallbackDispatcher built
        // with this activity and 10; the listener is tied to this activity's lifecycle.
        getSupportFragmentManager().setFragmentResultListener("imageSelectionBsResult", this, new CallbackDispatcher(this, 10));
    }

    @Override
    public final void onDestroy() {
        // Disposing before super.onDestroy ends anything held in disposables while the activity is
        // still intact.
        disposables.dispose();
        super.onDestroy();
    }

    public final void finishWithAction(String action) {
        // Puts the given string under action, sets RESULT_OK and closes the screen;
        // onActivityResult calls it with complete_order.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("action", action);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Pads each image tile by spacing pixels, which applyOrderData sets to 5.
     */
    public static final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Add spacing to left, right and bottom.
            outRect.left = spacing;
            // Only left, right and bottom are written; top is left as it is, so two rows of tiles
            // are 5 pixels apart while two neighbouring tiles are 10 pixels apart.
            outRect.right = spacing;
            outRect.bottom = spacing;
        }
    }

}
