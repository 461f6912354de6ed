/*
 * Shows the user's shortlist, the "temp_wishlist" table, as a list inside the host activity, which
 * must be a ProductCartShortlistV1Activity. onCreateView builds the list, home button and
 * empty-state views, and adds an actions button to the activity's shortlistContainer;
 * onDestroyView takes it out again. onResume checks connectivity and, unless the activity's
 * skipRefresh is set, calls fetchCartList, which posts to the FetchCartList endpoint. The reply
 * goes to ProductListCallback, and the static accessors give reply handlers a way to set the
 * adapter and id lists or hide the items. fetchCartList and reload depend on networkHelper, which
 * is only created in onCreateView, so they must run after it.
 */
package cart.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ActionCallback;
import app.config2.ThemeConfig;
import app.util3.AppSession;
import app.util3.DrawableFactory;
import app.util3.ErrorDialog;
import app.util3.NoOpClickListener;
import app.util3.SessionManager;
import app.util3.ViewUtils;
import cart.CartAdapter;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_cart_v1.ProductCartShortlistV1Activity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import androidx.core.content.ContextCompat;
import api.ApiConfig;
import prefs.NetworkChecker;
import network.ApiClient;
import kotlin.text.StringsKt;
import theme.ThemeColors;
import urls.UrlBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * As an ActionCallback, reload is the entry point for other code to ask this fragment to fetch its
 * list again.
 */
public class ShortlistFragment extends Fragment implements ActionCallback {
    /**
     * Created in onCreateView; its baseUrl is the prefix of both the fetch and the clear request
     * URLs.
     */
    public ApiConfig networkHelper;
    /**
     * Sent as the "table" parameter on fetch and clear; the menu transfers pass the same literal
     * directly.
     */
    public final String tableName = "temp_wishlist";
    public String userId = "";
    public String companyCode = "";
    public final ArrayList<com.evravan.jewelflowpro.common.models.OrderItem> cartItems = new ArrayList<>();
    public CartAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public Button homeButton;
    /**
     * Set by casting getActivity() in onCreateView, so hosting this fragment in any other activity
     * throws ClassCastException there.
     */
    public ProductCartShortlistV1Activity cartActivity;
    /**
     * Assigned by reply handlers through setCartIds.
     */
    public ArrayList<String> cartIds;
    public ImageView emptyImage;
    /**
     * Assigned by reply handlers through setWishlistIds.
     */
    public ArrayList<String> wishlistIds;
    /**
     * Kept so onDestroyView can remove the button from the activity's container, which outlives
     * this fragment's view.
     */
    private View sortButton;
    public ShortlistFragment() {
    }

    // Field accessors in the static form the reply handlers call.
    public static CartAdapter getAdapter(ShortlistFragment fragment) {
        return fragment.adapter;
    }

    public static void setAdapter(ShortlistFragment fragment, CartAdapter adapter) {
        fragment.adapter = adapter;
    }

    public static void setCartIds(ShortlistFragment fragment, ArrayList<String> ids) {
        fragment.cartIds = ids;
    }

    public static void setWishlistIds(ShortlistFragment fragment, ArrayList<String> ids) {
        fragment.wishlistIds = ids;
    }

    public static void hideCartItems(ShortlistFragment fragment) {
        fragment.hideCartItems();
    }

    // Hides the list and disables the buttons in the activity's shortlist bar
    public void hideCartItems() {
        // INVISIBLE rather than GONE keeps the list's space in the layout.
        recyclerView.setVisibility(View.INVISIBLE);
        // Every child of the bar is dimmed and disabled, including the actions button this
        // fragment added in onCreateView.
        for (int i = 0; i < cartActivity.shortlistContainer.getChildCount(); i++) {
            View view = cartActivity.shortlistContainer.getChildAt(i);
            view.setEnabled(false);
            view.setAlpha(0.6f);
        }
    }

    @Override
    public void reload() {
        // Reads the user id from the config store on each call instead of using the userId field.
        String userId = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id");
        fetchCartList(tableName,userId);
    }

