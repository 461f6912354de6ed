/*
 * Shows either the cart or the shortlist as a list of group rows fetched from the server, with
 * weight and piece totals, group-by tabs, toolbar buttons and a confirm action. The MODE argument
 * fixes tempMode ("temp_cart" or "temp_wishlist"), which is the table sent with every request,
 * while selectedIndex into groups picks the group type sent, falling back to the configured
 * default. Each fetch goes through fetchCartGroups to FetchCartListener, which refills groups and
 * cartItems and then calls updateGroupTabs, updateTotals and either showContent or
 * showLoadingState. On tablets the first group also opens in a child detail pane. Toolbar buttons
 * are added into the host activity's tab containers, and the two visibility helpers enable or
 * disable them.
 */
package app.cart5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CartGroup;
import com.evravan.jewelflowpro.feature_cart_qr.CartQrCodeScanner;
import com.evravan.jewelflowpro.feature_cart_v3.ProductCartShortlistV3Activity;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.callbacks.ActionCallback;
import app.callbacks.NoArgCallback;
import kotlin.jvm.internal.Intrinsics;
import app.config.RemoteConfigHelper;
import app.config2.ThemeConfig;
import app.dispatch2.DispatchListener;
import layout.LayoutUtils;
import callbacks.LoadListener;
import app.menu.MenuOption;
import app.menu.dialog.MenuBottomSheet;
import ordermodels.SummaryItem;
import api.ApiConfig;
import prefs.NetworkChecker;
import params.ParamsBuilder;
import app.presenter.ButtonSelector;
import kotlin.text.StringsKt;
import theme.ThemeColors;
import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.ToastHelper;
import app.share.ShareIconStyle;
import urls.UrlBuilder;
import app.util3.AppSession;
import app.util3.AppUtils;
import app.util3.ErrorDialog;
import app.util3.SessionManager;
import app.util3.ViewUtils;
import cart.ui2.CartItemAdapter;
import dialogs.CartTotalDialog;
import network.ApiClient;
import ui.binding.CartShortlistBinding;

/**
 * As an ActionCallback, its reload() refetches the list for the current table and group type. The
 * nested listener classes and DispatchListener hold this instance and call back into its fields
 * and static helpers.
 */
public class CartShortlistFragment extends Fragment implements ActionCallback {

    /**
     * Built in onViewCreated from the host activity. Its baseUrl prefixes every endpoint used
     * here, so no request may run before onViewCreated has set it.
     */
    public ApiConfig apiClient;
    /**
     * The host activity cast to ProductCartShortlistV3Activity, so any other host fails with a
     * ClassCastException in onViewCreated. It supplies the cartTab and shortlistTab containers and
     * is handed to the adapter and the tablet check.
     */
    public ProductCartShortlistV3Activity cartActivity;
    /**
     * Assigned only in onCreateView, and only when every required child view was found. Otherwise
     * that method throws before this field is set.
     */
    public CartShortlistBinding binding;
    /**
     * One SummaryItem per group row from the "cart_data" array. It is cleared and refilled on each
     * successful fetch, and the adapter is given this same list object, so a refill reaches it
     * without assigning a new list.
     */
    public final ArrayList<SummaryItem> cartItems = new ArrayList<>();
    /**
     * Group-by options from the "group_by" array, in response order. Their captions go to the
     * selector in the same order, so a selector position is also an index into this list.
     */
    public final ArrayList<CartGroup> groups = new ArrayList<>();
    public ButtonSelector groupSelector;
    /**
     * Position last reported by the group selector, -1 until the first tap. Before any request, a
     * value that is not a valid index into groups falls back to the "cart_group_based_on" config
     * value. For example, with 3 groups an index of 3 uses the config default.
     */
    public int selectedIndex = -1;
    /**
     * labourType of the group last opened in the detail pane. After each fetch it is compared,
     * ignoring case, against the new rows to decide whether the existing adapter can be kept.
     */
    public String selectedGroup;
    /**
     * Null means the next successful fetch builds a new adapter, and on tablets opens the first
     * group again. Both tab selection and pull-to-refresh clear it for that reason.
     */
    public CartItemAdapter adapter;
    /**
     * Server table name: "temp_cart" for the cart page and "temp_wishlist" for the shortlist page.
     * It also decides button texts, empty-state text and which menu options appear.
     */
    public String tempMode;
    /**
     * The single loading dialog. showLoadingDialog dismisses any previous one before replacing
     * this reference, so only the newest dialog is tracked.
     */
    public AlertDialog progressDialog;
    /**
     * The activity's tab container that receives this page's toolbar buttons. showContent enables
     * every child, and showLoadingState disables most of them.
     */
    public LinearLayout actionsContainer;

