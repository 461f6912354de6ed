/*
 * Shows the cart and shortlist as tabs of a ViewPager, and moves all products between the two
 * server tables. onCreate reads the optional "openWhat" extra to pick a single-tab screen, or else
 * builds one or two tabs from the session settings. It then styles the tabs, attaches the bottom
 * bar and finally creates cartHelper. transferAllProducts reads cartHelper and cartBar, so it
 * works only after onCreate has run; on a positive reply it reloads the visible tab, resets the
 * badges when the cart was emptied, and makes the same move in SessionCartStore. onResume only
 * clears the session's cartRefreshNeeded flag.
 */
package com.evravan.jewelflowpro.feature_cart_v1;

import api.ApiConfig;
import app.base.BaseActivity;
import app.bottombar.BottomBar;
import app.callbacks.ActionCallback;
import cart.CartPagerAdapter;
import cart.ui.CartFragment;
import cart.ui.ShortlistFragment;
import app.config2.ThemeConfig;
import app.ui.dialogs.ToastHelper;
import androidx.core.graphics.ColorUtils;
import guide.GuideFragment;
import app.cart3.CartPageChangeListener;
import network.ApiClient;
import params.ParamsBuilder;
import app.bottombar.BottomBarTab;
import app.util3.AppSession;
import app.util3.SessionCartStore;
import app.util3.SessionManager;
import kotlin.text.StringsKt;
import theme.ThemeColors;
import urls.UrlBuilder;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.i_2;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.evravan.jewelflowpro.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductCartShortlistV1Activity extends BaseActivity {
    public FragmentManager fragmentManager;
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;
    public GuideFragment guideFragment;
    public CartPagerAdapter pagerAdapter;
    /**
     * Created as the last step of onCreate; transferAllProducts dereferences it for the base URL,
     * so it is null until then.
     */
    public ApiConfig cartHelper;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public LinearLayout cartContainer, shortlistContainer;
    public String openWhat;
    /**
     * Stays true unless the "openWhat" extra holds something other than "CART"; the multi-tab path
     * never changes it.
     */
    public boolean isCartMode = true;
    /**
     * Set together with openWhat when the launching intent carries the "openWhat" extra, which
     * makes the screen show exactly one tab.
     */
    public boolean hasOpenWhat = false;
    public BottomBar cartBar;
    /** Read by the cart and shortlist lists (their adapters' page mode, and whether a resume reloads the shortlist); nothing sets them. */
    public String displayMode;
    public boolean skipRefresh;

    /**
     * Asks the server to move every product from tableSource to tableTarget, adding the user id
     * from the config store and the brand token as company_code. Only an "ack" of "1" triggers the
     * follow-up. Other replies, network errors and malformed JSON (only printed) change nothing on
     * screen or in the session store.
     */
    public final void transferAllProducts(final String tableSource, String tableTarget) {
        StringBuilder mainUrl = new StringBuilder().append(cartHelper.baseUrl);
        String requestUrl = UrlBuilder.build(cartHelper, mainUrl, "online_api/v3/Cart/TransferAllProducts");

        HashMap pairs = ParamsBuilder.putFormatted(
                "table_from", tableSource,
                "table_to", tableTarget
        );
        pairs.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        pairs.put("company_code", ThemeConfig.getBrandToken());

        ApiClient.postTimed(this, requestUrl, pairs, true, "ProductCartActivity", "Cart/TransferAllProducts", new ApiClient.RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject responseJSON = new JSONObject(response);
                    if (responseJSON.getString("ack").equals("1")) {
                        String message = responseJSON.getString("msg");
                        ToastHelper.show(getApplicationContext(), 1, message);
                        CartPagerAdapter adapter = pagerAdapter;
                        ViewPager pager = viewPager;
                        // instantiateItem for the current position returns the page the adapter
                        // already holds there, so the tab the user is looking at reloads its list
                        // in place.
                        ActionCallback at = ((ActionCallback) adapter.instantiateItem(pager, pager.getCurrentItem()));
                        at.reload();

                        // Moving out of "temp_cart" empties the cart, so the bar's cart badge and
                        // weight drop to "0" and "0.00", and the shortlist badge is set to "0" as
                        // well. This is skipped when the bar has not been built yet.
                        if (tableSource.equalsIgnoreCase("temp_cart") && cartBar != null) {
                            i_2.setCartCount("" + AppSession.getInstance().cartCount);
                            cartBar.updateBadges("0", "0.00");
                            BottomBar.updateShortlistCount("0");
                        }

                        // Any source other than "temp_cart" counts as the shortlist, so the local
                        // store moves the wishlist entries back into the cart.
                        if (tableSource.equalsIgnoreCase("temp_cart")) {
                            SessionCartStore.moveCartToWishlist();
                        } else {
                            SessionCartStore.moveWishlistToCart();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // The extra's presence alone sets hasOpenWhat; a null value leaves openWhat null, and the
        // tab-building code then treats the launch as if there were no extra.
        if (getIntent() != null && getIntent().hasExtra("openWhat")) {
            hasOpenWhat = true;
            openWhat = getIntent().getStringExtra("openWhat");
        }

        // The guide overlay appears only when the setting is "YES" (any case) and the "cart"
        // preference is still "0". Otherwise its container is hidden, or left as the layout
        // defines it when the setting is off.
        if (AppSession.getInstance().settings.get("show_app_guide").equalsIgnoreCase("YES")) {
            SharedPreferences prefs = getSharedPreferences("jewelflowSettings", MODE_PRIVATE);
            String p = prefs.getString("cart", "0");
            FrameLayout fragmentContainer = (FrameLayout) findViewById(R.id.guide_frag_container);
            if (p.equals("0")) {
                fragmentContainer.setVisibility(View.VISIBLE);
                fragmentManager = getSupportFragmentManager();
                guideFragment = new GuideFragment();
                fragmentTransaction = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("for_which", "cart");
                guideFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.guide_frag_container, guideFragment, null);
                fragmentTransaction.commit();
            } else {
                fragmentContainer.setVisibility(View.GONE);
            }
        }

        LinearLayout back = findViewById(R.id.back_layout);
        back.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));

        cartContainer = findViewById(R.id.cart_container);
        shortlistContainer = findViewById(R.id.shortlist_container);

        fragmentManager = getSupportFragmentManager();
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new CartPagerAdapter(getSupportFragmentManager());

        String shortlistLabel = getString(R.string.shortlist);
        // A non-empty "shortlist_label" setting replaces the default tab title and is upper-cased.
        if (!AppSession.getInstance().settings.get("shortlist_label").isEmpty()) {
            shortlistLabel = AppSession.getInstance().settings.get("shortlist_label").toUpperCase();
        }

        if (hasOpenWhat && openWhat != null) {
            // Any value other than "CART" (any case) opens the shortlist, and both paths add
            // exactly one page.
            if (openWhat.equalsIgnoreCase("CART")) {
                isCartMode = true;
                cartContainer.setVisibility(View.VISIBLE);
                shortlistContainer.setVisibility(View.GONE);

                CartFragment cartFragment = new CartFragment();
                pagerAdapter.addFragment(cartFragment, getString(R.string.cart));
            } else {
                isCartMode = false;
                cartContainer.setVisibility(View.GONE);
                shortlistContainer.setVisibility(View.VISIBLE);
                pagerAdapter.addFragment(new ShortlistFragment(), shortlistLabel);
            }
        } else {
            if (AppSession.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("no")) {
                // Add a new fragment for each page
                CartFragment cartFragment = new CartFragment();
                pagerAdapter.addFragment(cartFragment, getString(R.string.cart));

            } else {
                // Add a new fragment for each page
                CartFragment cartFragment = new CartFragment();
                pagerAdapter.addFragment(cartFragment, getString(R.string.cart));

                // The shortlist tab is added unless both settings equal "Yes", ignoring case. For
                // example, enable_shortlist "Yes" with show_named_wishlist_app "No" gives two
                // tabs, while "Yes" and "Yes" leaves the cart tab alone.
                if (!StringsKt.equals(AppSession.getInstance().settings.get("enable_shortlist"), "Yes", true)
                        || !StringsKt.equals(AppSession.getInstance().settings.get("show_named_wishlist_app"), "Yes", true)
                ) {
                    pagerAdapter.addFragment(new ShortlistFragment(), shortlistLabel);
                }

            }
        }


        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new CartPageChangeListener(this,viewPager));

        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        LinearLayout cartBarContainer = findViewById(R.id.cartBottomBar);
        cartBar = new BottomBar(this, BottomBarTab.ShortCode.CART, cartBarContainer, false);

        tabLayout.setSelectedTabIndicatorColor(ThemeColors.getColor("nav_bar_foreground_color"));
        tabLayout.setTabTextColors(
                ColorUtils.setAlphaComponent(ThemeColors.getColor("nav_bar_foreground_color"), 0x82),
                ThemeColors.getColor("nav_bar_foreground_color")
        );
        tabLayout.setupWithViewPager(viewPager);

        // The tab layout's first child is its strip of tab views; the first two tabs are set to
        // wrap their titles instead of keeping their given widths.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        LinearLayout tabView = (LinearLayout) tabStrip.getChildAt(0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT; // set width to wrap content
        tabView.setLayoutParams(layoutParams);

        LinearLayout tabView1 = (LinearLayout) tabStrip.getChildAt(1);
        // With a single tab the strip has no second child, and this check skips the resize.
        if (tabView1 != null) {
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) tabView1.getLayoutParams();
            layoutParams1.width = LinearLayout.LayoutParams.WRAP_CONTENT; // set width to wrap content
            tabView1.setLayoutParams(layoutParams1);
        }

        cartHelper = new ApiConfig(this);

    }

    @Override
    public final void onResume() {
        super.onResume();

        // Only clears the shared flag; no page is reloaded here.
        if (AppSession.getInstance().cartRefreshNeeded) {
            AppSession.getInstance().cartRefreshNeeded = false;
        }

    }
}