    public void fetchCartList(String tableName, String userId) {
        // Compared ignoring case, so "No" or "NO" also mean no request is sent.
        if (AppSession.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("no")) {
        }else {
            String completeUrl = UrlBuilder.appendPath(networkHelper, new StringBuilder().append(networkHelper.baseUrl), "online_api/v3/Cart/FetchCartList");
            // paramsOf builds the table and user_id pairs; company_code is added next from the
            // brand token.
            HashMap<String, String> localMap = UrlBuilder.paramsOf("table", tableName, "user_id", userId);
            localMap.put("company_code", ThemeConfig.getBrandToken());
            // ProductListCallback gets this fragment and the table name so the reply can update
            // this fragment's list.
            ApiClient.postWithLoading(getActivity(), completeUrl, localMap, 1,false,"ShortListFrag","FetchCartList", new ProductListCallback(this, tableName));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        setHasOptionsMenu(true);
        // Must happen before the bar button is added below, which uses
        // cartActivity.shortlistContainer.
        cartActivity = (ProductCartShortlistV1Activity) getActivity();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvViews);
        /*
         * Set layout manager to position the items
         */
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        // Tablets scroll the list sideways; phones scroll it vertically.
        if (ViewUtils.isTabletCheck(getActivity())){
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        }else {
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        networkHelper = new ApiConfig(getActivity());

        homeButton = rootView.findViewById(R.id.goHomeButton);
        int navBackGroundColor = ThemeColors.colorFor("nav_bar_bg_color");
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(navBackGroundColor);
        // GradientDrawable radii are in pixels, so this is 8 px; the actions button below converts
        // its radius from dp instead.
        gradientDrawable.setCornerRadius(8);
        homeButton.setBackground(gradientDrawable);
        int nav_foreground_color = ThemeColors.colorFor("nav_bar_foreground_color");
        homeButton.setTextColor(nav_foreground_color);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the task makes MainActivity the root of a fresh task, so Back does not
                // return to this screen.
                int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION;
                MainActivity.launchWithFlagsAndDrawer(ShortlistFragment.this.getActivity(), flags, true);
            }
        });
        TextView emptytext = rootView.findViewById(R.id.emptyTextView);
        String text = AppSession.getInstance().settings.get("shortlist_label");
        // With a label such as "Wishlist" this reads "No products in Wishlist".
        emptytext.setText("No products in " + text);
        emptyImage = rootView.findViewById(R.id.emptyImage);
        emptyImage.setImageResource(R.drawable.emptylist);
        // The empty-state image starts visible.
        emptyImage.setVisibility(View.VISIBLE);

        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        Context context = getActivity();
        int textColorInt = ThemeColors.colorFor("nav_secondary_bar_button_fg");
        int backgroundColorInt = ThemeColors.colorFor("nav_secondary_bar_button_bg");
        int borderColorInt = ThemeColors.colorFor("nav_secondary_bar_button_border");
        // Built in code rather than inflated, because it is placed in the activity's bar and not
        // in this fragment's layout.
        android.widget.ImageButton button2 = new android.widget.ImageButton(context);
        button2.setImageResource(R.drawable.filter);
        button2.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        button2.setColorFilter(textColorInt, android.graphics.PorterDuff.Mode.SRC_IN);
        // Six units of padding on every side keep the filter icon inset in the 35-unit square.
        button2.setPadding(
                ViewUtils.dimenToPixels(context,6),
                ViewUtils.dimenToPixels(context,6),
                ViewUtils.dimenToPixels(context,6),
                ViewUtils.dimenToPixels(context,6));

        android.widget.LinearLayout.LayoutParams layoutParams2 = new android.widget.LinearLayout.LayoutParams(
                ViewUtils.dimenToPixels(context, 35),
                ViewUtils.dimenToPixels(context, 35));

        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        // Tablets get 8 units of right margin, phones 6.
        if (ViewUtils.isTabletCheck(context)) {
            layoutParams2.rightMargin =ViewUtils.dimenToPixels(context,8);
        } else {
            layoutParams2.rightMargin = ViewUtils.dimenToPixels(context,6);
        }

        button2.setLayoutParams(layoutParams2);
        if (DrawableFactory.instance == null) {
            DrawableFactory.instance = new DrawableFactory();
        }
        android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
        drawable.setColor(backgroundColorInt);
        // Stroke width is 2 px in the themed border colour.
        drawable.setStroke(2, borderColorInt);
        // Converts 4 dp to pixels; e.g. at density 2.0 this gives 8 px, and the int cast drops any
        // fraction.
        int radiusValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        drawable.setCornerRadius((float) radiusValue);
        button2.setBackground((android.graphics.drawable.Drawable) drawable);
        button2.setOnClickListener(new NoOpClickListener());
        button2.setTag("sort");
        // A view holds one click listener, so this replaces the NoOpClickListener set just above.
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(getActivity(), v);
                // Force the popup to show item icons
                try {
                    // Looks up PopupMenu's private "mPopup" helper by reflection and calls its
                    // setForceShowIcon(true); if any step throws, the trace is printed and the
                    // menu still opens, but without forced icons.
                    Field[] fields = popup.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popup);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", Boolean.TYPE);
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Inflate menu from XML resource
                popup.getMenuInflater().inflate(R.menu.menu_cart_all, popup.getMenu());
                Menu menu = popup.getMenu();
                // Ignoring case, a setting of "no" hides the remove-all entry.
                if (AppSession.getInstance().settings.get("show_remove_all_cartshortlist").equalsIgnoreCase("no")) {
                    menu.findItem(R.id.removeAllCartshortlist).setVisible(false);
                }
                // Hidden only when enable_shortlist and show_named_wishlist_app both equal "Yes"
                // ignoring case; e.g. "yes" with "No" leaves the entry visible.
                menu.findItem(R.id.wishlistToCart).setVisible(!(StringsKt.equals(AppSession.getInstance().settings.get("enable_shortlist"), "Yes", true) && StringsKt.equals(AppSession.getInstance().settings.get("show_named_wishlist_app"), "Yes", true)));
                // Setup item click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();

                        if (id == R.id.removeAllCartshortlist) {
                            // Removing everything is confirmed first; nothing is sent unless the
                            // user taps Yes.
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setTitle("Delete Products");
                            alertDialog.setMessage("Are you sure you want to delete all product");
                            Drawable doneDrawable = ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_dialog_alert);
                            doneDrawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                            alertDialog.setIcon(doneDrawable);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String tableName = ShortlistFragment.this.tableName;
                                    // The user id is read again when Yes is tapped, not when the
                                    // menu was built.
                                    String userId = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id");
                                    String completeUrl = UrlBuilder.appendPath(networkHelper, new StringBuilder().append(networkHelper.baseUrl), "online_api/v3/Cart/ClearCart");
                                    HashMap<String, String> deleteProductInfo = UrlBuilder.paramsOf("table", tableName, "user_id", userId);
                                    deleteProductInfo.put("company_code", ThemeConfig.getBrandToken());
                                    // ProductDeleteCallback handles the ClearCart reply for this
                                    // fragment.
                                    ApiClient.postTimed(ShortlistFragment.this.getActivity(), completeUrl, deleteProductInfo, false, "ShortListFrag", "ClearCart", new ProductDeleteCallback(ShortlistFragment.this));
                                    // The dialog closes right after the request is sent, without
                                    // waiting for the reply.
                                    dialog.dismiss();
                                }
                            });
                            // No just closes the dialog and sends nothing.
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DismissDialogListener());
                            alertDialog.show();
                        } else if (id == R.id.shortlistToCart) {
                            // Passes the shortlist table first and the cart table second; the
                            // wishlistToCart branch passes the same two tables in reverse order.
                            cartActivity.transferAllProducts("temp_wishlist", "temp_cart");

                        } else if (id == R.id.wishlistToCart) {
                            cartActivity.transferAllProducts("temp_cart", "temp_wishlist");
                        }
                        // Returns true for every item, marking the click as handled.
                        return true;
                    }
                });

                // Display the menu
                popup.show();
            }
        });
        // Each onCreateView adds a new button to the activity's bar, so onDestroyView must remove
        // it to avoid duplicates when the view is recreated.
        cartActivity.shortlistContainer.addView(button2);
        sortButton = button2;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The parent check also covers a button that was never attached or has already been
        // removed.
        if (sortButton != null && sortButton.getParent() instanceof ViewGroup) {
            ((ViewGroup) sortButton.getParent()).removeView(sortButton);
        }
        // Dropping the reference stops the fragment from holding a view that is no longer shown.
        sortButton = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();


        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        networkChecker.isConnected();


        // Offline, an error dialog is shown and no request is made.
        if (!networkChecker.isConnected()) {
            // The dialog is posted through runOnUiThread on the activity.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ErrorDialog.getInstance();
                    ErrorDialog.show(ShortlistFragment.this.getActivity(), "Internet Connection", "You dont have internet connection");
                }

            });
        } else if(!cartActivity.skipRefresh){
            String userId = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id");
            fetchCartList(tableName,userId);
        }

    }

}
