/*
 * Shows the cart and, depending on settings or the launch intent, a shortlist as tabs in a
 * ViewPager2 that cannot be swiped. onCreate binds and checks every required view, applies theme
 * colours, picks which tabs to add, links the TabLayout to the pager, shows an optional popup
 * message and sets up the bottom bar. The static pending flags are shared by every instance:
 * onCreate clears them, and onResume consumes them, passing a tab index to refreshTab so that
 * fragment reloads. When the intent carries "openWhat", only one tab exists, so every refresh
 * targets index 0.
 */
package com.evravan.jewelflowpro.feature_cart_v3;

import app.base.BaseActivity;

import ui.binding.ProductCartShortlistBinding;

import app.bottombar.BottomBar;

import app.callbacks.ActionCallback;

import app.cart5.CartShortlistFragment;

import cart.ui2.TabPagerAdapter;

import carttabs.PageChangeCallback;

import carttabs.TabConfigurator;

import androidx.core.graphics.ColorUtils;

import app.ui.dialogs.AlertDialogBuilder;

import app.bottombar.BottomBarTab;

import app.util3.AppSession;

import kotlin.text.StringsKt;

import theme.ThemeColors;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.evravan.jewelflowpro.R;

public class ProductCartShortlistV3Activity extends BaseActivity {

    /**
     * Built in onCreate from views checked one by one; every later view access goes through it.
     */
    public ProductCartShortlistBinding binding;
    public BottomBar bottomBar;
    /**
     * Null until onCreate creates it, which is why refreshTab returns early when it is missing.
     */
    public TabPagerAdapter pagerAdapter;
    public LinearLayout cartTab;
    public LinearLayout shortlistTab;
    /**
     * True only when the intent had an "openWhat" extra; in that case exactly one tab is added.
     */
    public boolean hasOpenTarget = false;
    public String openTarget;

    /**
     * Static, so the values outlive any one instance; onCreate resets both, and onResume reloads
     * the matching tab when one is true.
     */
    public static boolean pendingCartRefresh = false;
    public static boolean pendingShortlistRefresh = false;

