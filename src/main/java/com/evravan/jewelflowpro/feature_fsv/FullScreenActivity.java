/*
 * Shows products full screen in a ViewPager2 whose page count comes from the launch parameters,
 * with a toolbar menu for the cart, shortlist, editing, printing, image upload and sharing. The
 * static launchers build a FullScreenActivityParams, and onCreate unpacks it into public fields
 * that the pager, the menu and the helper classes read back. Which menu items show, and what they
 * do, depends on AppSession settings, SessionManager.ConfigStore settings and the user type. Each
 * product action finds its product through the fragment at the pager's current item, so it acts on
 * the page being shown. The upload item hands off to ImageSelectionListener, and its upload
 * callback later reads viewPager and whichMaster from this activity.
 */
package com.evravan.jewelflowpro.feature_fsv;

import api.ApiConfig;
import app.cache.DispatchHolder;
import app.catalog.model.FullScreenActivityParams;
import app.catalogue.model.CatalogueItem;
import app.config2.ThemeConfig;
import app.dispatch2.ImagePickerBuilder;
import app.di.ServiceLocator;
import app.fullscreen.BaseInjectedActivity;
import app.fullscreen2.ProductPageFragment;
import app.menu.MenuOption;
import app.menu.dialog.MenuBottomSheet;
import app.picker.selection.SelectionPagerAdapter;
import selection.SelectionMode;
import app.share.ShareIconStyle;
import theme.ThemeColors;
import app.ui.dialogs.ToastHelper;
import app.ui.dialogs.ToolbarHelper;
import app.util3.AppSession;
import app.util3.SessionManager;
import app.util3.ViewUtils;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.OrderItem;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_cart_v1.ProductCartShortlistV1Activity;
import com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity;
import com.evravan.jewelflowpro.feature_cart_v3.ProductCartShortlistV3Activity;
import com.evravan.jewelflowpro.feature_named_wishlist.ui.LanlaNexActivity;
import com.evravan.jewelflowpro.feature_printer.PrintEstimateActivity;
import com.evravan.jewelflowpro.feature_printer.PrintSlipActivity;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import urls.UrlBuilder;
import network.ApiClient;

import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.HashMap;

public class FullScreenActivity extends BaseInjectedActivity {

    /**
     * Set in onCreate only when the toolbar setup returns non-null; onResume and the menu handlers
     * use it without a null check.
     */
    public ViewPager2 viewPager;
    public Menu menu;
    /**
     * Static, so it is shared by every instance; it holds the cart menu item's layered icon so a
     * count badge can be drawn on it.
     */
    public static LayerDrawable favoriteIcon;
    /**
     * Index of the page being shown; it seeds the pager in onCreate and is updated by the
     * page-change callback.
     */
    public int currentPosition;
    public boolean menuEnabled = true;
    /**
     * productId is blanked whenever a page is selected, and whichMaster picks the table used by
     * print and upload requests.
     */
    public String productId, productCode = "", categoryId, designNo = "", groupName = "", whichMaster = "", sortPosition;
    public final String emptyValue = "";
    /**
     * Number of pages; ProductPagerAdapter.getItemCount returns it directly.
     */
    public int productCount;
    /**
     * action holds the launch mode; the values "UpdateCart" and "product_search_online" change how
     * the launch parameters are read and which menu items show.
     */
    public String action, searchQuery = "", cartKey = "", masterTitle, productName = "";
    public ArrayList<OrderItem.CartItem> cartItems, updateItems;
    public ArrayList<String> selectedIds;
    public String cartButtonText, pageTitle, pageSubtitle;
    public SelectionMode wishlistType;
    public ToolbarHelper binding;
    public boolean canEditProduct = false;
    public boolean showEstimateSlip = false;
    public HashMap<String, String> extraFields;
    public HashMap<String, String> filterValues = null;
    public HashMap<String, String> sortValues = null;
    public ProductPageFragment currentProduct;


    /**
     * These defaults stay in place only when there is no launch intent; otherwise onCreate
     * overwrites them.
     */
    public FullScreenActivity() {
        this.cartButtonText = "UPDATE CART";
        this.pageTitle = "";
        this.pageSubtitle = "";
        this.wishlistType = SelectionMode.WISHLIST;
        this.launchParams = new FullScreenActivityParams();
    }

    /**
     * Replaced in onCreate by the parcelable sent under "fullscreenParams".
     */
    public FullScreenActivityParams launchParams;

