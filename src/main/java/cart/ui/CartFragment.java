/*
 * Builds the cart screen inside the host cart activity. It inflates the list and the footer, then
 * adds toolbar buttons to the host's cartContainer, chosen by AppSession settings and by whether
 * the device is a tablet. On each resume, when there is a connection and the host is in cart mode,
 * reload shows the loader and posts FetchCartList and CartCount; their replies go to handler
 * objects that are given this fragment. Clearing the cart, finalizing the order and naming a cart
 * session each post one more request, and each posted request carries the brand token as
 * company_code. Finalizing first requires a non-empty cartItems, then meetsMinimumQuantity, which
 * compares the session's total weight with a configured minimum.
 */
package cart.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ActionCallback;
import app.callbacks.NoArgCallback;
import app.config2.ThemeConfig;
import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import app.util3.ErrorDialog;
import app.util3.AppUtils;
import app.util3.SessionManager;
import app.util3.ViewUtils;

import cart.CartAdapter;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.OrderItem;
import com.evravan.jewelflowpro.feature_cart_qr.CartQrCodeScanner;
import com.evravan.jewelflowpro.feature_cart_v1.ProductCartShortlistV1Activity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_other.WebViewActivity;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

import dialogs.CartTotalDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import theme.ThemeColors;
import urls.UrlBuilder;
import network.ApiClient;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import api.ApiConfig;
import prefs.NetworkChecker;

/**
 * Implements ActionCallback through reload. The public fields are the state shared by
 * onCreateView, the click listeners, and the reply handler objects that are handed
 * CartFragment.this.
 */
public class CartFragment extends Fragment implements ActionCallback {
    /**
     * The footer's finalize button, styled and wired only on phones. On tablets the footer is
     * hidden and a toolbar TextView does the same job. refreshFooter reads this button's
     * visibility.
     */
    public Button finalizeButton;
    /**
     * Hidden on tablets, when the cart is cleared, and by showEmptyCart.
     */
    public LinearLayout footerLayout;
    /** The footer's cart count and weight, filled from each CartCount answer. */
    public TextView lblTotalItems, lblTotalWeight;
    /**
     * Laid out horizontally on tablets and vertically on phones. showEmptyCart makes it INVISIBLE,
     * not GONE, so it keeps its space in the layout.
     */
    public RecyclerView cartList;
    /**
     * Not created in this class. The static getAdapter and setAdapter pair reads and writes it.
     */
    public CartAdapter adapter;
    /**
     * Table name sent to ClearCart by both clear paths. reload and the transfer menu items write
     * the same name as a literal instead of reading this field.
     */
    public final String tempTable = "temp_cart";
    public String selectedTable = "";
    public String searchText = "";
    /**
     * Final, so it is never null. Each finalize button and the cart-details button treat an empty
     * list as an empty cart and show a warning toast instead of going on.
     */
    public final ArrayList<OrderItem> cartItems = new ArrayList<>();
    /**
     * The host activity, cast in onCreateView. Its cartContainer receives every toolbar button
     * this fragment adds, and its isCartMode flag decides whether onResume reloads.
     */
    public ProductCartShortlistV1Activity shortlistActivity;
    /**
     * Created in onCreateView. Its baseUrl starts every request URL here except the one the name
     * dialog builds from its own ApiConfig.
     */
    public ApiConfig apiClient;
    /**
     * Filled by CartNameDialog's constructor with the dialog it shows. SaveNameClickListener
     * dismisses it after posting the name.
     */
    public androidx.appcompat.app.AlertDialog alertDialog;
    public ArrayList<String> selectedNames;
    public ArrayList<String> selectedIds;
    public View rootView;

    public CartFragment() {
    }

    // Field accessors in the static form the reply handlers call.
    public static CartAdapter getAdapter(CartFragment fragment) {
        return fragment.adapter;
    }

    public static void setAdapter(CartFragment fragment, CartAdapter adapter) {
        fragment.adapter = adapter;
    }

    /** An empty or failed cart: footer and list hidden, the bar's buttons disabled. */
    public static void hideCartButtons(CartFragment fragment) {
        fragment.showEmptyCart();
    }