    /**
     * Reloads the fragment at tabIndex by calling reload through ActionCallback, so each fragment
     * the adapter holds must implement it. With an open target the index is forced to 0, because
     * only one tab was added. For example, a shortlist refresh with no open target reaches index
     * 1.
     */
    public final void refreshTab(int tabIndex) {
        if (pagerAdapter == null) return;
        if (hasOpenTarget) tabIndex = 0;
        Fragment fragment = (Fragment) pagerAdapter.fragments.get(tabIndex);
        if (fragment != null) {
            ((ActionCallback) fragment).reload();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; the root becomes the content view only after every required
        // view has been found.
        View root = getLayoutInflater().inflate(R.layout.activity_product_cart_shortlist_v3, null, false);

        // Bind the required views; the id of the first missing one is reported
        ProductCartShortlistBinding inflated = null;
        // Holds the id currently being looked up, so when a lookup fails the exception names that
        // view and no later one.
        int missingId = R.id.cart_view_pager;
        ViewPager2 pager = (ViewPager2) com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.cart_view_pager);
        if (pager != null) {
            missingId = R.id.cart_toolbar;
            LinearLayout toolbarLayout = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.cart_toolbar);
            if (toolbarLayout != null) {
                missingId = R.id.cart_container;
                FrameLayout containerLayout = (FrameLayout) com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.cart_container);
                if (containerLayout != null) {
                    missingId = R.id.cart_back_button;
                    ImageView backButton = (ImageView) com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.cart_back_button);
                    if (backButton != null) {
                        missingId = R.id.cart_bottom_bar;
                        LinearLayout bottomBarLayout = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.cart_bottom_bar);
                        if (bottomBarLayout != null) {
                            missingId = R.id.cart_header_cart;
                            LinearLayout cartLayout = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.cart_header_cart);
                            if (cartLayout != null) {
                                missingId = R.id.cart_header_shortlist;
                                LinearLayout shortlistLayout = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.cart_header_shortlist);
                                if (shortlistLayout != null) {
                                    missingId = R.id.cart_tabs;
                                    TabLayout tabLayout = (TabLayout) com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.cart_tabs);
                                    if (tabLayout != null) {
                                        // The layout's root view must be a CoordinatorLayout, or
                                        // this cast fails.
                                        inflated = new ProductCartShortlistBinding((CoordinatorLayout) root, pager,
                                                toolbarLayout, containerLayout, backButton, bottomBarLayout,
                                                cartLayout, shortlistLayout, tabLayout);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A null binding means one lookup failed; missingId still holds that view's id.
        if (inflated == null) {
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = inflated;
        setContentView(root);

        cartTab = binding.cartLayout;
        shortlistTab = binding.shortlistLayout;

        if (getIntent() != null && getIntent().hasExtra("openWhat")) {
            hasOpenTarget = true;
            openTarget = getIntent().getStringExtra("openWhat");
        }

        // Apply theme colors to nav bar
        binding.backButton.setColorFilter(ThemeColors.colorOf("nav_bar_foreground_color"), android.graphics.PorterDuff.Mode.SRC_ATOP);
        binding.backButton.setOnClickListener(v -> onBackPressed());
        binding.toolbarLayout.setBackgroundColor(ThemeColors.colorOf("nav_bar_bg_color"));
        binding.tabLayout.setBackgroundColor(ThemeColors.colorOf("nav_bar_bg_color"));
        binding.tabLayout.setSelectedTabIndicatorColor(ThemeColors.colorOf("nav_bar_foreground_color"));
        // Unselected tab text uses the foreground colour at alpha 130 of 255 (about half opacity);
        // the selected tab uses it fully opaque.
        binding.tabLayout.setTabTextColors(
                ColorUtils.setAlphaComponent(ThemeColors.colorOf("nav_bar_foreground_color"), 130),
                ThemeColors.colorOf("nav_bar_foreground_color"));

        // ViewPager2 setup
        ViewPager2 viewPager = binding.viewPager;
        // Pages change only through the tabs.
        viewPager.setUserInputEnabled(false); // Prevent swipe
        pagerAdapter = new TabPagerAdapter(this);

        // Determine shortlist label
        String shortlistLabel = getString(R.string.tab_title_shortlist);
        // A non-empty "shortlist_label" setting replaces the string resource as the shortlist tab
        // title.
        if (!AppSession.getInstance().settings.get("shortlist_label").isEmpty()) {
            shortlistLabel = AppSession.getInstance().settings.get("shortlist_label");
        }

        // Setup tabs based on intent
        if (hasOpenTarget && openTarget != null) {
            // A case-insensitive "CART" opens only the cart; any other non-null value opens only
            // the shortlist, and the header layout for the other tab is hidden.
            if (openTarget.equalsIgnoreCase("CART")) {
                binding.cartLayout.setVisibility(View.VISIBLE);
                binding.shortlistLayout.setVisibility(View.GONE);
                pagerAdapter.addTab(CartShortlistFragment.newInstance("CART"), getString(R.string.tab_title_cart));
            } else {
                binding.cartLayout.setVisibility(View.GONE);
                binding.shortlistLayout.setVisibility(View.VISIBLE);
                pagerAdapter.addTab(CartShortlistFragment.newInstance("SHORTLIST"), shortlistLabel);
            }
        } else {
            // A case-insensitive "no" for enable_shortlist leaves the cart as the only tab.
            if (AppSession.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("no")) {
                pagerAdapter.addTab(CartShortlistFragment.newInstance("CART"), getString(R.string.tab_title_cart));
            } else {
                pagerAdapter.addTab(CartShortlistFragment.newInstance("CART"), getString(R.string.tab_title_cart));
                // No shortlist tab when named wishlists are enabled
                if (!StringsKt.equals(AppSession.getInstance().settings.get("enable_shortlist"), "Yes", true) ||
                        !StringsKt.equals(AppSession.getInstance().settings.get("show_named_wishlist_app"), "Yes", true)) {
                    // Added unless both enable_shortlist and show_named_wishlist_app equal "Yes",
                    // ignoring case. For example, "yes" and "No" still add the shortlist tab.
                    pagerAdapter.addTab(CartShortlistFragment.newInstance("SHORTLIST"), shortlistLabel);
                }
                // A limit of 2 keeps both pages in memory, so switching tabs does not recreate
                // them.
                viewPager.setOffscreenPageLimit(2);
            }
        }

        // The adapter must be set before the TabLayoutMediator is attached, because attach throws
        // when the pager has no adapter.
        viewPager.setAdapter(pagerAdapter);

        // Flags left over from earlier screens are cleared, so the first onResume does not reload
        // fragments that were just created.
        pendingCartRefresh = false;
        pendingShortlistRefresh = false;

        // Link the tab layout with the pager
        new TabLayoutMediator(binding.tabLayout, viewPager, new TabConfigurator(this)).attach();

        viewPager.registerOnPageChangeCallback(new PageChangeCallback(this));

        // Cart popup message
        if (AppSession.getInstance().settings.get("cart_popup_msg") != null &&
                !AppSession.getInstance().settings.get("cart_popup_msg").equalsIgnoreCase("")) {
            AlertDialogBuilder dialogBuilder = AlertDialogBuilder.create(this);
            dialogBuilder.setTitle(getString(R.string.warning), true);
            dialogBuilder.setMessage(AppSession.getInstance().settings.get("cart_popup_msg"), true);
            dialogBuilder.setPositiveButton(getString(R.string.ok_bts_lable), true);
            dialogBuilder.showCloseButton = Boolean.FALSE;
            dialogBuilder.iconType = 4;
            dialogBuilder.show();
        }

        // Setup bottom bar
        bottomBar = new BottomBar(this, BottomBarTab.ShortCode.CART, binding.bottomBarLayout, false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Each flag is cleared before its refresh, so one request causes one reload.
        if (pendingCartRefresh) {
            pendingCartRefresh = false;
            int idx = hasOpenTarget ? 0 : 0;
            refreshTab(idx);
        }

        if (pendingShortlistRefresh) {
            pendingShortlistRefresh = false;
            // The shortlist is tab 1 beside the cart, but tab 0 when it was opened on its own.
            int idx = hasOpenTarget ? 0 : 1;
            refreshTab(idx);
        }

        // Only resets the session flag; this screen triggers no reload for it.
        if (AppSession.getInstance().cartRefreshNeeded) {
            AppSession.getInstance().cartRefreshNeeded = false;
        }
    }
}