    // ─── Launcher methods ────────────────────────────────────
    public static void launch(ContextWrapper ctx, FullScreenActivityParams p1, int flag) {
        // Pre-login gate: a user whose is_logged_in entry is not "1" is sent to LoginActivity
        // instead, but only when the matrix setting says "login" (case-insensitive).
        // Intrinsics.areEqual is null-safe, so a missing entry counts as logged out.
        if (!Intrinsics.areEqual((Object) AppSession.getInstance().userData.get((Object) "is_logged_in"), (Object) "1") && AppSession.getInstance().settings.get("pre_login_open_fsv_or_login_from_matrix").equalsIgnoreCase("login")) {
            ctx.startActivity(new Intent(ctx, LoginActivity.class));
            return;
        }
        Intent intent = new Intent(ctx, FullScreenActivity.class);
        // The key "fullscreenParams" must match the one onCreate reads.
        intent.putExtra("fullscreenParams", p1);
        // setFlags replaces any flags already on the intent; launchWithImage passes 0, so that
        // intent carries no extra flags.
        intent.setFlags(flag);
        ctx.startActivity(intent);
    }

    /**
     * Opens a single product (matrix count 1, blank category) in the mode given by the first
     * argument.
     */
    public static void launchWithImage(FragmentActivity activity, String str1, String str2, String str3, String str4, boolean z) {
        FullScreenActivityParams p = new FullScreenActivityParams();
        p.setMode(str1);
        p.setTitleText(str2);
        p.setCategoryId("");
        p.setProductId(str3);
        p.setMatrixCount(1);
        p.setWhichMaster(str4);
        p.setShowMenu(z);
        launch((ContextWrapper) activity, p, 0);
    }

    /**
     * Opens one product in "UpdateCart" mode and carries the cart lists and keys that onCreate
     * copies only in that mode. The last argument becomes cartButtonText through setFrom and
     * getFrom.
     */
    public static void launchUpdateCart(FragmentActivity activity, String str1, String str2, String str3, ArrayList<OrderItem.CartItem> cartItems, ArrayList<OrderItem.CartItem> updateItems, ArrayList<String> selectedIds, String cartKey, int position, String str4) {
        FullScreenActivityParams p = new FullScreenActivityParams();
        p.setMode("UpdateCart");
        p.setTitleText(str1);
        p.setProductId(str2);
        p.setMatrixCount(1);
        p.setWhichMaster(str3);
        p.setCartProductList(cartItems);
        p.setCheckboxes(updateItems);
        p.setCatalogueKeys(selectedIds);
        p.setCartItemId(cartKey);
        p.setCartPosition(position);
        p.setFrom(str4);
        p.setShowMenu(true);
        launch((ContextWrapper) activity, p, 268435456);
    }

    /**
     * The text is trimmed first, so leading and trailing spaces never reach the toolbar title.
     */
    public final void setTitleText(String str) {
        this.binding.titleView.setText(str.trim());
    }

    @Override
    public final void onBackPressed() {
        // finish() closes the screen outright before the default back handling runs.
        finish();
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_full_screen);
        // Clears the shared refresh flag and last action each time the screen is created.
        AppSession.getInstance().pendingRefresh = false;
        AppSession.getInstance().lastAction = "";
        Intent intent = getIntent();
        if (intent != null) {
            this.launchParams = intent.getParcelableExtra("fullscreenParams");
            this.masterTitle = this.launchParams.getTitleText();
            this.action = this.launchParams.getMode();
            this.categoryId = this.launchParams.getCategoryId();
            this.productCode = this.launchParams.getProductCode();
            this.productId = this.launchParams.getProductId();
            this.productName = this.launchParams.getProductName();
            this.designNo = this.launchParams.getDesignNo();
            this.groupName = this.launchParams.getGroupName();
            this.cartKey = this.launchParams.getCartItemId();
            this.productCount = this.launchParams.getMatrixCount();
            this.currentPosition = this.launchParams.getMatrixPosition();
            this.whichMaster = this.launchParams.getWhichMaster();
            this.sortPosition = this.launchParams.getSortPosition();
            // The search query is read only in online-search mode; in other modes it keeps its ""
            // default.
            if (this.action.equals("product_search_online")) {
                this.searchQuery = this.launchParams.getSearchQuery();
            }
            // Cart lists and selected keys are read only in UpdateCart mode; in other modes those
            // fields stay null.
            if (this.action.equals("UpdateCart")) {
                this.productId = this.launchParams.getProductId();
                this.cartKey = this.launchParams.getCartItemId();
                this.cartItems = this.launchParams.getCartProductList();
                this.updateItems = this.launchParams.getCheckboxes();
                this.selectedIds = this.launchParams.getCatalogueKeys();
            }
            // This overwrites the "UPDATE CART" default with whatever the launcher passed, which
            // may be null.
            this.cartButtonText = this.launchParams.getFrom();
            this.extraFields = this.launchParams.getSearchMap();
            this.filterValues = this.launchParams.getFilterMap();
            this.sortValues = this.launchParams.getAdvanceFilterMap();
            this.menuEnabled = this.launchParams.getShowMenu();
            this.pageTitle = this.launchParams.getPageTitle();
            this.pageSubtitle = this.launchParams.getPageSubtitle();
            this.wishlistType = this.launchParams.getLanlaNexMode();
        }