    /**
     * Stores the mode under "MODE", the key read in onViewCreated. Only a value equal to "CART"
     * (ignoring case) gives cart mode; any other string gives shortlist mode.
     */
    public static CartShortlistFragment newInstance(String mode) {
        CartShortlistFragment fragment = new CartShortlistFragment();
        Bundle args = new Bundle();
        args.putString("MODE", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        View inflate = inflater.inflate(R.layout.activity_cart_shortlist, container, false);
        // Every required child view is looked up; the first one missing is reported by its resource name
        int missingId;
        // Each failed lookup jumps past the end of this block with missingId still holding that
        // view's id. A full pass returns from inside the block, so the code after it runs only
        // when a view is missing.
        findViews:
        {
            missingId = R.id.cart_shortlist_extra_button;
            // Some lookups, such as this one, only require the view to exist. The result is not
            // stored or passed to the binding.
            if ((Button) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_extra_button) == null) break findViews;
            missingId = R.id.cart_shortlist_confirm_button;
            Button confirmButton = (Button) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_confirm_button);
            if (confirmButton == null) break findViews;
            missingId = R.id.couponFragment;
            FrameLayout detailContainer = (FrameLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.couponFragment);
            if (detailContainer == null) break findViews;
            missingId = R.id.cart_shortlist_bottom_bar;
            LinearLayout bottomBar = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_bottom_bar);
            if (bottomBar == null) break findViews;
            missingId = R.id.cart_shortlist_group_by_container;
            LinearLayout groupByContainer = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_group_by_container);
            if (groupByContainer == null) break findViews;
            missingId = R.id.cart_shortlist_empty_view;
            LinearLayout emptyView = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_empty_view);
            if (emptyView == null) break findViews;
            missingId = R.id.cart_shortlist_totals_layout;
            LinearLayout totalsLayout = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_totals_layout);
            if (totalsLayout == null) break findViews;
            missingId = R.id.cart_shortlist_totals_bar;
            LinearLayout totalsBar = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_totals_bar);
            if (totalsBar == null) break findViews;
            missingId = R.id.cart_shortlist_gross_row;
            LinearLayout grossRow = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_gross_row);
            if (grossRow == null) break findViews;
            missingId = R.id.ll_discount_row;
            LinearLayout netRow = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.ll_discount_row);
            if (netRow == null) break findViews;
            missingId = R.id.cart_shortlist_material_row;
            LinearLayout materialRow = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_material_row);
            if (materialRow == null) break findViews;
            missingId = R.id.cart_shortlist_quantity_row;
            LinearLayout quantityRow = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_quantity_row);
            if (quantityRow == null) break findViews;
            missingId = R.id.cart_shortlist_header_row;
            LinearLayout headerRow = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_header_row);
            if (headerRow == null) break findViews;
            missingId = R.id.cart_shortlist_extra_row;
            if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_extra_row) == null) break findViews;
            missingId = R.id.cart_shortlist_fine_row;
            LinearLayout fineRow = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_fine_row);
            if (fineRow == null) break findViews;
            missingId = R.id.cart_shortlist_wastage_row;
            LinearLayout wastageRow = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_wastage_row);
            if (wastageRow == null) break findViews;
            missingId = R.id.cart_shortlist_labour_row;
            LinearLayout labourRow = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_labour_row);
            if (labourRow == null) break findViews;
            missingId = R.id.cart_shortlist_labour_value_row;
            if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_labour_value_row) == null) break findViews;
            missingId = R.id.cart_shortlist_tag_row;
            LinearLayout tagRow = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_tag_row);
            if (tagRow == null) break findViews;
            missingId = R.id.cart_shortlist_remarks_row;
            LinearLayout remarksRow = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_remarks_row);
            if (remarksRow == null) break findViews;
            missingId = R.id.cart_shortlist_empty_image;
            ImageView emptyImage = (ImageView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_empty_image);
            if (emptyImage == null) break findViews;
            // The inflated layout's root must be a RelativeLayout, or this cast throws
            // ClassCastException.
            RelativeLayout root = (RelativeLayout) inflate;
            missingId = R.id.cart_shortlist_cart_recycler;
            RecyclerView cartRecycler = (RecyclerView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_cart_recycler);
            if (cartRecycler == null) break findViews;
            missingId = R.id.cart_shortlist_swipe_refresh;
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_swipe_refresh);
            if (swipeRefresh == null) break findViews;
            missingId = R.id.cart_shortlist_material_weight_value;
            TextView materialWeightValue = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_material_weight_value);
            if (materialWeightValue == null) break findViews;
            missingId = R.id.cart_shortlist_gross_weight_value;
            TextView grossWeightValue = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_gross_weight_value);
            if (grossWeightValue == null) break findViews;
            missingId = R.id.cart_shortlist_net_weight_value;
            TextView netWeightValue = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_net_weight_value);
            if (netWeightValue == null) break findViews;
            missingId = R.id.cart_shortlist_quantity_value;
            TextView quantityValue = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_quantity_value);
            if (quantityValue == null) break findViews;
            missingId = R.id.cart_shortlist_summary_label;
            TextView summaryLabel = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_summary_label);
            if (summaryLabel == null) break findViews;
            missingId = R.id.cart_shortlist_summary_caption_label;
            TextView summaryCaptionLabel = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_summary_caption_label);
            if (summaryCaptionLabel == null) break findViews;
            missingId = R.id.cart_shortlist_tag_value;
            TextView tagValue = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_tag_value);
            if (tagValue == null) break findViews;
            missingId = R.id.cart_shortlist_empty_message;
            TextView emptyMessage = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_empty_message);
            if (emptyMessage == null) break findViews;
            missingId = R.id.cart_shortlist_gross_weight_label;
            TextView grossWeightLabel = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_gross_weight_label);
            if (grossWeightLabel == null) break findViews;
            missingId = R.id.cart_shortlist_group_by_label;
            TextView groupByLabel = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_group_by_label);
            if (groupByLabel == null) break findViews;
            missingId = R.id.cart_shortlist_net_weight_label;
            TextView netWeightLabel = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_net_weight_label);
            if (netWeightLabel == null) break findViews;
            missingId = R.id.cart_shortlist_net_caption;
            if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_net_caption) == null) break findViews;
            missingId = R.id.cart_shortlist_material_weight_label;
            TextView materialWeightLabel = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_material_weight_label);
            if (materialWeightLabel == null) break findViews;
            missingId = R.id.cart_shortlist_fine_weight_value;
            TextView fineWeightValue = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_fine_weight_value);
            if (fineWeightValue == null) break findViews;
            missingId = R.id.cart_shortlist_quantity_label;
            TextView quantityLabel = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_quantity_label);
            if (quantityLabel == null) break findViews;
            missingId = R.id.cart_shortlist_fine_weight_label;
            TextView fineWeightLabel = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_fine_weight_label);
            if (fineWeightLabel == null) break findViews;
            missingId = R.id.cart_shortlist_wastage_label;
            TextView wastageLabel = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_wastage_label);
            if (wastageLabel == null) break findViews;
            missingId = R.id.cart_shortlist_wastage_caption;
            if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_wastage_caption) == null) break findViews;
            missingId = R.id.cart_shortlist_wastage_value;
            TextView wastageValue = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_wastage_value);
            if (wastageValue == null) break findViews;
            missingId = R.id.cart_shortlist_labour_label;
            TextView labourLabel = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_labour_label);
            if (labourLabel == null) break findViews;
            missingId = R.id.cart_shortlist_tag_label;
            TextView tagLabel = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_tag_label);
            if (tagLabel == null) break findViews;
            missingId = R.id.cart_shortlist_remarks_label;
            TextView remarksLabel = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_remarks_label);
            if (remarksLabel == null) break findViews;
            missingId = R.id.cart_shortlist_remarks_value;
            TextView remarksValue = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_remarks_value);
            if (remarksValue == null) break findViews;
            missingId = R.id.cart_shortlist_remarks_caption;
            if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_shortlist_remarks_caption) == null) break findViews;

            // Arguments are positional, so their order must match CartShortlistBinding's
            // constructor exactly. root is supplied in two positions, and both binding.root and
            // binding.rootLayout are read later in this class.
            binding = new CartShortlistBinding(root, confirmButton, detailContainer,
                    bottomBar, groupByContainer, emptyView, totalsLayout,
                    totalsBar, grossRow, netRow, materialRow,
                    quantityRow, headerRow, fineRow, wastageRow,
                    labourRow, tagRow, remarksRow, emptyImage,
                    root, cartRecycler, swipeRefresh, materialWeightValue, grossWeightValue,
                    netWeightValue, quantityValue, summaryLabel, summaryCaptionLabel, tagValue,
                    emptyMessage, grossWeightLabel, groupByLabel, netWeightLabel, materialWeightLabel,
                    fineWeightValue, quantityLabel, fineWeightLabel, wastageLabel, wastageValue,
                    labourLabel, tagLabel, remarksLabel, remarksValue);
            // Declares that this fragment takes part in the host's options menu.
            setHasOptionsMenu(true);
            return binding.root;
        }
        // getResourceName returns the full "package:type/entry" form. The exception message
        // therefore names the exact layout id that was not found.
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onResume() {
        // Connectivity is checked on every resume, including returns from the scanner, session and
        // finalize screens. Only a dialog is shown, and nothing else here is stopped or retried.
        super.onResume();
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        networkChecker.isConnected();
        if (!networkChecker.isConnected()) {
            // onResume already runs on the main thread, so runOnUiThread runs this Runnable at
            // once rather than posting it.
            getActivity().runOnUiThread(new Runnable() {
                @Override public final void run() {
                    ErrorDialog.getInstance();
                    ErrorDialog.show(getActivity(),
                            getString(R.string.no_internet),
                            getString(R.string.no_internet_message));
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Setup order matters. actionsContainer and groupSelector must be assigned before
        // fetchCartGroups near the end of this method, because the response handler reads both
        // through updateGroupTabs, showContent and showLoadingState.
        FragmentActivity activity = getActivity();
        apiClient = new ApiConfig(activity);
        cartActivity = ((ProductCartShortlistV3Activity) getActivity());
        // getArguments() is null unless the fragment came from newInstance or had arguments set,
        // and a missing "MODE" makes the next line throw a NullPointerException.
        String stringForDefault = getArguments().getString("MODE");

        // Cart mode puts its buttons into the activity's cartTab, and shortlist mode into
        // shortlistTab.
        if (stringForDefault.equalsIgnoreCase("CART")) {
            tempMode = "temp_cart";
            actionsContainer = cartActivity.cartTab;
        } else {
            tempMode = "temp_wishlist";
            actionsContainer = cartActivity.shortlistTab;
        }

        // The session and QR buttons are added only in cart mode. Every later step in this method
        // applies to both modes.
        if (tempMode.equalsIgnoreCase("temp_cart")) {
            if (AppSession.getInstance().appConfig.get("cart_operation_based_on_session").equalsIgnoreCase("Yes")) {
                // A text button labelled "SS" that opens the session list, styled by hand to match
                // the image buttons made by createNavButton.
                TextView sessionBtn = new TextView(getActivity());
                ViewGroup targetLayout = cartActivity.cartTab;

                NoArgCallback openSessions = new NoArgCallback() {
                    @Override public void onEvent() {
                        startActivity(new Intent(getActivity(), CartSessionListActivity.class));
                    }
                };

                sessionBtn.setText("SS");
                sessionBtn.setTextColor(ThemeColors.get("nav_secondary_bar_button_fg"));
                // Horizontal padding only. At a density of 2.0, dpToPx(8) gives 16 px on each
                // side.
                sessionBtn.setPadding(
                        dpToPx(8),  // left
                        0,                              // top
                        dpToPx(8),                      // right
                        0                     // bottom
                );
                sessionBtn.setGravity(Gravity.CENTER);
                sessionBtn.setTextAppearance(getActivity(), R.style.btn_medium_18_400);
                sessionBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Fixed 35 dp height, the same height createNavButton uses, so text and image
                // buttons line up in the container.
                LinearLayout.LayoutParams sessionParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        dpToPx(35)
                );
                // ViewUtils.instance is created on first use before each static ViewUtils call.
                // This class repeats that pattern wherever it calls isTabletCheck or
                // dimenToPixels.
                if (ViewUtils.instance == null) ViewUtils.instance = new ViewUtils();
                Intrinsics.checkNotNull(ViewUtils.instance);
                // Tablets get an 8 dp gap to the next button and phones 6 dp, matching
                // createNavButton.
                if (ViewUtils.isTabletCheck(getActivity())) {
                    sessionParams.rightMargin = dpToPx(8);
                } else {
                    sessionParams.rightMargin = dpToPx(6);
                }
                sessionBtn.setLayoutParams(sessionParams);

                int borderColor = ThemeColors.get("nav_secondary_bar_button_border");
                int bgColor = ThemeColors.get("nav_secondary_bar_button_bg");

                GradientDrawable shape = new GradientDrawable();
                shape.setColor(bgColor);
                // GradientDrawable.setStroke takes its width in pixels, so the border is 2 px on
                // any density. The corner radius on the next line is converted from 4 units by
                // ViewUtils.
                shape.setStroke(2, borderColor);
                if (ViewUtils.instance == null) ViewUtils.instance = new ViewUtils();
                Intrinsics.checkNotNull(ViewUtils.instance);
                shape.setCornerRadius(ViewUtils.dimenToPixels(getActivity(), 4));

                sessionBtn.setBackground(shape);
                sessionBtn.setOnClickListener(new ButtonClickListener(openSessions));
                // Tagged "cart" and not an ImageButton, so showLoadingState disables this button
                // whenever the list is empty.
                sessionBtn.setTag("cart");
                targetLayout.addView(sessionBtn);
            }

            if (AppSession.getInstance().appConfig.get("show_qr_scanner_in_cart").equalsIgnoreCase("Yes")) {
                final View qrButton = createNavButton(R.drawable.ic_nav_qrcode, new NoArgCallback() {
                    @Override public void onEvent() {
                        // With session-based carts, a current session id of "0" sends the user to
                        // the session list instead of the scanner. Otherwise both branches open
                        // the scanner.
                        if (AppSession.getInstance().appConfig.get("cart_operation_based_on_session").equalsIgnoreCase("Yes")) {
                            if (AppSession.getInstance().currentSessionId.equals("0")) {
                                Intent sessionInt = new Intent(getContext(), CartSessionListActivity.class);
                                getContext().startActivity(sessionInt);
                                return;
                            }
                            startActivity(new Intent(getActivity(), CartQrCodeScanner.class));
                        } else {
                            startActivity(new Intent(getActivity(), CartQrCodeScanner.class));
                        }
                    }
                });
                // This tag, together with the button being an ImageButton, keeps the QR button
                // enabled in showLoadingState while the list is empty.
                qrButton.setTag("qr_code_btn");
                cartActivity.cartTab.addView(qrButton);
            }
        }

        // Created with a null action. setOnClickListener just below replaces the listener
        // createNavButton installed, so only the menu handler runs.
        View actionsButton = createNavButton(R.drawable.ic_nav_action, null);

        actionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The option list is rebuilt on every tap, so it reflects the config and settings
                // values at tap time.
                ArrayList<MenuOption> options = new ArrayList<>();
                if ("temp_cart".equalsIgnoreCase(tempMode)) {
                    boolean orderEnabled = AppSession.getInstance().appConfig
                            .get("show_convert_inventory_to_order")
                            .equalsIgnoreCase("yes");
                    if (orderEnabled)
                        options.add(new MenuOption("convert_inventory", "Convert Inventory to Order"));

                    String mycatalogue = AppSession.getInstance().settings.get("allow_mycatalogue");
                    // A missing or empty "allow_mycatalogue" setting counts as "0", so the
                    // create-catalogue option is hidden.
                    String creatable = mycatalogue != null && mycatalogue.length() != 0 ? mycatalogue : "0";
                    if (creatable.equals("1")) {
                        // Uses the configured singular label when the key exists, otherwise "My
                        // Catalogues". The option text becomes "Create " followed by that label.
                        String label = AppSession.getInstance().appConfig.containsKey("my_catalogue_label_singular")
                                ? AppSession.getInstance().appConfig.get("my_catalogue_label_singular") : "My Catalogues";
                        options.add(new MenuOption("create_catalogue", UrlBuilder.join("Create ", label), 0, R.drawable.ic_notebook));
                    }
                    boolean allowLinks = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "allow_quick_links").equals("1");
                    if (allowLinks)
                        options.add(new MenuOption("create_quick_link", "Create Quick Link", 0, R.drawable.ic_link));
                }
                boolean shortlistVisible = false;
                // Inside this branch isNamed is always true, because it tests the same key against
                // "Yes" ignoring case. The result therefore reduces to the named-wishlist flag not
                // being "Yes". For example, "yes" hides the transfer option and "No" shows it.
                boolean hasShortlistVisible = AppSession.getInstance().appConfig.get("enable_shortlist").equalsIgnoreCase("Yes");
                if (hasShortlistVisible) {
                    boolean isNamed   = StringsKt.equals(AppSession.getInstance().appConfig.get("enable_shortlist"), "Yes", true);
                    boolean isDefault = StringsKt.equals(AppSession.getInstance().appConfig.get("show_named_wishlist_app"), "Yes", true);
                    shortlistVisible = !isNamed || !isDefault;
                }
                // Falls back to "Shortlist" only when the key is absent. The same label is used in
                // the transfer texts and in the empty-shortlist message.
                String shortlistLabel = AppSession.getInstance().appConfig.containsKey("shortlist_label")
                        ? AppSession.getInstance().appConfig.get("shortlist_label") : "Shortlist";
                if (shortlistVisible) {
                    // The transfer direction follows the page. The cart page offers
                    // cart-to-shortlist and the shortlist page offers shortlist-to-cart, using the
                    // option ids "trans_to_short" and "trans_to_cart".
                    if ("temp_cart".equalsIgnoreCase(tempMode))
                        options.add(new MenuOption("trans_to_short", UrlBuilder.join("Transfer all from cart to ", shortlistLabel)));
                    else if ("temp_wishlist".equalsIgnoreCase(tempMode))
                        options.add(new MenuOption("trans_to_cart", String.join("", "Transfer all from ", shortlistLabel, " to cart")));
                }
                boolean shortlistVisible2 = AppSession.getInstance().appConfig.get("show_remove_all_cartshortlist").equalsIgnoreCase("Yes");
                if (shortlistVisible2)
                    options.add(new MenuOption("delete_all", "Remove All Products", 0, R.drawable.ic_close));
                // Both pages use the same result key, so the page opening the menu takes the result.
                requireActivity().getSupportFragmentManager()
                        .setFragmentResultListener("selectionBsResult", CartShortlistFragment.this, new DispatchListener(CartShortlistFragment.this, 26));
                // The chosen option comes back through the "selectionBsResult" fragment result,
                // not through a return value. The sheet is shown on the activity's fragment
                // manager under the tag "cartActionBS".
                MenuBottomSheet.create("Select Option", options, 4889, ShareIconStyle.IMAGE_TEXT)
                        .show(requireActivity().getSupportFragmentManager(), "cartActionBS");
            }
        });
        actionsContainer.addView(actionsButton);

        // Registered once at startup so this page receives the menu result until another page
        // registers the same key.
        requireActivity().getSupportFragmentManager()
                .setFragmentResultListener("selectionBsResult", this, new DispatchListener(this, 26));

        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Same type resolution as reload(). The tapped group's shortCode is used when
                // selectedIndex is valid, otherwise the configured default.
                String type = AppSession.getInstance().appConfig.get("cart_group_based_on");
                if (selectedIndex >= 0 && groups != null && groups.size() > selectedIndex) {
                    type = groups.get(selectedIndex).shortCode;
                }
                showLoadingDialog(getActivity());
                // Clearing the adapter makes the response build a fresh one, and on tablets reopen
                // the first group.
                adapter = null;
                fetchCartGroups(tempMode, type, SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
                // The swipe spinner stops as soon as the request is sent. The blocking loading
                // dialog shows progress until the response arrives.
                binding.swipeRefresh.setRefreshing(false);
            }
        });

        binding.groupByContainer.setBackgroundColor(ThemeColors.get("cart_group_by_bg_color"));
        binding.groupByLabel.setTextColor(ThemeColors.get("cart_group_by_label_color"));

        // The selector starts with no items. updateGroupTabs fills it with group captions after
        // each fetch, and the numeric layout and grid codes are passed through as given.
        ButtonSelector selector = ButtonSelector.create(getActivity());
        selector.height = 50;
        selector.layoutType = 36665;
        selector.gridMode = 36662;
        selector.setItems(new ArrayList<java.lang.String>());
        selector.itemSpacing = 12;
        selector.singleSelectMode = true;
        selector.flexWrapAllowed = false;
        selector.setColors(
                ThemeColors.get("button_unselected_bg_color"),
                ThemeColors.get("btn_primary_color"),
                ThemeColors.get("button_unselected_fg_color"),
                ThemeColors.get("btn_primary_foreground_color"),
                ThemeColors.get("button_unselected_border_color"),
                ThemeColors.get("btn_primary_color")
        );
        // A tab tap stores its position, which reload then maps to groups.get(position).shortCode,
        // and drops the adapter so the list and detail pane are rebuilt for the new grouping.
        selector.itemSelectListener = new ButtonSelector.ItemSelectListener() {
            @Override
            public final void onItemSelected(int position, String item) {
                selectedIndex = position;
                adapter = null;
                reload();
            }
        };
        groupSelector = selector;
        // The selector draws its buttons in a RecyclerView, which is placed inside the group-by
        // bar.
        binding.groupByContainer.addView(selector.buildRecyclerView());

        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        Intrinsics.checkNotNull(ViewUtils.instance);
        // On tablets the detail pane stays visible beside the list. On phones it stays hidden
        // until ItemSelectionCallback shows it for a tapped group.
        if (ViewUtils.isTabletCheck(cartActivity)) {
            binding.detailContainer.setBackgroundColor(ThemeColors.get("cart_bg_color"));
            binding.detailContainer.setVisibility(View.VISIBLE);
        } else {
            binding.detailContainer.setVisibility(View.GONE);
        }

        binding.rootLayout.setBackgroundColor(ThemeColors.get("cart_bg_color"));

        binding.totalsBar.setBackgroundColor(ThemeColors.get("cart_total_bg_color"));
        // All total labels share one label colour and, below, all values share one value colour,
        // so new rows need both calls added.
        binding.grossWeightLabel.setTextColor(ThemeColors.get("cart_total_label_color"));
        binding.materialWeightLabel.setTextColor(ThemeColors.get("cart_total_label_color"));
        binding.summaryLabel.setTextColor(ThemeColors.get("cart_total_label_color"));
        binding.quantityLabel.setTextColor(ThemeColors.get("cart_total_label_color"));
        binding.fineWeightLabel.setTextColor(ThemeColors.get("cart_total_label_color"));
        binding.labourLabel.setTextColor(ThemeColors.get("cart_total_label_color"));
        binding.remarksLabel.setTextColor(ThemeColors.get("cart_total_label_color"));
        binding.wastageLabel.setTextColor(ThemeColors.get("cart_total_label_color"));
        binding.netWeightLabel.setTextColor(ThemeColors.get("cart_total_label_color"));
        binding.summaryCaptionLabel.setTextColor(ThemeColors.get("cart_total_label_color"));
        binding.tagLabel.setTextColor(ThemeColors.get("cart_total_label_color"));

        // The item layout does not change the recycler's own size, so setHasFixedSize lets
        // RecyclerView skip re-measuring on content changes.
        binding.cartRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.cartRecycler.setLayoutManager(layoutManager);
        binding.totalsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the totals area only constructs a CartTotalDialog with the activity;
                // nothing else is called on it here.
                new CartTotalDialog(getActivity());
            }
        });
        binding.grossWeightValue.setTextColor(ThemeColors.get("cart_total_value_color"));
        binding.netWeightValue.setTextColor(ThemeColors.get("cart_total_value_color"));
        binding.materialWeightValue.setTextColor(ThemeColors.get("cart_total_value_color"));
        binding.quantityValue.setTextColor(ThemeColors.get("cart_total_value_color"));
        binding.fineWeightValue.setTextColor(ThemeColors.get("cart_total_value_color"));
        binding.wastageValue.setTextColor(ThemeColors.get("cart_total_value_color"));
        binding.remarksValue.setTextColor(ThemeColors.get("cart_total_value_color"));
        binding.tagValue.setTextColor(ThemeColors.get("cart_total_value_color"));

        binding.tagValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = getLayoutInflater();
                View view1 = inflater.inflate(R.layout.dialog_tag, null);
                builder.setView(view1);
                // The dialog is shown before its views are themed. The view was already inflated
                // into view1, so the calls below still reach the displayed views.
                final AlertDialog dialog = builder.create();
                dialog.show();

                TextView title = view1.findViewById(R.id.tagPopupTitle);
                title.setText(getString(R.string.enter_product_tag));
                title.setBackgroundColor(ThemeColors.get("nav_bar_bg_color"));
                title.setTextColor(ThemeColors.get("nav_bar_foreground_color"));

                // The result is cast to MaterialEditText, so the R.id.tagEditText view in
                // dialog_tag must be that type.
                MaterialEditText editText = (MaterialEditText) UrlBuilder.tintAndFindView("highlight_color", (TextView) view1.findViewById(R.id.tag_label), view1, R.id.tagEditText);
                editText.setPrimaryColor(ThemeColors.get("highlight_color"));

                Button btnOk = view1.findViewById(R.id.dialog_tag_ok);
                btnOk.setTextColor(ThemeColors.get("btn_primary_foreground_color"));
                Drawable drawable = btnOk.getBackground();
                // The background is tinted with SRC_IN, which replaces the drawable's colours with
                // the primary colour while keeping its shape.
                drawable.setColorFilter(ThemeColors.get("btn_primary_color"), PorterDuff.Mode.SRC_IN);
                // The OK handler receives the fragment and the edit text, so it can read the
                // entered tag and call back into this fragment.
                btnOk.setOnClickListener(new FieldValidationClickListener(CartShortlistFragment.this, editText));

                ((TextView) UrlBuilder.tintAndFindView("highlight_color", (TextView) view1.findViewById(R.id.tag_cancel_label), view1, R.id.tagCancel)).setText(getString(R.string.cancel));
                Button btnCancel = view1.findViewById(R.id.dialog_tag_cancel);
                btnCancel.setTextColor(ThemeColors.get("btn_primary_foreground_color"));
                Drawable drawable1 = btnCancel.getBackground();
                drawable1.setColorFilter(ThemeColors.get("btn_primary_color"), PorterDuff.Mode.SRC_IN);
                // Cancel only dismisses the dialog, and no tag is sent.
                btnCancel.setOnClickListener(new DismissOnClickListener(dialog));
            }
        });

        // The button gets the shared button_style drawable tinted with the primary colour. Its
        // text is replaced again in showContent after each successful load.
        binding.confirmButton.setBackgroundResource(R.drawable.button_style);
        binding.confirmButton.getBackground().setColorFilter(ThemeColors.get("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        binding.confirmButton.setTextColor(ThemeColors.get("btn_primary_foreground_color"));
        binding.confirmButton.setTextSize(16.0f);
        binding.confirmButton.setTextAppearance(getActivity(), R.style.btn_medium_18_400);
        binding.confirmButton.setText(AppSession.getInstance().appConfig.get("confirm_order_button_text"));
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list stops every path below with a toast. This applies to both modes,
                // so the shortlist's move-all action also needs at least one row.
                if (cartItems == null || cartItems.isEmpty() || cartItems.size() == 0) {
                    ToastHelper.show(getActivity(), 1, getString(R.string.add_product_to_cart));
                    return;
                }
                // On the shortlist page the button reads "MOVE ALL TO CART" (set in showContent),
                // and it transfers every product straight to the cart without the checks below.
                if (tempMode.equalsIgnoreCase("temp_wishlist")) {
                    transferAllProducts(CartShortlistFragment.this, "temp_wishlist", "temp_cart");
                    return;
                }
                // Sums gross or net weight across all group rows, depending on
                // "compare_minimum_cart_quantity_based_on". For example, gross weights "12.5" and
                // "3.0" give 15.5, and a minimum of "20" blocks the order with a message naming 20
                // grams.
                boolean enabled = AppSession.getInstance().appConfig.get("enable_minimum_cart_quantity")
                        .equalsIgnoreCase("Yes");
                if (enabled) {
                    double total = 0.0;
                    for (SummaryItem item : cartItems) {
                        // Each weight goes through AppUtils.toDecimalString before parsing, and so
                        // does the minimum below.
                        double weight = AppSession.getInstance().appConfig.get("compare_minimum_cart_quantity_based_on").equalsIgnoreCase("gross_wt") ? Double.parseDouble(AppUtils.toDecimalString(item.totalGrossWt)) : Double.parseDouble(AppUtils.toDecimalString(item.totalNetWt));
                        total += weight;
                    }
                    double minimum = Double.parseDouble(AppUtils.toDecimalString(SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "minimum_cart_quantity")));
                    // Written as a negated >=, so a total exactly equal to the minimum is
                    // accepted.
                    if (!(total >= minimum)) {
                        String format = "Order cannot be processed as the minimum order weight is less than " + SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "minimum_cart_quantity") + " grams.";
                        AlertDialogBuilder dialog = AlertDialogBuilder.create(requireActivity());
                        dialog.setTitle(getString(R.string.minimum_order_weight), false);
                        dialog.setMessage(format, true);
                        dialog.setPositiveButton(getString(R.string.ok), true);
                        dialog.setNegativeButton(getString(R.string.cancel), false);
                        // With the close button hidden, the dialog is left through its OK or
                        // Cancel button.
                        dialog.showCloseButton = Boolean.FALSE;
                        dialog.setColors(ThemeColors.get("btn_primary_color"), ThemeColors.get("btn_primary_foreground_color"), ThemeColors.get("btn_primary_color"), ThemeColors.get("btn_primary_foreground_color"));
                        dialog.iconType = 4;
                        dialog.show();
                        return;
                    }
                }

                boolean orderEnabled = AppSession.getInstance().appConfig.get("show_review_order_screen")
                        .equalsIgnoreCase("Yes");
                // With the review screen enabled, the order is not finalized here. An availability
                // check is sent, and OrderSubmitListener decides what happens next; the return
                // skips the direct paths below.
                if (orderEnabled) {
                    String url = UrlBuilder.buildUrl(apiClient, new StringBuilder().append(apiClient.baseUrl), "online_api/v3/Finalize/check_only_availability");
                    HashMap<String, String> hashMap = new HashMap<>();
                    ParamsBuilder.putUserAndCompany(SessionManager.configStore, "user_id", hashMap, "user_id", "company_code");
                    FragmentActivity context3 = getActivity();
                    Intrinsics.checkNotNullParameter(context3, "context");
                    NetworkChecker posSettings = new NetworkChecker(context3);
                    // The mode value is added only when NetworkChecker.isEnabled() is true.
                    // finalizeOrder follows the same rule for its request.
                    if (posSettings.isEnabled()) {
                        FragmentActivity context4 = getActivity();
                        Intrinsics.checkNotNullParameter(context4, "context");
                        hashMap.put("sb_jewelpos_mode", new NetworkChecker(context4).getMode());
                    }
                    ApiClient.postTimed(getActivity(), url, hashMap, true, "Cart", "Finalize/check_availability", new OrderSubmitListener(CartShortlistFragment.this));
                    return;
                }

                // Either open the finalize form with the piece count currently shown, such as "7"
                // from updateTotals, or finalize at once with finalizeOrder.
                boolean finaliseEnabled = AppSession.getInstance().appConfig.get("show_finalise_fields")
                        .equalsIgnoreCase("Yes");
                if (finaliseEnabled) {
                    FinalizeOrderActivity.openWithTotalPcs(getActivity(), binding.quantityValue.getText().toString());
                } else {
                    finalizeOrder(CartShortlistFragment.this);
                }
            }
        });

        // Cart mode shows the plain empty-cart text. Shortlist mode appends the configured
        // shortlist label to the empty-shortlist text through RemoteConfigHelper.
        binding.emptyMessage.setTextColor(ThemeColors.get("cart_cell_fg_color"));
        if (tempMode.equalsIgnoreCase("temp_cart")) {
            binding.emptyMessage.setText(getString(R.string.empty_cart));
            binding.emptyImage.setImageResource(R.drawable.ic_cart);
        } else {
            binding.emptyImage.setImageResource(R.drawable.ic_empty_shortlist);
            TextView textView = binding.emptyMessage;
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.empty_shortlist));
            RemoteConfigHelper.appendToView(sb, AppSession.getInstance().appConfig.get("shortlist_label"), textView);
        }
        // The empty image is made visible up front. Whether the empty view or the list is shown is
        // decided after the first response.
        binding.emptyImage.setVisibility(View.VISIBLE);
        showLoadingDialog(getActivity());
        // The first load always uses the configured default group type, because selectedIndex is
        // still -1.
        fetchCartGroups(tempMode, AppSession.getInstance().appConfig.get("cart_group_based_on"), SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));

        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        Intrinsics.checkNotNull(ViewUtils.instance);
        // On tablets the totals block gets layout weight 3 and each label 0.3 inside its row,
        // giving values more room on wide screens.
        if (ViewUtils.isTabletCheck(requireContext())) {
            LayoutUtils.setWeight(binding.totalsLayout, 3.0f);
            LayoutUtils.setWeight(binding.grossWeightLabel, 0.3f);
            LayoutUtils.setWeight(binding.materialWeightLabel, 0.3f);
            LayoutUtils.setWeight(binding.summaryLabel, 0.3f);
            LayoutUtils.setWeight(binding.quantityLabel, 0.3f);
            LayoutUtils.setWeight(binding.fineWeightLabel, 0.3f);
            LayoutUtils.setWeight(binding.labourLabel, 0.3f);
            LayoutUtils.setWeight(binding.remarksLabel, 0.3f);
            LayoutUtils.setWeight(binding.wastageLabel, 0.3f);
            LayoutUtils.setWeight(binding.netWeightLabel, 0.3f);
            LayoutUtils.setWeight(binding.summaryCaptionLabel, 0.3f);
            LayoutUtils.setWeight(binding.tagLabel, 0.3f);
        }
    }

    /**
     * Converts with the device's display density and truncates toward zero. At a density of 2.625,
     * 8 dp becomes 21 px and 35 dp gives 91.875, which becomes 91 px.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    /**
     * Builds a 35 by 35 image button with 6 units of padding on every side, tinted icon, themed
     * background and a density-based right margin. The caller adds it to a container and may retag
     * it.
     */
    public final ImageButton createNavButton(int res,
                                             final NoArgCallback action) {
        Context context = getActivity();
        ImageButton button = new ImageButton(context);
        button.setImageResource(res);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.setColorFilter(ThemeColors.get("nav_secondary_bar_button_fg"), PorterDuff.Mode.SRC_IN);
        ViewUtils.ThemeSetup.getInstance();
        int dp6L = ViewUtils.dimenToPixels(getActivity(), 6);
        ViewUtils.ThemeSetup.getInstance();
        int dp6T = ViewUtils.dimenToPixels(getActivity(), 6);
        ViewUtils.ThemeSetup.getInstance();
        int dp6R = ViewUtils.dimenToPixels(getActivity(), 6);
        ViewUtils.ThemeSetup.getInstance();
        button.setPadding(dp6L, dp6T, dp6R, ViewUtils.dimenToPixels(getActivity(), 6));
        ViewUtils.ThemeSetup.getInstance();
        // Width and height are the same value, so the buttons are square.
        int size = ViewUtils.dimenToPixels(getActivity(), 35);
        ViewUtils.ThemeSetup.getInstance();
        int height = ViewUtils.dimenToPixels(getActivity(), 35);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(size, height);
        ViewUtils.ThemeSetup.getInstance();
        // Tablets get an 8 unit right margin and phones 6, matching the session button built in
        // onViewCreated.
        boolean isTablet = ViewUtils.isTabletCheck(getActivity());
        if (isTablet) {
            ViewUtils.ThemeSetup.getInstance();
            int dp8R = ViewUtils.dimenToPixels(getActivity(), 8);
            layout.rightMargin = dp8R;
        } else {
            ViewUtils.ThemeSetup.getInstance();
            int dp6Margin = ViewUtils.dimenToPixels(getActivity(), 6);
            layout.rightMargin = dp6Margin;
        }
        button.setLayoutParams(layout);
        button.setBackgroundColor(ThemeColors.get("nav_secondary_bar_button_bg"));
        final NoArgCallback action2 = action;
        // The action may be null, as for the actions button, whose listener is replaced right
        // after creation.
        button.setOnClickListener(new ActionClickListener(action2));
        // The default tag "cart" marks the button for disabling in showLoadingState. Only a caller
        // that retags it, as with "qr_code_btn", keeps it enabled while the list is empty.
        button.setTag("cart");
        return button;
    }

    /**
     * Refetches the current table using the selected group's shortCode when selectedIndex is
     * valid, otherwise the configured default. It is called on tab taps and by
     * SelectionRefreshCallback when the detail pane reports a change.
     */
    @Override
    public final void reload() {
        String type = AppSession.getInstance().appConfig.get("cart_group_based_on");
        if (selectedIndex >= 0 && groups != null && groups.size() > selectedIndex) {
            type = groups.get(selectedIndex).shortCode;
        }
        showLoadingDialog(getActivity());
        fetchCartGroups(tempMode, type, SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
    }

    /**
     * Posts table, user_id, type and company_code to the grouped-list endpoint. The type is also
     * stored in FetchCartListener so detail fragments opened from this response are asked for the
     * same grouping.
     */
    public final void fetchCartGroups(String table, String type, String userId) {
        String url = UrlBuilder.buildUrl(apiClient, new StringBuilder().append(apiClient.baseUrl), "online_api/v3/Cart/FetchCartListGroupedData");
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("table", table);
        params.put("user_id", userId);
        params.put("type", type);

        // The request is sent through ApiClient.postWithLoading with a log tag and endpoint name,
        // and its outcome arrives in FetchCartListener.
        ApiClient.postWithLoading(getActivity(), url, params, 1, true,
                "CartShortListV3Fragment", "Cart/FetchCartListGroupedData",
                new FetchCartListener(CartShortlistFragment.this, type));
    }

    /**
     * Holds the fragment and the group type of one request. onSuccess rebuilds lists, tabs, totals
     * and adapter from the response, and onError shows the empty state; both dismiss the loading
     * dialog.
     */
    public static final class FetchCartListener implements ApiClient.RequestCallback {
        public final CartShortlistFragment fragment;
        public final String type;

        public FetchCartListener(CartShortlistFragment fragment, String type) {
            this.fragment = fragment;
            this.type = type;
        }

        /**
         * Nothing is needed at request start, because the caller already shows the loading dialog.
         */
        @Override
        public final void onStart() {}

        @Override
        @SuppressLint("NotifyDataSetChanged")
        public final void onSuccess(String response) {
            CartShortlistFragment fragment = this.fragment;
            try {
                // Both lists are cleared before parsing. A JSON error partway through leaves them
                // partly filled, and the catch below then shows the empty state.
                fragment.groups.clear();
                fragment.cartItems.clear();

                // A missing "group_by" array leaves groups empty, so updateGroupTabs hides the
                // group-by bar.
                if (new JSONObject(response).has("group_by")) {
                    JSONArray groupArray = new JSONObject(response).getJSONArray("group_by");
                    for (int i = 0; i < groupArray.length(); i++) {
                        JSONObject groupObj = groupArray.getJSONObject(i);
                        CartGroup group = new CartGroup();
                        // getString throws JSONException when a key is missing, which sends the
                        // whole response to the catch and the empty state.
                        group.caption = groupObj.getString("caption");
                        group.shortCode = groupObj.getString("short_code");
                        group.isSelected = groupObj.getString("is_selected");
                        fragment.groups.add(group);
                    }
                }

                // Tabs are refreshed before cart rows are parsed, so they update even when
                // "cart_data" is missing or empty.
                updateGroupTabs(fragment);

                if (new JSONObject(response).has("cart_data")) {
                    JSONArray cartArray = new JSONObject(response).getJSONArray("cart_data");
                    for (int i = 0; i < cartArray.length(); i++) {
                        JSONObject cartObj = cartArray.getJSONObject(i);
                        SummaryItem item = new SummaryItem();
                        item.labourType = cartObj.getString("labour_type");
                        item.totalGrossWt = cartObj.getString("total_gross_wt");
                        item.totalNetWt = cartObj.getString("total_net_wt");
                        // total_fine_wt here, and cart_count below, are read only so that a row
                        // missing either key throws and fails the parse. Their values are not
                        // stored.
                        cartObj.getString("total_fine_wt");
                        item.totalDiamondWt = cartObj.getString("total_diamond_wt");
                        item.totalQuantity = cartObj.getString("total_quantity");
                        item.labourTypeName = cartObj.getString("labour_type_name");
                        cartObj.getString("cart_count");
                        item.wastage = cartObj.getString("wastage");
                        fragment.cartItems.add(item);
                    }
                }

                // No rows means the empty state. Otherwise totals are summed here, with gross and
                // net weights as doubles and pieces as an int.
                if (!fragment.cartItems.isEmpty()) {
                    SummaryItem groupItem;
                    double grossTotal = 0.0;
                    double netTotal = 0.0;
                    int pcsTotal = 0;
                    Iterator<SummaryItem> iterator = fragment.cartItems.iterator();
                    while (iterator.hasNext()) {
                        groupItem = iterator.next();
                        // Each row parses inside its own try, so a bad number skips only the rest
                        // of that row. For example, gross "5.2" with net "abc" adds 5.2 to the
                        // gross total, but nothing to net or pieces for that row.
                        try {
                            grossTotal += Double.parseDouble(groupItem.totalGrossWt);
                            netTotal += Double.parseDouble(groupItem.totalNetWt);
                            pcsTotal += Integer.parseInt(groupItem.totalQuantity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Material weight is not summed here. updateTotals computes it itself from
                    // cartItems.
                    updateTotals(this.fragment, grossTotal, netTotal, pcsTotal);
                    showContent(fragment);

                    // The current adapter is kept only while the previously selected group is still listed
                    boolean groupFound = false;
                    Iterator<SummaryItem> iterator2 = fragment.cartItems.iterator();
                    while (true) {
                        // A null selectedGroup, as on the first load, never matches, because
                        // equalsIgnoreCase(null) returns false. The adapter is then always
                        // rebuilt.
                        if (iterator2.hasNext()) {
                            SummaryItem item = iterator2.next();
                            if (item.labourType.equalsIgnoreCase(fragment.selectedGroup)) {
                                groupFound = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }

                    if (!groupFound) {
                        fragment.adapter = null;
                    }

                    // An adapter that is kept only needs a notify, because it already holds the
                    // refilled cartItems list.
                    RecyclerView.Adapter<?> currentAdapter = fragment.adapter;
                    if (currentAdapter == null) {
                        ItemSelectionCallback selectionCallback = new ItemSelectionCallback(this);
                        CartItemAdapter newAdapter = new CartItemAdapter();
                        newAdapter.activity = fragment.cartActivity;
                        // The adapter is handed the fragment's own list object, not a copy, so
                        // later clears and refills reach it directly.
                        newAdapter.items = fragment.cartItems;
                        newAdapter.selectionCallback = selectionCallback;
                        fragment.adapter = newAdapter;
                        fragment.binding.cartRecycler.setAdapter(newAdapter);

                        if (ViewUtils.instance == null) {
                            ViewUtils.instance = new ViewUtils();
                        }
                        Intrinsics.checkNotNull(ViewUtils.instance);
                        // On tablets the first row is marked selected and opened in the detail
                        // pane, with selectedGroup set so the next fetch can keep this adapter.
                        if (ViewUtils.isTabletCheck(fragment.cartActivity)) {
                            SummaryItem particularItem = fragment.cartItems.get(0);
                            CartItemAdapter firstAdapter = fragment.adapter;
                            firstAdapter.selectedType = particularItem.labourType;
                            firstAdapter.notifyDataSetChanged();

                            String itemName = particularItem.labourTypeName;
                            String itemGroup = particularItem.labourType;
                            String tempModeLocal = fragment.tempMode;

                            CartGroupFragment newFragment = CartGroupFragment.newInstance(
                                    itemName,
                                    itemGroup,
                                    tempModeLocal,
                                    this.type
                            );
                            // When the detail fragment reports a change, the whole grouped list
                            // reloads through reload().
                            newFragment.loadListener =
                                    new SelectionRefreshCallback(this);
                            fragment.selectedGroup = particularItem.labourType;

                            // The response can arrive after the fragment is detached or its state
                            // saved. isAdded avoids using a detached child manager, and
                            // commitAllowingStateLoss avoids the exception a plain commit throws
                            // after onSaveInstanceState.
                            if (fragment.isAdded()) {
                                FragmentManager childFragmentManager =
                                        fragment.getChildFragmentManager();
                                childFragmentManager.beginTransaction()
                                        .replace(R.id.couponFragment, newFragment, null).commitAllowingStateLoss();
                            }
                        }
                    } else {
                        currentAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty result shows the empty view and disables most toolbar buttons.
                    showLoadingState(fragment);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showLoadingState(fragment);
            }

            // Reached after both the normal and the exception paths, so the loading dialog is
            // dismissed either way.
            fragment.dismissLoadingDialog(fragment.getActivity());
        }

        @Override
        public final void onError(VolleyError error) {
            // A network or server error is treated like an empty list: the empty view is shown and
            // the loading dialog dismissed.
            error.printStackTrace();
            CartShortlistFragment fragment = this.fragment;
            showLoadingState(fragment);
            fragment.dismissLoadingDialog(fragment.getActivity());
        }

        /**
         * The adapter's tap handler, created only when a new adapter is built. It reads the
         * fragment and the request's group type through its parent listener.
         */
        public static final class ItemSelectionCallback {
            public final FetchCartListener parent;
            public ItemSelectionCallback(FetchCartListener parent){ this.parent = parent; }

            /**
             * A tapped group becomes the selected one and its products open in the detail pane,
             * as the first group does on tablets; the pane's changes reload this list.
             */
            public final void onItemSelected(SummaryItem item) {
                CartShortlistFragment fragment = this.parent.fragment;
                // fragment.adapter is always set before this callback exists, because the callback
                // is created only while a new adapter is being assigned.
                fragment.adapter.selectedType = item.labourType;
                fragment.adapter.notifyDataSetChanged();
                fragment.selectedGroup = item.labourType;
                // Phones keep the pane hidden until a group is tapped.
                fragment.binding.detailContainer.setVisibility(View.VISIBLE);
                // The pane fragment gets the row's display name, its labourType, the table and the
                // grouping type from the request that built this list.
                CartGroupFragment groupFragment = CartGroupFragment.newInstance(item.labourTypeName, item.labourType, fragment.tempMode, this.parent.type);
                // Changes made in a pane opened by a tap are reported through ForwardingCallback,
                // which is built from this callback.
                groupFragment.loadListener = new ForwardingCallback(this);
                // A plain commit is used here, because a tap only happens while the fragment is
                // interactive.
                fragment.getChildFragmentManager().beginTransaction()
                        .replace(R.id.couponFragment, groupFragment, null).commit();
            }
        }

        /**
         * Load listener for the pane opened automatically on tablets. Any load event reloads the
         * grouped list for the current selection.
         */
        public static final class SelectionRefreshCallback implements LoadListener {
            public final FetchCartListener parent;
            public SelectionRefreshCallback(FetchCartListener parent) { this.parent = parent; }
            @Override
            public final void onLoad(){ this.parent.fragment.reload(); }
        }
    }

    /**
     * Shows one tab per group, or hides the bar when there are none. It never changes
     * selectedIndex, which only the selector's tap listener sets.
     */
    public static void updateGroupTabs(CartShortlistFragment fragment) {
        int selectedPosition = 0;
        if (fragment.groups != null && fragment.groups.size() > 0) {
            fragment.binding.groupByContainer.setVisibility(View.VISIBLE);
            ArrayList<String> labels = new ArrayList<>();
            for (int i = 0; i < fragment.groups.size(); i++) {
                CartGroup group = fragment.groups.get(i);
                labels.add(group.caption);
                // If several groups are flagged "1", the last one wins, and with none flagged the
                // first tab is selected. For example, flags "0", "1", "1" select position 2.
                if (group.isSelected.equalsIgnoreCase("1")) {
                    selectedPosition = i;
                }
            }
            fragment.groupSelector.replaceItems(labels);
            fragment.groupSelector.selectIndex(selectedPosition);
        } else {
            fragment.binding.groupByContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the gross and net sums computed by the caller with the configured decimal counts and
     * a " gms" suffix. The material weight is summed here from each row's totalDiamondWt and shown
     * with " cts". The piece count is written as a plain integer.
     */
    public static void updateTotals(CartShortlistFragment fragment, double grossTotal, double netTotal, int pcsTotal) {
        fragment.binding.grossWeightValue.setText(com.google.gson.internal.b_2.formatDecimalsWithDigits(AppSession.getInstance().appConfig.get("gwt_decimal_count"), grossTotal).concat(" gms"));
        fragment.binding.netWeightValue.setText(com.google.gson.internal.b_2.formatDecimalsWithDigits(AppSession.getInstance().appConfig.get("nwt_decimal_count"), netTotal).concat(" gms"));

        double cadsSum = 0.0;
        for (SummaryItem item : fragment.cartItems) {
            // Material weights go through AppUtils.toDecimalString before parsing. For example,
            // rows of "0.25" and "1.1" sum to 1.35 before formatting.
            double cadValue = Double.parseDouble(AppUtils.toDecimalString(item.totalDiamondWt));
            cadsSum += cadValue;
        }

        fragment.binding.materialWeightValue.setText(com.google.gson.internal.b_2.formatDecimalsWithDigits(AppSession.getInstance().appConfig.get("material_decimal_count"), cadsSum).concat(" cts"));
        fragment.binding.quantityValue.setText(String.valueOf(pcsTotal));
    }

    /**
     * Called only when rows exist. It shows the totals bar and list, sets the pane visibility by
     * device type, hides the empty view and re-enables every toolbar button.
     */
    public static void showContent(CartShortlistFragment fragment) {
        fragment.binding.totalsBar.setVisibility(View.VISIBLE);

        if (fragment.tempMode.equalsIgnoreCase("temp_cart")) {
            // In cart mode the confirm text comes from config. The shortlist branch below gets 8
            // units of vertical padding on its bottom bar and a fixed move-all text.
            fragment.binding.confirmButton.setText(AppSession.getInstance().appConfig.get("confirm_order_button_text"));
        } else {
            View bottomBar = fragment.binding.bottomBar;
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            Intrinsics.checkNotNull(ViewUtils.instance);
            int top = ViewUtils.dimenToPixels(fragment.getActivity(), 8);
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            Intrinsics.checkNotNull(ViewUtils.instance);
            bottomBar.setPadding(
                    0, top, 0,
                    ViewUtils.dimenToPixels(fragment.getActivity(), 8)
            );
            fragment.binding.confirmButton.setText("MOVE ALL TO CART");
        }

        fragment.binding.cartRecycler.setVisibility(View.VISIBLE);

        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        Intrinsics.checkNotNull(ViewUtils.instance);
        // Phones hide the pane again after every load, even if a group was tapped before. The pane
        // reappears only on the next tap.
        if (ViewUtils.isTabletCheck(fragment.cartActivity)) {
            fragment.binding.detailContainer.setVisibility(View.VISIBLE);
        } else {
            fragment.binding.detailContainer.setVisibility(View.GONE);
        }

        fragment.binding.emptyView.setVisibility(View.GONE);

        // Every child of the container is restored to enabled and fully opaque, reversing
        // showLoadingState.
        for (int i = 0; i < fragment.actionsContainer.getChildCount(); i++) {
            View child = fragment.actionsContainer.getChildAt(i);
            child.setEnabled(true);
            child.setAlpha(1.0f);
        }
    }

    /**
     * Does nothing without an activity, for a finishing or destroyed activity, or when no dialog
     * is showing. Any exception from dismiss is caught and printed.
     */
    public final void dismissLoadingDialog(FragmentActivity activity) {
        try {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any earlier dialog is dismissed first, so only one loading dialog is on screen and tracked
     * at a time. It cannot be cancelled by back or outside taps and must be dismissed in code.
     */
    public final void showLoadingDialog(FragmentActivity activity) {
        if (activity != null) {
            dismissLoadingDialog(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_loading, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            builder.setView(dialogView);
            progressDialog = builder.create();
            // The transparent window background lets only the dialog_loading layout show, without
            // the default dialog frame.
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.show();
        }
    }

    /**
     * Shows the empty view and hides the totals bar, the list and the detail pane. The list is
     * made INVISIBLE rather than GONE, so it still takes layout space.
     */
    public static void showLoadingState(CartShortlistFragment fragment) {
        fragment.binding.totalsBar.setVisibility(View.GONE);
        fragment.binding.cartRecycler.setVisibility(View.INVISIBLE);
        fragment.binding.detailContainer.setVisibility(View.GONE);
        fragment.binding.emptyView.setVisibility(View.VISIBLE);

        // Everything except the QR scanner and rate calculator buttons is disabled while the list is empty
        for (int i = 0; i < fragment.actionsContainer.getChildCount(); i++) {
            View child = fragment.actionsContainer.getChildAt(i);
            // A child stays enabled only if it is an ImageButton tagged "qr_code_btn" or
            // "rateCalculator". The "SS" text button and the "cart"-tagged actions button are
            // dimmed to 0.6 alpha and disabled.
            if (!(child instanceof ImageButton) ||
                    !child.getTag().toString().equalsIgnoreCase("qr_code_btn") &&
                            !child.getTag().toString().equalsIgnoreCase("rateCalculator")) {
                child.setEnabled(false);
                child.setAlpha(0.6f);
            }
        }
    }

    /**
     * Sends the finalize request for the current user with a fixed device value, the client type
     * and the company code. ShowMessageListener handles the response.
     */
    public static void finalizeOrder(CartShortlistFragment fragment) {
        String url = UrlBuilder.buildUrl(fragment.apiClient, new StringBuilder().append(fragment.apiClient.baseUrl), "online_api/v3/Finalize");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        hashMap.put("device", "android_mobile");
        hashMap.put("client_type", SessionManager.ConfigStore.getClientType());
        hashMap.put("company_code", ThemeConfig.getBrandToken());

        FragmentActivity context1 = fragment.getActivity();
        Intrinsics.checkNotNullParameter(context1, "context");
        // The mode parameter is added only when NetworkChecker.isEnabled() is true, as in the
        // availability check.
        if (new NetworkChecker(context1).isEnabled()) {
            FragmentActivity context2 = fragment.getActivity();
            Intrinsics.checkNotNullParameter(context2, "context");
            hashMap.put("sb_jewelpos_mode", new NetworkChecker(context2).getMode());
        }
        ApiClient.postWithLoading(fragment.getActivity(), url, hashMap, 1, true, "Style1CartShortListFragment", "Finalize", new ShowMessageListener(fragment));
    }

    /**
     * Converts the cart's inventory items for the currently selected group type.
     * CartUpdateListener handles the response.
     */
    public static void convertInventory(CartShortlistFragment fragment) {
        String url = UrlBuilder.buildUrl(fragment.apiClient, new StringBuilder().append(fragment.apiClient.baseUrl), "online_api/v3/Cart/Convert_inventory_to_design");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        hashMap.put("company_code", ThemeConfig.getBrandToken());

        // Same fallback rule as reload(): the selected group's shortCode when selectedIndex is
        // valid, otherwise the configured default.
        String type = AppSession.getInstance().appConfig.get("cart_group_based_on");
        if (fragment.selectedIndex >= 0 && fragment.groups != null && fragment.groups.size() > fragment.selectedIndex) {
            type = fragment.groups.get(fragment.selectedIndex).shortCode;
        }
        hashMap.put("type", type);

        ApiClient.postTimed(fragment.getActivity(), url, hashMap, true, "Style1CartShortListFragment", "Convert_inventory_to_design", new CartUpdateListener(fragment));
    }

    /**
     * Dialog button handler: positive sends the convert-inventory request again, and negative does
     * nothing.
     */
    public static final class ConvertInventoryRetryListener implements AlertDialogBuilder.ButtonListener {
        public final CartShortlistFragment fragment;
        public ConvertInventoryRetryListener(CartShortlistFragment fragment) {
            this.fragment = fragment;
        }
        @Override
        public final void onNegative() {
        }
        @Override
        public final void onPositive() {
            CartShortlistFragment.convertInventory(this.fragment);
        }
    }

    /**
     * Dialog button handler with the same behaviour: positive sends the convert-inventory request,
     * and negative does nothing.
     */
    public static final class ConvertInventoryListener implements AlertDialogBuilder.ButtonListener {
        public final CartShortlistFragment fragment;
        public ConvertInventoryListener(CartShortlistFragment fragment) {
            this.fragment = fragment;
        }
        @Override
        public final void onNegative() {
        }
        @Override
        public final void onPositive() {
            CartShortlistFragment.convertInventory(this.fragment);
        }
    }

    /**
     * Dialog button handler: positive moves every product from the cart table to the shortlist
     * table, and negative does nothing.
     */
    public static final class TransferToWishlistListener implements AlertDialogBuilder.ButtonListener {
        public final CartShortlistFragment fragment;
        public TransferToWishlistListener(CartShortlistFragment fragment) {
            this.fragment = fragment;
        }
        @Override
        public final void onNegative() {
        }
        @Override
        public final void onPositive() {
            CartShortlistFragment.transferAllProducts(this.fragment, "temp_cart", "temp_wishlist");
        }
    }

    /**
     * Passes the two tables in the reverse order of TransferToWishlistListener.
     */
    public static final class TransferToCartListener implements AlertDialogBuilder.ButtonListener {
        public final CartShortlistFragment fragment;
        public TransferToCartListener(CartShortlistFragment fragment) {
            this.fragment = fragment;
        }
        @Override
        public final void onNegative() {
        }
        /**
         * This moves everything from the shortlist to the cart. Cancel does nothing.
         */
        @Override
        public final void onPositive() {
            CartShortlistFragment.transferAllProducts(this.fragment, "temp_wishlist", "temp_cart");
        }
    }

    /**
     * Moves every product between the two named tables for the selected group type.
     * WishlistAddListener is given the source table, so it knows which direction was requested.
     */
    public static void transferAllProducts(CartShortlistFragment fragment, String tableFrom, String tableTo) {
        String url = UrlBuilder.buildUrl(fragment.apiClient, new StringBuilder().append(fragment.apiClient.baseUrl), "online_api/v3/Cart/TransferAllProducts");
        // UrlBuilder.mapOf starts the parameter map with the source and destination tables. User,
        // company and type are then added to it.
        HashMap<String, String> hashMap = UrlBuilder.mapOf("table_from", tableFrom, "table_to", tableTo);
        hashMap.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        hashMap.put("company_code", ThemeConfig.getBrandToken());

        // Same fallback rule as reload(): the selected group's shortCode when selectedIndex is
        // valid, otherwise the configured default.
        String groupBasedOn = AppSession.getInstance().appConfig.get("cart_group_based_on");
        if (fragment.selectedIndex >= 0 && fragment.groups != null && fragment.groups.size() > fragment.selectedIndex) {
            groupBasedOn = fragment.groups.get(fragment.selectedIndex).shortCode;
        }

        hashMap.put("type", groupBasedOn);
        ApiClient.postTimed(fragment.getActivity(), url, hashMap, true, "Style1CartShortListFragment", "TransferAllProducts", new WishlistAddListener(fragment, tableFrom));
    }

    /**
     * Sends the isReplace string unchanged with the user and company to the inventory-cart update
     * endpoint. CartSummaryListener handles the response.
     */
    public static void updateInventoryCart(CartShortlistFragment fragment, String isReplace) {
        String url = UrlBuilder.buildUrl(fragment.apiClient, new StringBuilder().append(fragment.apiClient.baseUrl), "online_api/v3/Finalize/update_inventory_cart");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        hashMap.put("is_replace", isReplace);
        hashMap.put("company_code", ThemeConfig.getBrandToken());
        ApiClient.postTimed(fragment.getActivity(), url, hashMap, true, "Cart", "Finalize/update_inventory_cart", new CartSummaryListener(fragment));
    }
}
