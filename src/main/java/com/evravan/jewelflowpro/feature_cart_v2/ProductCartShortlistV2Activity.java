/*
 * Shows the cart and shortlist as tabs of a ViewPager2, each a CartShortlistFragment created with
 * mode "CART" or "SHORTLIST". onCreate picks a single tab from the "openWhat" extra, or else
 * builds one or two tabs from the session settings. It also clears the static refresh flags, wires
 * the tabs and page callbacks, may show a popup message, prints the session cart and wishlist to
 * standard output, and builds the bottom bar with the current counts. onResume reloads each tab
 * whose static flag is set, through refreshFragment, and clears the session's cartRefreshNeeded
 * flag.
 */
package com.evravan.jewelflowpro.feature_cart_v2;

import app.slip.adapter.PrintSlipPagerAdapter;
import app.base.BaseActivity;
import app.bottombar.BottomBar;
import app.callbacks.ActionCallback;
import app.cart4.CartShortlistFragment;
import kotlin.collections.CollectionsKt;
import app.ui.dialogs.AlertDialogBuilder;
import androidx.core.graphics.ColorUtils;
import app.bottombar.BottomBarTab;
import app.util3.AppSession;
import app.util3.SessionCartStore;
import urls.UrlBuilder;
import cart.shortlist.tabs.CartPageChangeCallback;
import cart.shortlist.tabs.CartTabConfigurator;
import kotlin.text.StringsKt;
import theme.ThemeColors;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.evravan.jewelflowpro.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProductCartShortlistV2Activity extends BaseActivity {
    public PrintSlipPagerAdapter pagerAdapter;

    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public LinearLayout shortlistContainer;
    public LinearLayout cartContainer;
    public LinearLayout cartBarContainer;

    public BottomBar cartBar;
    public String openWhat;
    public boolean hasOpenWhat = false;
    public ImageView backButton;

    // Tabs to reload on resume
    public static boolean pendingCartRefresh;
    /**
     * Both flags are static, so every instance shares them and they can be set while this screen
     * is in the background. onCreate clears both, and onResume clears each one before running its
     * reload; the shown code only ever sets them to false.
     */
    public static boolean pendingShortlistRefresh;

    /**
     * Reloads the page at the given position through its ActionCallback. When the screen was
     * opened with "openWhat", the adapter holds a single page, so every position maps to index 0:
     * refreshFragment(1) on a shortlist-only screen reloads that one shortlist page. Returns
     * without effect before onCreate has created the adapter.
     */
    public final void refreshFragment(int position) {
        if (pagerAdapter == null) return;

        int itemPos = hasOpenWhat ? 0 : position;
        ActionCallback f = (ActionCallback) pagerAdapter.fragments.get(itemPos);
        if (f != null) {
            f.reload();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart3);
        if (getIntent() != null && getIntent().hasExtra("openWhat")) {
            hasOpenWhat = true;
            openWhat = getIntent().getStringExtra("openWhat");
        }

        backButton = findViewById(R.id.back);
        backButton.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        LinearLayout back = findViewById(R.id.back_layout);
        back.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));

        cartContainer = findViewById(R.id.cart_container);
        LinearLayout cartContent = findViewById(R.id.cart_content);
        shortlistContainer = findViewById(R.id.shortlist_container);
        cartBarContainer = findViewById(R.id.cartBottomBar);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        tabLayout.setSelectedTabIndicatorColor(ThemeColors.getColor("nav_bar_foreground_color"));
        tabLayout.setTabTextColors(
                ColorUtils.setAlphaComponent(ThemeColors.getColor("nav_bar_foreground_color"), 0x82),
                ThemeColors.getColor("nav_bar_foreground_color")
        );

        viewPager = findViewById(R.id.cart_pager);
        // Swiping is turned off, so pages change only through the tabs.
        viewPager.setUserInputEnabled(false);
        pagerAdapter = new PrintSlipPagerAdapter(this);

        String shortlistLabel = getString(R.string.shortlist);
        if (!AppSession.getInstance().settings.get("shortlist_label").isEmpty()) {
            // A non-empty "shortlist_label" setting replaces the default tab title exactly as
            // written, with no change of case.
            shortlistLabel = AppSession.getInstance().settings.get("shortlist_label");
        }

        if (hasOpenWhat && openWhat != null) {
            // Any value other than "CART" (any case) opens the shortlist page alone and shows the
            // matching container.
            if (openWhat.equalsIgnoreCase("CART")) {
                cartContainer.setVisibility(View.VISIBLE);
                shortlistContainer.setVisibility(View.GONE);
                CartShortlistFragment cartShortlistFragment = CartShortlistFragment.newInstance("CART");
                pagerAdapter.addFragment(cartShortlistFragment, getString(R.string.cart));
            } else {
                cartContainer.setVisibility(View.GONE);
                shortlistContainer.setVisibility(View.VISIBLE);
                CartShortlistFragment shortlistFragment = CartShortlistFragment.newInstance("SHORTLIST");
                pagerAdapter.addFragment(shortlistFragment, shortlistLabel);
            }
        } else {
            if (AppSession.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("no")) {
                // Single tab: CART only
                CartShortlistFragment cartShortlistFragment = CartShortlistFragment.newInstance("CART");
                pagerAdapter.addFragment(cartShortlistFragment, getString(R.string.cart));
            } else {
                // Always add CART tab first
                CartShortlistFragment cartShortlistFragment = CartShortlistFragment.newInstance("CART");
                pagerAdapter.addFragment(cartShortlistFragment, getString(R.string.cart));

                // Conditionally add Shortlist tab
                if (!StringsKt.equals(AppSession.getInstance().settings.get("enable_shortlist"), "Yes", true)
                        || !StringsKt.equals(AppSession.getInstance().settings.get("show_named_wishlist_app"), "Yes", true)) {
                    CartShortlistFragment shortlistFragment = CartShortlistFragment.newInstance("SHORTLIST");
                    pagerAdapter.addFragment(shortlistFragment, shortlistLabel);
                }
                // Keeps up to two pages on each side of the visible one alive, so switching tabs
                // does not rebuild them; this is set only in this branch.
                viewPager.setOffscreenPageLimit(2);

            }
        }

        viewPager.setAdapter(pagerAdapter);
        // Initial cleanup — ensure flags are false on entry
        pendingCartRefresh = false;
        pendingShortlistRefresh = false;

        new TabLayoutMediator(tabLayout, viewPager, new CartTabConfigurator(this)).attach();
        viewPager.registerOnPageChangeCallback(new CartPageChangeCallback(this));

        // A non-empty "cart_popup_msg" setting shows an alert each time the screen is created,
        // with an OK button and no close button.
        if (AppSession.getInstance().settings.get("cart_popup_msg") != null
                && !AppSession.getInstance().settings.get("cart_popup_msg").equalsIgnoreCase("")) {
            AlertDialogBuilder builder = AlertDialogBuilder.create(ProductCartShortlistV2Activity.this);
            builder.setTitle(getString(R.string.alert), true);
            builder.setMessage(AppSession.getInstance().settings.get("cart_popup_msg"), true);
            builder.setPositiveButton(getString(R.string.ok), true);
            builder.showCloseButton = Boolean.FALSE;
            builder.iconType = 4;
            builder.show();
        }

        LinkedHashMap allCart = SessionCartStore.cartItems;

        System.out.println("In Cart Products:");
        // Prints the session cart to standard output. The casts expect String keys mapping to maps
        // of String keys to lists, and each list is joined with ", " and no item limit (-1); a map
        // of any other shape throws a ClassCastException here.
        for (Map.Entry<?, ?> consignmentEntry : ((Map<?, ?>) SessionCartStore.cartItems).entrySet()) {
            String consignmentKey = (String) consignmentEntry.getKey();

            System.out.println(UrlBuilder.concat("Master Type: ", consignmentKey));
            Map<?, ?> cServices = (Map<?, ?>) consignmentEntry.getValue();

            for (Map.Entry<?, ?> cserviceEntry : cServices.entrySet()) {
                String itemIdKey = (String) cserviceEntry.getKey();
                List<?> serialNumbers = (List<?>) cserviceEntry.getValue();

                System.out.println(UrlBuilder.concat("  Session ID: ", itemIdKey));
                System.out.println(UrlBuilder.concat("  Products: ", CollectionsKt.joinToString(serialNumbers, ", ", "", "", -1, "...", null)));
            }
        }
        System.out.println("In Wishlist Products:");
        // The wishlist is printed the same way and must have the same nesting.
        for (Map.Entry<?, ?> consignmentEntry : ((Map<?, ?>) SessionCartStore.wishlistItems).entrySet()) {
            String consignmentKey = (String) consignmentEntry.getKey();

            System.out.println(UrlBuilder.concat("Master Type: ", consignmentKey));
            Map<?, ?> cServices = (Map<?, ?>) consignmentEntry.getValue();

            for (Map.Entry<?, ?> cserviceEntry : cServices.entrySet()) {
                String itemIdKey = (String) cserviceEntry.getKey();
                List<?> serialNumbers = (List<?>) cserviceEntry.getValue();

                System.out.println(UrlBuilder.concat("  Session ID: ", itemIdKey));
                System.out.println(UrlBuilder.concat("  Products: ", CollectionsKt.joinToString(serialNumbers, ", ", "", "", -1, "...", null)));
            }
        }

        // The bar shows the cart count with the total weight; the shortlist count has its own badge.
        cartBar = new BottomBar(this, BottomBarTab.ShortCode.CART, cartBarContainer, false);
        // The badges come from the session's cached cartCount and totalWeight at creation;
        // onResume does not refresh them.
        cartBar.updateBadges("" + AppSession.getInstance().cartCount, AppSession.getInstance().totalWeight);
        BottomBar.updateShortlistCount("" + AppSession.getInstance().shortlistCount);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Reload the tabs flagged for refresh
        if (pendingCartRefresh) {
            pendingCartRefresh = false;
            // The cart is checked before the shortlist. On a single-tab screen both indexes reach
            // the same page, so with both flags set that page reloads twice.
            refreshFragment(0); // CART tab
        }
        if (pendingShortlistRefresh) {
            pendingShortlistRefresh = false;
            refreshFragment(1); // SHORTLIST tab
        }

        // Only clears the shared flag; nothing is reloaded for it here.
        if (AppSession.getInstance().cartRefreshNeeded) {
            AppSession.getInstance().cartRefreshNeeded = false;
        }
    }
}