        // Editing needs the app setting "Yes" and a user type of "1" or "14"; UpdateCart mode
        // hides the item later in any case.
        this.canEditProduct = AppSession.getInstance().settings.get("add_edit_product_via_app").equalsIgnoreCase("Yes") && (SessionManager.ConfigStore.getUserType().equalsIgnoreCase("1") || SessionManager.ConfigStore.getUserType().equalsIgnoreCase("14"));
        // Either setting equal to "1" turns on both estimate print items.
        this.showEstimateSlip = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "show_estimate_slip").equalsIgnoreCase("1")
                || SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "is_pos_sunmi").equalsIgnoreCase("1");
        ToolbarHelper toolbarHelper = new ToolbarHelper();
        this.binding = toolbarHelper;
        // The pager and fragment listeners are wired only when toolbar setup returns non-null;
        // otherwise viewPager stays null.
        if (toolbarHelper.setup(this, null, this.masterTitle) != null) {
            ViewPager2 viewPager22 = (ViewPager2) findViewById(R.id.view_pager);
            this.viewPager = viewPager22;
            viewPager22.setPadding(0, 0, 0, 0);
            ProductPagerAdapter productPagerAdapter = new ProductPagerAdapter(this);
            // PREVENT stops the adapter from restoring saved fragment state, which fits
            // onSaveInstanceState clearing the bundle.
            productPagerAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT);
            this.viewPager.setAdapter(productPagerAdapter);
            // Jumps straight to the page chosen at launch, with no scroll animation.
            this.viewPager.setCurrentItem(this.currentPosition, false);
            this.viewPager.setOffscreenPageLimit(1);
            // Swipe gestures do not change pages; only setCurrentItem calls move the pager.
            this.viewPager.setUserInputEnabled(false);
            this.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public final void onPageSelected(int i) {
                    // After any page selection productId is blank, so it cannot name the page now
                    // shown, and currentPosition follows the new index.
                    FullScreenActivity.this.productId = "";
                    FullScreenActivity fullScreenActivity = FullScreenActivity.this;
                    fullScreenActivity.currentPosition = i;
                }
            });
            // With this activity as lifecycle owner, results sent under these keys reach the
            // listeners only while the activity is at least started.
            getSupportFragmentManager().setFragmentResultListener("onProductAddedUpdate", this, new ServiceLocator());
            getSupportFragmentManager().setFragmentResultListener("selectionBsResult", this, new DispatchHolder(this, 6));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu2) {
        // Returning false when the menu is off means the options menu is not shown at all.
        if (!this.menuEnabled) {
            return this.menuEnabled;
        }
        this.menu = menu2;
        getMenuInflater().inflate(R.menu.full_screen_view_menu, menu2);
        MenuItem menuItem = menu2.findItem(R.id.menu_item_share_catalogue_product);
        menuItem.setVisible(SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "can_share_product").equalsIgnoreCase("1"));
        MenuItem menuItem2 = menu2.findItem(R.id.cart_count_shortlist);
        int foregroundColor = ThemeColors.getColor("nav_bar_foreground_color");
        // Every item's icon is tinted with the theme's nav-bar foreground colour, and SRC_ATOP
        // keeps each icon's shape.
        for (int i = 0; i < menu2.size(); i++) {
            menu2.getItem(i).getIcon().setColorFilter(foregroundColor, PorterDuff.Mode.SRC_ATOP);
        }
        favoriteIcon = (LayerDrawable) menuItem2.getIcon();
        AppSession.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("Yes");
        // The badge is drawn only for a logged-in user with a cart count above zero; for example a
        // count of 3 becomes the text "3".
        if (SessionManager.ConfigStore.isLoggedIn() && AppSession.getInstance().cartCount > 0L) {
            // ViewUtils.instance is created on first use if nothing has set it yet.
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            ViewUtils.setHighlightLayer(favoriteIcon, "" + AppSession.getInstance().cartCount);
        }
        String designType = AppSession.getInstance().designType;
        // When the inventory-master upload setting is "Yes", the upload item also needs designType
        // "inventory_master". The design-master setting is checked only when the inventory setting
        // is not "Yes". Both paths need user type 1, 14 or 15.
        if (AppSession.getInstance().settings.get("allow_image_upload_from_app_im").equalsIgnoreCase("Yes")) {
            if (designType.equalsIgnoreCase("inventory_master") && (SessionManager.ConfigStore.getUserType().equalsIgnoreCase("1") || SessionManager.ConfigStore.getUserType().equalsIgnoreCase("14") || SessionManager.ConfigStore.getUserType().equalsIgnoreCase("15"))) {
                this.menu.findItem(R.id.menu_item_upload_image).setVisible(true);
            }
        } else if (AppSession.getInstance().settings.get("allow_image_upload_from_app_dm").equalsIgnoreCase("Yes") && (SessionManager.ConfigStore.getUserType().equalsIgnoreCase("1") || SessionManager.ConfigStore.getUserType().equalsIgnoreCase("14") || SessionManager.ConfigStore.getUserType().equalsIgnoreCase("15"))) {
            this.menu.findItem(R.id.menu_item_upload_image).setVisible(true);
        }
        // Editing is always hidden in UpdateCart mode, whatever canEditProduct says.
        if (this.action.equalsIgnoreCase("UpdateCart")) {
            menu2.findItem(R.id.menu_item_edit_product).setVisible(false);
        } else {
            menu2.findItem(R.id.menu_item_edit_product).setVisible(this.canEditProduct);
        }
        menu2.findItem(R.id.menu_item_estimate_print).setVisible(this.showEstimateSlip);
        menu2.findItem(R.id.menu_item_estimate_print_2).setVisible(this.showEstimateSlip);
        return this.menuEnabled;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // A logged-out user gets an access-denied toast and no menu action runs; the call still
        // falls through to super.
        if (!Intrinsics.areEqual((Object) AppSession.getInstance().userData.get((Object) "is_logged_in"), (Object) "1")) {
            ToastHelper.show(this, 1, getString(R.string.msg_failed_access_denied));
        } else {
            int itemId = menuItem.getItemId();
            if (itemId == R.id.cart_count_shortlist) {
                Intent intent2;
                // Cart screen choice: cart_style "1" with paging options "yes" opens V3,
                // cart_style "1" alone opens V2, and any other style opens V1.
                if (AppSession.getInstance().settings.get("cart_style").equalsIgnoreCase("1")) {
                    if (AppSession.getInstance().settings.get("show_cartVC_with_paging_options").equalsIgnoreCase("yes")) {
                        intent2 = new Intent(this, ProductCartShortlistV3Activity.class);
                    } else {
                        intent2 = new Intent(this, ProductCartShortlistV2Activity.class);
                    }
                } else {
                    intent2 = new Intent(this, ProductCartShortlistV1Activity.class);
                }
                intent2.addFlags(65536);
                intent2.setFlags(131072);
                startActivity(intent2);
                // In UpdateCart mode this screen finishes after opening the cart, so it does not
                // stay behind it.
                if (this.action.equalsIgnoreCase("UpdateCart")) {
                    finish();
                }
            } else if (itemId == R.id.menu_item_view_shortlist) {
                // The named wishlist opens only when both the shortlist and named-wishlist
                // settings are "Yes"; otherwise the same cart screen choice is made, with openWhat
                // set to SHORTLIST.
                if (StringsKt.equals(AppSession.getInstance().settings.get("enable_shortlist"), "Yes", true) && StringsKt.equals(AppSession.getInstance().settings.get("show_named_wishlist_app"), "Yes", true)) {
                    LanlaNexActivity.Launcher.start(this, SelectionMode.WISHLIST);
                } else {
                    Intent intent3;
                    if (AppSession.getInstance().settings.get("cart_style").equalsIgnoreCase("1")) {
                        if (AppSession.getInstance().settings.get("show_cartVC_with_paging_options").equalsIgnoreCase("yes")) {
                            intent3 = new Intent(this, ProductCartShortlistV3Activity.class);
                        } else {
                            intent3 = new Intent(this, ProductCartShortlistV2Activity.class);
                        }
                    } else {
                        intent3 = new Intent(this, ProductCartShortlistV1Activity.class);
                    }
                    intent3.putExtra("openWhat", "SHORTLIST");
                    intent3.addFlags(65536);
                    intent3.setFlags(131072);
                    startActivity(intent3);
                }
                if (this.action.equalsIgnoreCase("UpdateCart")) {
                    finish();
                }
            } else if (itemId == R.id.menu_item_edit_product) {
                // The product is whatever fragment the adapter holds at the current index; a
                // missing fragment or catalogue item gives a not-found toast.
                ProductPageFragment productPageFragment = ((ProductPagerAdapter) this.viewPager.getAdapter()).getProductAt(this.viewPager.getCurrentItem());
                this.currentProduct = productPageFragment;
                if (productPageFragment != null && productPageFragment.catalogueItem != null) {
                    Intent intent4 = new Intent(this, AddUpdateProductActivity.class);
                    intent4.putExtra("mode", "update");
                    intent4.putExtra("cat_id", this.categoryId);
                    // The editor gets the catalogue item's masterId and the category from launch,
                    // not the productId field.
                    intent4.putExtra("productId", this.currentProduct.catalogueItem.masterId);
                    startActivity(intent4);
                } else {
                    ToastHelper.show(this, 1, getString(R.string.err_product_not_found));
                }
            } else {
                ProductPageFragment productPageFragment3;
                Intent intent5;
                if (itemId == R.id.menu_item_estimate_print) {
                    // On a POS device flagged is_pos_sunmi the estimate is fetched from the
                    // PrintSlip API, and SlipDataHandler handles the response. On other devices
                    // PrintEstimateActivity opens with the product parcelled.
                    if (SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "is_pos_sunmi").equalsIgnoreCase("1")) {
                        productPageFragment3 = ((ProductPagerAdapter) this.viewPager.getAdapter()).getProductAt(this.viewPager.getCurrentItem());
                        this.currentProduct = productPageFragment3;
                        if (productPageFragment3 != null) {
                            CatalogueItem product2 = productPageFragment3.catalogueItem;
                            if (product2 != null) {
                                String productId2 = product2.masterId;
                                ApiConfig apiConfig = new ApiConfig(this);
                                String apiUrl_PrintSlip = UrlBuilder.appendPath(new StringBuilder(), apiConfig.baseUrl, "online_api/v3/PrintSlip");
                                HashMap params = new HashMap<>();
                                params.put("product_id", productId2);
                                // table carries whichMaster, the same value that drives the upload
                                // request's id key.
                                params.put("table", this.whichMaster);
                                params.put("company_code", ThemeConfig.getBrandToken());
                                ApiClient.postTimed(this, apiUrl_PrintSlip, params, false, "FSV", "Estimate", new SlipDataHandler(this));
                            } else {
                                ToastHelper.show(this, 1, getString(R.string.err_product_not_found));
                            }
                        } else {
                            ToastHelper.show(this, 1, getString(R.string.err_product_not_found));
                        }
                    } else {
                        productPageFragment3 = ((ProductPagerAdapter) this.viewPager.getAdapter()).getProductAt(this.viewPager.getCurrentItem());
                        this.currentProduct = productPageFragment3;
                        if (productPageFragment3 != null && productPageFragment3.catalogueItem != null) {
                            intent5 = new Intent(this, PrintEstimateActivity.class);
                            intent5.putExtra("whichMaster", this.whichMaster);
                            intent5.putExtra("product", (android.os.Parcelable) this.currentProduct.catalogueItem);
                            startActivity(intent5);
                        } else {
                            ToastHelper.show(this, 1, getString(R.string.err_product_not_found));
                        }
                    }
                } else if (itemId == R.id.menu_item_printSlip) {
                    ProductPageFragment productPageFragment6 = ((ProductPagerAdapter) this.viewPager.getAdapter()).getProductAt(this.viewPager.getCurrentItem());
                    this.currentProduct = productPageFragment6;
                    if (productPageFragment6 != null && productPageFragment6.catalogueItem != null) {
                        Intent intent6 = new Intent(this, PrintSlipActivity.class);
                        intent6.putExtra("whichMaster", this.whichMaster);
                        intent6.putExtra("product", (android.os.Parcelable) this.currentProduct.catalogueItem);
                        // PrintSlipActivity is told whether the device is a Sunmi POS, so that
                        // screen can choose its own printing path.
                        intent6.putExtra("is_sunmi_pos", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "is_pos_sunmi").equalsIgnoreCase("1"));
                        startActivity(intent6);
                    } else {
                        ToastHelper.show(this, 1, "Product not found ");
                    }
                } else if (itemId == R.id.menu_item_estimate_print_2) {
                    productPageFragment3 = ((ProductPagerAdapter) this.viewPager.getAdapter()).getProductAt(this.viewPager.getCurrentItem());
                    this.currentProduct = productPageFragment3;
                    if (productPageFragment3 != null && productPageFragment3.catalogueItem != null) {
                        Intent intent7 = new Intent(this, PrintSlipActivity.class);
                        intent7.putExtra("whichMaster", this.whichMaster);
                        intent7.putExtra("product", (android.os.Parcelable) this.currentProduct.catalogueItem);
                        intent7.putExtra("is_sunmi_pos", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "is_pos_sunmi").equalsIgnoreCase("1"));
                        // Same launch as the print-slip item, plus is_estimate_2 set to true.
                        intent7.putExtra("is_estimate_2", true);
                        startActivity(intent7);
                    } else {
                        ToastHelper.show(this, 1, getString(R.string.err_product_not_found));
                    }
                } else if (itemId == R.id.menu_item_upload_image) {
                    // Picker for a single image: camera shots are cropped, gallery picks are not.
                    // ImageSelectionListener gets the selection, and it only ever uploads the
                    // first image.
                    ImagePickerBuilder b = new ImagePickerBuilder();
                    b.maxSelectionCount = 1;
                    b.cropCameraImage = true;
                    b.showGalleryOption = true;
                    b.cropGalleryImage = false;
                    b.listener = new ImageSelectionListener(this);
                    ViewUtils.ThemeSetup.applyThemeColors(b);
                    ViewUtils.ThemeSetup.applyDialogMessages(b);
                    b.build().show(getSupportFragmentManager(), "image_picker");
                } else if (itemId == R.id.menu_item_share_catalogue_product) {
                    ArrayList menu = new ArrayList<>();
                    // Sharing the URL is always offered.
                    menu.add(new MenuOption("share_product_url", "Share Product URL", 0, R.drawable.ic_share_url));
                    ProductPageFragment sc = ((ProductPagerAdapter) this.viewPager.getAdapter()).getProductAt(this.viewPager.getCurrentItem());
                    // Image sharing is offered only when the current product has images
                    if (!(sc == null || sc.catalogueItem == null || sc.catalogueItem.designFiles == null || sc.catalogueItem.designFiles.size() <= 0)) {
                        menu.add(new MenuOption("share_product_images", "Share Product Images", 0, R.drawable.ic_share_images));
                    }

                    // The bottom sheet is shown under the tag "catalogueSendOptionBS", with
                    // request code 2218 and large image-and-text icons.
                    MenuBottomSheet sheet = MenuBottomSheet.Companion.create("SHARE", menu, 2218, ShareIconStyle.BIG_IMAGE_TEXT);
                    sheet.show(getSupportFragmentManager(), "catalogueSendOptionBS");
                }
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The shared flag is cleared before the refresh runs, so one request causes exactly one
        // rebuild.
        if (AppSession.getInstance().needsRefresh) {
            AppSession.getInstance().needsRefresh = false;
            this.viewPager.getAdapter().notifyDataSetChanged();
            int currentItem = this.viewPager.getCurrentItem();
            // A fresh adapter replaces the old one so every page fragment is built again. The
            // saved index is then restored without animation; for example a user on page 4 stays
            // on page 4.
            ProductPagerAdapter adapter = new ProductPagerAdapter(this);
            this.viewPager.setAdapter(adapter);
            this.viewPager.setCurrentItem(currentItem, false);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // super writes the state first and then the bundle is emptied, so a recreated activity
        // sets itself up again from its intent rather than from saved pager or fragment state.
        bundle.clear();
    }

    public final class ProductPagerAdapter extends SelectionPagerAdapter {
        public ProductPagerAdapter(FullScreenActivity fullScreenActivity) {
            super(fullScreenActivity);
        }

        @Override
        public final int getItemCount() {
            // Reads productCount live from the enclosing activity, so the page count is whatever
            // onCreate set.
            return FullScreenActivity.this.productCount;
        }

        public final ProductPageFragment getProductAt(int i) {
            // Returns whatever the parent adapter's fragment list holds at that index, cast to
            // ProductPageFragment; callers in this activity treat a null result as product not
            // found.
            return (ProductPageFragment) fragments.get(i);
        }
    }
}