    /**
     * Shows the loader, then posts two requests in turn. FetchCartList for temp_cart goes through
     * fetchCartList, and its reply reaches CartResponseHandler. CartCount's reply reaches
     * CartCountCallback. Both send the user_id setting, and both pass false as postTimed's flag,
     * where ClearCart, Finalize and addToSession pass true.
     */
    @Override
    public void reload() {
        LoaderDialog.getInstance().showLoading(getActivity());
        String useridxx = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id");
        String tempTable2 = "temp_cart";
        // fetchCartList adds company_code itself and, when NetworkChecker reports jewelpos
        // enabled, the sb_jewelpos_mode value.
        fetchCartList(tempTable2, useridxx);
        String useridxxx = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id");
        // The count request carries only table, user_id and company_code. Unlike the list request,
        // it never adds sb_jewelpos_mode.
        HashMap<String, String> params = UrlBuilder.paramsOf("table", "temp_cart", "user_id", useridxxx);
        String COMPANY_CODE = ThemeConfig.getBrandToken();
        params.put("company_code", COMPANY_CODE);
        // buildUrl gets a fresh StringBuilder holding the base URL plus the endpoint path. Every
        // posted request in this file builds its URL this way.
        String urlx = UrlBuilder.buildUrl(apiClient, new StringBuilder().append(apiClient.baseUrl), "online_api/v3/Cart/CartCount");
        ApiClient.postTimed(getActivity(), urlx, params, false, "CartFragment", "CartCount", new CartCountCallback(CartFragment.this));
    }


    /**
     * Runs on every view creation and adds the toolbar buttons to the host's cartContainer in this
     * order: the session button, the QR scanner, cart details, either the clear button or the
     * shortlist menu, and on tablets a finalize button. It also styles the phone footer and wires
     * the back button. The host cast and apiClient come first because the button code below reads
     * shortlistActivity and later requests read apiClient.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        setHasOptionsMenu(true);
        // Throws ClassCastException if the fragment is hosted by any other activity. Every
        // cartContainer access below depends on this cast.
        shortlistActivity = (ProductCartShortlistV1Activity) getActivity();

        // apiClient must exist before any request. reload runs from onResume, which the lifecycle
        // calls after this method.
        apiClient = new ApiConfig(getActivity());
        LinearLayout layTotalAmount = rootView.findViewById(R.id.layTotalAmount);
        lblTotalWeight = rootView.findViewById(R.id.lblTotalWeight);
        TextView lblTotalAmount = rootView.findViewById(R.id.lblTotalAmount);
        LinearLayout btnTotalWeight = rootView.findViewById(R.id.btnTotalWeight);
        lblTotalItems = rootView.findViewById(R.id.lblTotalItems);
        TextView lblTotalCharges = rootView.findViewById(R.id.lblTotalCharges);
        cartList = rootView.findViewById(R.id.cartList);
        cartList.setHasFixedSize(true);
        // SessionId
        if (AppSession.getInstance().settings.get("cart_operation_based_on_session").equalsIgnoreCase("Yes")) {

            // Create a TextView for the button
            TextView btnsession = new TextView(getActivity());
            ViewGroup cartContainer = shortlistActivity.cartContainer;
            // Opens the session list. It is kept as a callback so the debounced listener below
            // only forwards to it.
            NoArgCallback listener_callback = new NoArgCallback() {
                @Override
                public void onEvent() {
                    startActivity(new Intent(getActivity(), CartSessionListActivity.class));
                }
            };
            // Set the properties of the TextView
            btnsession.setText("SS");
            btnsession.setTextColor(ThemeColors.colorFor("nav_secondary_bar_button_fg"));

            btnsession.setPadding(dpToPx(8), 0, dpToPx(8), 0); // Padding in pixels (8dp)
            btnsession.setGravity(Gravity.CENTER); // Center the text
            btnsession.setTextAppearance(getActivity(), R.style.poppins_semibold);
            btnsession.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            // Set layout parameters
            int heightPx = dpToPx(35);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, heightPx // Wrap content for width to accommodate the text
            );

            // Creates the shared ViewUtils instance lazily before the tablet check. The same guard
            // recurs before each later check in this class.
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            Intrinsics.checkNotNull(ViewUtils.instance);
            // Adjust margin based on the device type
            if (ViewUtils.isTabletCheck(getActivity())) {
                params.rightMargin = dpToPx(8); // Tablet start margin
            } else {
                params.rightMargin = dpToPx(6); // Phone start margin
            }
            btnsession.setLayoutParams(params);

            int strokeColor = ThemeColors.colorFor("nav_secondary_bar_button_border");
            int backgroundColor = ThemeColors.colorFor("nav_secondary_bar_button_bg");

            GradientDrawable shape = new GradientDrawable();
            shape.setColor(backgroundColor);  // Set the background color
            // The stroke width is in raw pixels, unlike the dp-converted padding and corner radius
            // around it.
            shape.setStroke(2, strokeColor); // Set the stroke color and thickness
            shape.setCornerRadius(dpToPx(4)); // Set the corner radius
            // Set the background of the TextView
            btnsession.setBackground(shape);

            // Debounces taps. Every tap's time is stored, including ignored ones, and a tap within
            // 800 ms of the previous one is dropped. For taps at 10000, 10500 and 11400 ms, the
            // gaps are 10000, 500 and 900, so the first and third open the session list. Steady
            // fast tapping keeps being dropped.
            btnsession.setOnClickListener(new View.OnClickListener() {
                public long mLastClickTime = 0;

                @Override
                public void onClick(View v) {
                    long currentClickTime = SystemClock.elapsedRealtime();
                    long elapsedTime = currentClickTime - mLastClickTime;

                    mLastClickTime = currentClickTime;
                    if (elapsedTime <= 800) {
                        return;
                    }
                    if (listener_callback != null) {
                        listener_callback.onEvent();
                    }
                }
            });
            // Every toolbar button this fragment adds is tagged cart, except the QR button, whose
            // own tag showEmptyCart looks for.
            btnsession.setTag("cart");
            cartContainer.addView(btnsession);
        }

        // QR CODE SCANNER
        if (AppSession.getInstance().settings.get("show_qr_scanner_in_cart").equalsIgnoreCase("Yes")) {
            ImageButton btnQR = createActionButton(R.drawable.ic_qr_scanner, () -> {

                // With session-based carts, a sessionId equal to "0" opens the session list
                // instead of the scanner. Any other id opens the scanner directly, as it does when
                // carts are not session-based.
                if (AppSession.getInstance().settings.get("cart_operation_based_on_session").equalsIgnoreCase("Yes")) {
                    if (AppSession.getInstance().sessionId.equals("0")) {
                        Intent in = new Intent(getContext(), CartSessionListActivity.class);
                        getContext().startActivity(in);
                    } else {
                        startActivity(new Intent(getActivity(), CartQrCodeScanner.class));
                    }
                } else {
                    startActivity(new Intent(getActivity(), CartQrCodeScanner.class));
                }

            });
            // This tag is what lets showEmptyCart leave the QR button enabled when the cart is
            // empty.
            btnQR.setTag("qr_code_btn");
            shortlistActivity.cartContainer.addView(btnQR);
        }

        // View Cart Details
        ImageButton btnCartDetails = createActionButton(R.drawable.ic_cartview, () -> {
            if (cartItems == null || cartItems.isEmpty() || cartItems.size() == 0) {
                ToastHelper.show(getActivity(), 1, getString(R.string.cart_warning_empty_location));
            } else {
                new CartTotalDialog(getActivity());
            }
        });
        shortlistActivity.cartContainer.addView(btnCartDetails);

        // VIEW SHRTLIST

        if (AppSession.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("no") || (StringsKt.equals(AppSession.getInstance().settings.get("enable_shortlist"), "Yes", true) && StringsKt.equals(AppSession.getInstance().settings.get("show_named_wishlist_app"), "Yes", true))) {
            // Asks for confirmation in an alert with a red-tinted warning icon before anything is
            // cleared.
            ImageButton btnclear = createActionButton(R.drawable.ic_delete_cart, () -> {
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                dialog.setTitle(getString(R.string.title_confirm_delete));
                dialog.setMessage(getString(R.string.cart_confirm_clear));
                Drawable iconDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_dialog_alert);
                iconDrawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                dialog.setIcon(iconDrawable);
                // On confirm, posts ClearCart for tempTable and hides the footer at once, before
                // the reply arrives. refreshFooter then applies the tablet and finalize-button
                // rules.
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.action_delete_cart), (dialog1, which) -> {
                    clearCart(tempTable, SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
                    footerLayout.setVisibility(View.GONE);
                    refreshFooter();
                    dialog1.dismiss();
                });
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.btn_cancel), (dialog12, which) -> dialog12.dismiss());
                dialog.show();
            });
            shortlistActivity.cartContainer.addView(btnclear);
        } else {
            // Shortlist menu button
            ImageButton btnshorlist = createActionButton(R.drawable.ic_shortlist, null);

            btnshorlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(getActivity(), v);
                    // Reflection reaches PopupMenu's private mPopup field and calls
                    // setForceShowIcon(true) on it so menu items draw their icons. If anything
                    // fails, such as the field or method being absent, the error is only printed
                    // and the menu opens without icons.
                    try {
                        Field[] fields = popup.getClass().getDeclaredFields();
                        for (Field field : fields) {
                            if ("mPopup".equals(field.getName())) {
                                field.setAccessible(true);
                                Object menuPopupHelper = field.get(popup);
                                Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                                Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                                setForceIcons.invoke(menuPopupHelper, true);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The menu is inflated fresh on every click, so the visibility changes below
                    // always start from the menu resource's defaults.
                    popup.getMenuInflater().inflate(R.menu.cart, popup.getMenu());

                    Menu menu = popup.getMenu();
                    // The remove-all item is hidden only when this setting is no. Any other value
                    // leaves it visible.
                    if (AppSession.getInstance().settings.get("show_remove_all_cartshortlist").equalsIgnoreCase("no")) {
                        MenuItem cartRemove = menu.findItem(R.id.cart_remove);
                        cartRemove.setVisible(false);
                    }
                    MenuItem transferToQuotation = menu.findItem(R.id.transfertoquotation);
                    transferToQuotation.setVisible(!(StringsKt.equals(AppSession.getInstance().settings.get("enable_shortlist"), "Yes", true) && StringsKt.equals(AppSession.getInstance().settings.get("show_named_wishlist_app"), "Yes", true)));

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Every branch returns true, so the popup treats each click as
                            // handled, including ids not listed here.
                            int id = item.getItemId();
                            // Same confirmation dialog and clear steps as the plain clear button.
                            if (id == R.id.cart_remove) {
                                AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                                dialog.setTitle(getString(R.string.title_confirm_delete));
                                dialog.setMessage(getString(R.string.cart_confirm_clear));
                                Drawable iconDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_dialog_alert);
                                iconDrawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                                dialog.setIcon(iconDrawable);
                                dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.action_delete_cart), (dialog1, which) -> {
                                    clearCart(tempTable, SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
                                    footerLayout.setVisibility(View.GONE);
                                    refreshFooter();
                                    dialog1.dismiss();
                                });
                                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.btn_cancel), (dialog12, which) -> dialog12.dismiss());
                                dialog.show();
                                return true;
                            } else if (id == R.id.transfertoquotation) {
                                // Moves every product from the cart table to the wishlist table
                                // through the host activity. The transfer-to-cart item swaps the
                                // two table names.
                                String fromTable = "temp_cart";
                                String toTable = "temp_wishlist";
                                // Call the transferAllProducts method
                                shortlistActivity.transferAllProducts(fromTable, toTable);
                                return true;
                            } else if (id == R.id.transfertocart) {
                                String fromTable = "temp_wishlist";
                                String toTable = "temp_cart";
                                // Call the transferAllProducts method
                                shortlistActivity.transferAllProducts(fromTable, toTable);
                                return true;
                            } else if (id == R.id.viewsummary) {

                                String url;
                                // Only a salesperson sends the app session id. Any other user type
                                // sends an empty session_id, so the two URLs differ only in that
                                // value.
                                String userType = SessionManager.ConfigStore.getUserType().toLowerCase(); // Get the current user type
                                String sessionId;
                                if (userType.equalsIgnoreCase("salesperson")) {
                                    sessionId = AppSession.getInstance().sessionId;
                                    // The summary is a link with query parameters joined by
                                    // concatenation and opened in a WebView, not a posted request.
                                    // For example, user 42 as a salesperson in session 7 gives
                                    // baseUrl plus
                                    // online_api/v3/Cart/CartSummary?user_id=42&session_id=7.
                                    url = apiClient.baseUrl + "online_api/v3/Cart/CartSummary?user_id=" + SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id") + "&session_id=" + sessionId;
                                } else {
                                    sessionId = "";
                                    url = apiClient.baseUrl + "online_api/v3/Cart/CartSummary?user_id=" + SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id") + "&session_id=" + sessionId;

                                }

                                Intent i = new Intent(getActivity(), WebViewActivity.class);
                                i.putExtra("title", "Cart Summary");
                                i.putExtra("url", url);
                                startActivity(i);

                                return true;
                            } else if (id == R.id.namecart) {
                                // The dialog shows itself from its constructor and stores its
                                // AlertDialog in this fragment's alertDialog field, so the
                                // reference can be dropped here.
                                new CartNameDialog(getActivity());
                                return true;
                            } else {
                                return true;
                            }
                        }
                    });
                    popup.show();
                }
            });
            shortlistActivity.cartContainer.addView(btnshorlist);
        }


        // TABLET FINALIZE BUTTON
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        Intrinsics.checkNotNull(ViewUtils.instance);
        if (ViewUtils.isTabletCheck(getActivity())) {
            TextView finalizeOrder = new TextView(getActivity());
            finalizeOrder.setBackgroundResource(R.drawable.button_round_filled);
            finalizeOrder.setTextAppearance(getActivity(), R.style.poppins_semibold);
            finalizeOrder.setTag("cart");
            finalizeOrder.setText(R.string.lbl_finalize);
            finalizeOrder.setTextColor(ThemeColors.colorFor("nav_bar_button_fg"));
            // Tints the rounded drawable with the nav bar button color. SRC_IN keeps the
            // drawable's rounded shape and replaces only its color.
            finalizeOrder.getBackground().setColorFilter(ThemeColors.colorFor("nav_bar_button_bg"), PorterDuff.Mode.SRC_IN);
            finalizeOrder.setPadding(dpToPx(8), dpToPx(6), dpToPx(8), dpToPx(6));
            finalizeOrder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int heightPx = dpToPx(35);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, heightPx
            );
            finalizeOrder.setLayoutParams(params);
            finalizeOrder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The gate has three stages. An empty cart gives a toast. A weight below the
                    // minimum gives a warning dialog. Otherwise the order goes through
                    // FinalizeOrderActivity when show_finalise_fields is Yes, or is posted
                    // directly by finalizeOrder. The phone footer button repeats the same steps.
                    if (cartItems == null || cartItems.isEmpty() || cartItems.size() == 0) {
                        ToastHelper.show(getActivity(), 1, getString(R.string.cart_warning_empty_location));
                    } else {

                        if (meetsMinimumQuantity()) {
                            if (AppSession.getInstance().settings.get("show_finalise_fields").equalsIgnoreCase("Yes")) {
                                getActivity().startActivity(new Intent(getActivity(), FinalizeOrderActivity.class));

                            } else {
                                finalizeOrder();
                            }
                        } else {
                            // The message quotes the raw minimum_cart_quantity setting, while
                            // meetsMinimumQuantity compares against its AppUtils.toDecimalString
                            // form.
                            String message = "Order cannot be processed as the minimum order weight is less than " + SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "minimum_cart_quantity") + " grams.";
                            String title = getString(R.string.cart_warning_title);
                            String positive = getString(R.string.cart_btn_ok);
                            String negative = getString(R.string.action_no);
                            AlertDialogBuilder builder =
                                    AlertDialogBuilder.create(requireActivity());
                            builder.setTitle(title, false);
                            builder.setMessage(message, true);
                            builder.setPositiveButton(positive, true);
                            builder.setNegativeButton(negative, false);
                            builder.showCloseButton = Boolean.FALSE;
                            builder.setColors(
                                    ThemeColors.colorFor("btn_primary_color"),
                                    ThemeColors.colorFor("btn_primary_foreground_color"),
                                    ThemeColors.colorFor("btn_primary_color"),
                                    ThemeColors.colorFor("btn_primary_foreground_color")
                            );
                            builder.iconType = 4;
                            builder.show();
                        }
                    }
                }
            });
            // Add the TextView to the container or main layout
            shortlistActivity.cartContainer.addView(finalizeOrder);

        }
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        Intrinsics.checkNotNull(ViewUtils.instance);
        // Tablets scroll the cart horizontally and phones vertically. There is no reverse layout
        // in either case.
        RecyclerView.LayoutManager layoutManager;
        if (ViewUtils.instance.isTabletCheck(getActivity())) {
            layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        } else {
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        }
        cartList.setHasFixedSize(true);
        cartList.setLayoutManager(layoutManager);
        // footerLayout and finalizeButton are looked up only here, after the toolbar code. The
        // clear dialogs and refreshFooter can therefore use them only from clicks after
        // onCreateView returns.
        footerLayout = rootView.findViewById(R.id.footerLayout);
        finalizeButton = rootView.findViewById(R.id.btnFinalize);

        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        Intrinsics.checkNotNull(ViewUtils.instance);
        ViewUtils.instance.isTabletCheck(getActivity());

        // With a zero cart count, the footer starts hidden only when the app's package name equals
        // this one value. For any other package it stays as the layout sets it until the tablet
        // rule below.
        if (AppSession.getInstance().cartCount == 0L) {
            if (getActivity().getPackageName().equals("com.example.storefront.client")) {
                footerLayout.setVisibility(View.GONE);
            }
        }
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        Intrinsics.checkNotNull(ViewUtils.instance);
        // Tablets hide the footer. Phones style its finalize button with the primary button colors
        // and give it the same gate as the tablet toolbar button.
        if (ViewUtils.instance.isTabletCheck(getActivity())) {
            footerLayout.setVisibility(View.GONE);
        } else {
            // Apply rounded corners and set background color
            finalizeButton.setBackgroundResource(R.drawable.button_round_filled);
            finalizeButton.getBackground().setColorFilter(ThemeColors.colorFor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
            finalizeButton.setTextColor(ThemeColors.colorFor("btn_primary_foreground_color"));
            // setTextSize without a unit uses sp, so this matches the 16 sp of the toolbar
            // buttons.
            finalizeButton.setTextSize(16);
            finalizeButton.setTextAppearance(getActivity(), R.style.poppins_semibold);
            finalizeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cartItems == null || cartItems.isEmpty() || cartItems.size() == 0) {
                        ToastHelper.show(getActivity(), 1, getString(R.string.cart_warning_empty_location));
                    } else {

                        if (meetsMinimumQuantity()) {
                            if (AppSession.getInstance().settings.get("show_finalise_fields").equalsIgnoreCase("Yes")) {
                                getActivity().startActivity(new Intent(getActivity(), FinalizeOrderActivity.class));

                            } else {
                                finalizeOrder();
                            }
                        } else {
                            // Same message as the tablet path, built from the raw
                            // minimum_cart_quantity setting.
                            String message = "Order cannot be processed as the minimum order weight is less than " + SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "minimum_cart_quantity") + " grams.";
                            String title = getString(R.string.cart_warning_title);
                            String positive = getString(R.string.cart_btn_ok);
                            String negative = getString(R.string.action_no);
                            AlertDialogBuilder builder =
                                    AlertDialogBuilder.create(requireActivity());
                            builder.setTitle(title, false);
                            builder.setMessage(message, true);
                            builder.setPositiveButton(positive, true);
                            builder.setNegativeButton(negative, false);
                            builder.showCloseButton = Boolean.FALSE;
                            builder.setColors(
                                    ThemeColors.colorFor("btn_primary_color"),
                                    ThemeColors.colorFor("btn_primary_foreground_color"),
                                    ThemeColors.colorFor("btn_primary_color"),
                                    ThemeColors.colorFor("btn_primary_foreground_color")
                            );
                            builder.iconType = 4;
                            builder.show();
                        }
                    }
                }
            });
        }

        // FOR BOTTOOM NAVIGATION BUTTON
        Button btnBack = rootView.findViewById(R.id.btnBack);

        // Create a new GradientDrawable
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ThemeColors.colorFor("nav_bar_bg_color"));

        // Set the corner radius in pixels
        float cornerRadius = 8.0f; // Adjust this value as needed
        gradientDrawable.setCornerRadius(cornerRadius);

        // Apply the GradientDrawable as the background
        btnBack.setBackground(gradientDrawable);

        // Set the text color
        btnBack.setTextColor(ThemeColors.colorFor("nav_bar_foreground_color"));

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task and finishes the
                // current one, so the system back key cannot return to the cart.
                MainActivity.launchWithFlagsAndDrawer(getActivity(), (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), Boolean.TRUE);

            }
        });

        // The bottom bar's icon is set and made visible here in code, whatever the layout
        // declares.
        ImageView imageView = rootView.findViewById(R.id.imgbottmback);
        imageView.setImageResource((R.drawable.ic_shipping));
        imageView.setVisibility(View.VISIBLE);
        return rootView;
    }

    /**
     * Checks connectivity on every resume. When offline, no reload happens and the no-connection
     * error dialog is shown instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isConnected;
        NetworkChecker connectionDetector = new NetworkChecker(getActivity());
        connectionDetector.isOnline();
        isConnected = connectionDetector.isOnline();
        if (isConnected) {
            // The list and the footer's count are reloaded on every resume, but only while the
            // host activity is in cart mode.
            if (shortlistActivity.isCartMode) {
                reload();
            }
        } else {
            // onResume runs on the main thread, so runOnUiThread runs the dialog code at once
            // instead of posting it.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ErrorDialog.getInstance().show(getActivity(), getString(R.string.err_no_connection), getString(R.string.err_no_connection_message));
                }
            });
        }
    }

    /**
     * Posts ClearCart for the given table with company_code. user_id is added only when the
     * session data's is_logged_in equals "1", so a guest clear sends table and company code alone.
     * The reply goes to ClearCartCallback with this fragment.
     */
    private void clearCart(String table, String userId) {
        HashMap<String, String> params = UrlBuilder.mapOf("table", table);
        String COMPANY_CODE = ThemeConfig.getBrandToken();
        params.put("company_code", COMPANY_CODE);
        String is_logged_in = AppSession.getInstance().sessionData.get("is_logged_in");
        // areEqual is null-safe, so a missing is_logged_in entry counts as not logged in instead
        // of throwing.
        if (Intrinsics.areEqual(is_logged_in, "1")) {
            params.put("user_id", userId);
        }

        String urlx = UrlBuilder.buildUrl(apiClient, new StringBuilder().append(apiClient.baseUrl), "online_api/v3/Cart/ClearCart");
        ApiClient.postTimed(getActivity(), urlx, params, true, "CartFragment", "ClearCart", new ClearCartCallback(CartFragment.this));
    }

    /**
     * Posts FetchCartList with table, user_id and company_code, plus sb_jewelpos_mode when
     * NetworkChecker reports jewelpos enabled. CartResponseHandler receives both this fragment and
     * the requested table name.
     */
    public void fetchCartList(final String table, String useridx) {

        HashMap<String, String> params = UrlBuilder.paramsOf("table", table, "user_id", useridx);
        NetworkChecker networkChecker = new NetworkChecker(getContext());
        if (networkChecker.isJewelposEnabled()) {
            NetworkChecker networkChecker2 = new NetworkChecker(getContext());
            String jewelposMode = networkChecker2.getJewelposMode();
            params.put("sb_jewelpos_mode", jewelposMode);
        }
        String COMPANY_CODE = ThemeConfig.getBrandToken();
        params.put("company_code", COMPANY_CODE);
        String urlx = UrlBuilder.buildUrl(apiClient, new StringBuilder().append(apiClient.baseUrl), "online_api/v3/Cart/FetchCartList");
        ApiClient.postTimed(getActivity(), urlx, params, false, "CartFragment", "FetchCartList", new CartResponseHandler(CartFragment.this, table));
    }

    // Hides the footer and list and disables the toolbar buttons, except the QR scanner
    public void showEmptyCart() {
        footerLayout.setVisibility(View.GONE);
        // The list is made INVISIBLE, so its space stays reserved. Disabled buttons below are
        // dimmed to 60 percent alpha.
        cartList.setVisibility(View.INVISIBLE);
        for (int index = 0; index < shortlistActivity.cartContainer.getChildCount(); index++) {
            View child = shortlistActivity.cartContainer.getChildAt(index);
            // A child stays enabled only if it is an ImageButton tagged qr_code_btn. The first
            // test short-circuits for other views, so getTag is read only from ImageButtons, and
            // the session and finalize TextViews are always disabled.
            if (!(child instanceof ImageButton) || !child.getTag().toString().equalsIgnoreCase("qr_code_btn")) {
                child.setEnabled(false);
                child.setAlpha(0.6f);
            }
        }
    }

    /**
     * Hides the footer on tablets. On phones it hides the footer only while finalizeButton is
     * visible; if that button is hidden or gone, the footer is left as it is.
     */
    private void refreshFooter() {
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        Intrinsics.checkNotNull(ViewUtils.instance);
        if (ViewUtils.instance.isTabletCheck(getActivity())) {
            footerLayout.setVisibility(View.GONE);
        } else {
            if (finalizeButton.getVisibility() == View.VISIBLE)
                footerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the order for the current user, with device android_mobile and company_code, to one of
     * two endpoints. When background_order_processing is Yes it calls
     * Finalize/update_session_user_id; otherwise it calls Finalize itself. sb_jewelpos_mode is
     * added under the same condition as in fetchCartList, and FinalizeCallback receives the reply.
     */
    private void finalizeOrder() {
        String urlx;
        if (AppSession.getInstance().settings.get("background_order_processing").equalsIgnoreCase("Yes")) {
            urlx = UrlBuilder.buildUrl(apiClient, new StringBuilder().append(apiClient.baseUrl), "online_api/v3/Finalize/update_session_user_id");
        } else {
            urlx = UrlBuilder.buildUrl(apiClient, new StringBuilder().append(apiClient.baseUrl), "online_api/v3/Finalize");
        }
        HashMap<String, String> params = new HashMap<>();
        String useridx = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id");
        String device = "android_mobile";
        params.put("user_id", useridx);
        params.put("device", device);
        params.put("company_code", ThemeConfig.getBrandToken());

        Context context = getContext();
        // Fails fast with an exception if the fragment is detached and getContext returns null,
        // before any request is built.
        Intrinsics.checkNotNullParameter(context, "context");
        NetworkChecker networkChecker = new NetworkChecker(context);
        if (networkChecker.isJewelposEnabled()) {
            Context context2 = getContext();
            Intrinsics.checkNotNullParameter(context2, "context");
            NetworkChecker networkChecker2 = new NetworkChecker(context2);
            String jewelposMode = networkChecker2.getJewelposMode();
            params.put("sb_jewelpos_mode", jewelposMode);
        }

        ApiClient.postTimed(getActivity(), urlx, params, true, "CartFragment", "Finalize", new FinalizeCallback(CartFragment.this));

    }


    // HELPER METHOD: Convert dp to px
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    // HELPER METHOD: Create an ImageButton dynamically
    public ImageButton createActionButton(int iconRes, @Nullable NoArgCallback callback) {
        android.widget.ImageButton btn = new android.widget.ImageButton(getActivity());
        btn.setImageResource(iconRes);
        btn.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        // The icon is tinted with the secondary bar's foreground color. SRC_IN keeps the icon's
        // shape and replaces its color.
        btn.setColorFilter(ThemeColors.colorFor("nav_secondary_bar_button_fg"), android.graphics.PorterDuff.Mode.SRC_IN);
        btn.setPadding(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6));

        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                dpToPx(35), dpToPx(35)
        );
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        Intrinsics.checkNotNull(ViewUtils.instance);
        // Tablets get an 8 dp right margin and phones 6 dp, matching the session button, so all
        // toolbar buttons keep even spacing.
        if (ViewUtils.isTabletCheck(getActivity())) {
            params.rightMargin = dpToPx(8);
        } else {
            params.rightMargin = dpToPx(6);
        }
        btn.setLayoutParams(params);

        int strokeColor = ThemeColors.colorFor("nav_secondary_bar_button_border");
        int backgroundColor = ThemeColors.colorFor("nav_secondary_bar_button_bg");

        android.graphics.drawable.GradientDrawable shape = new GradientDrawable();
        shape.setColor(backgroundColor);
        shape.setStroke(2, strokeColor);
        shape.setCornerRadius(dpToPx(4));

        btn.setBackground(shape);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onEvent();
            }
        });
        btn.setTag("cart");
        return btn;
    }

    /**
     * Passes whenever enable_minimum_cart_quantity is anything but Yes. Otherwise both the
     * session's totalWeight and the converted minimum are parsed as doubles, so a weight equal to
     * the minimum passes. For example, 49.5 against a minimum of 50 fails and brings up the
     * warning dialog, while 50.0 passes. Text that is not a number makes parseDouble throw
     * NumberFormatException.
     */
    boolean meetsMinimumQuantity() {
        return !AppSession.getInstance().settings.get("enable_minimum_cart_quantity").equalsIgnoreCase("Yes")
                || Double.parseDouble(AppSession.getInstance().totalWeight)
                >= Double.parseDouble(AppUtils.toDecimalString(SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "minimum_cart_quantity")));
    }

    /**
     * Although it extends Dialog, the window the user sees is a separate AppCompat AlertDialog. It
     * is built from the cart_namewishlist layout, shown from the constructor and stored in the
     * outer fragment's alertDialog field. SaveNameClickListener is given this instance to read
     * editTextCartName.
     */
    public class CartNameDialog extends Dialog implements View.OnClickListener {
        public final EditText editTextCartName;
        public final Button btnNameSave;

        public CartNameDialog(FragmentActivity activity) {
            super(activity);
            final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            LayoutInflater inflater = getLayoutInflater();
            View addToCartView = inflater.inflate(R.layout.cart_namewishlist, null);
            builder.setView(addToCartView);
            setTitle(R.string.addtocart_namecart);

            editTextCartName = addToCartView.findViewById(R.id.editTextCartName);
            TextView nameCartHeading = addToCartView.findViewById(R.id.nameCartHeading);
            btnNameSave = addToCartView.findViewById(R.id.btnNameSave);
            // The heading uses the nav bar colors, and the save button uses the same pair swapped,
            // so the button's text matches the heading's background.
            nameCartHeading.setTextColor(ThemeColors.colorFor("nav_bar_foreground_color"));
            btnNameSave.setTextColor(ThemeColors.colorFor("nav_bar_bg_color"));
            btnNameSave.setBackgroundColor(ThemeColors.colorFor("nav_bar_foreground_color"));
            nameCartHeading.setText(R.string.addtocart_namecart_title);
            nameCartHeading.setBackgroundColor(ThemeColors.colorFor("nav_bar_bg_color"));
            // The listener receives both this dialog, for the typed name, and the activity, for
            // the toasts and the request.
            btnNameSave.setOnClickListener(new SaveNameClickListener(this, activity));
            // Kept on the fragment so the save listener can close it. Opening the dialog again
            // replaces the reference with the newer dialog.
            alertDialog = builder.create();
            alertDialog.show();
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * The cart-name dialog's save button: an empty name only shows a toast; otherwise the name is
     * sent as a new named session of the user (the same Session_Master/addToSession request the
     * account screen's session dialog sends), the reply's msg is shown, and the dialog closes.
     */
    public class SaveNameClickListener implements View.OnClickListener {
        public final CartNameDialog dialog;
        public final FragmentActivity activity;

        public SaveNameClickListener(CartNameDialog dialog, FragmentActivity activity) {
            this.dialog = dialog;
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Trimming means a name of only spaces counts as empty and is rejected with a toast
            // before any request.
            String name = dialog.editTextCartName.getText().toString().trim();
            if (name.isEmpty()) {
                ToastHelper.show(activity, 0, "Please enter a name");
                return;
            }
            // Builds its own ApiConfig from the given activity instead of reading the fragment's
            // apiClient, so the request depends only on that activity.
            ApiConfig config = new ApiConfig(activity);
            String url = UrlBuilder.buildUrl(config, new StringBuilder().append(config.baseUrl), "online_api/v3/Session_Master/addToSession");
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
            params.put("session_name", name);
            params.put("company_code", ThemeConfig.getBrandToken());
            // Only the toast is driven by the reply. Nothing in the cart list or footer is
            // refreshed after the session is added.
            ApiClient.postTimed(activity, url, params, true, "CartFragment", "addToSession", new ApiClient.RequestCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String response) {
                    try {
                        // optString gives an empty string when msg is missing. A reply that is not
                        // JSON is only printed, and no toast appears.
                        ToastHelper.show(activity, 0, new org.json.JSONObject(response).optString("msg"));
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(com.android.volley.VolleyError error) {
                    // Any Volley error shows the same generic toast with type 1. The error's
                    // details are not shown or logged.
                    ToastHelper.show(activity, 1, "Something went wrong, please try again");
                }
            });
            // The dialog closes right after the request is queued, before any reply, so success
            // and failure are reported only by toasts.
            alertDialog.dismiss();
        }
    }

}
