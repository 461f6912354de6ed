/*
 * Switches the cart and shortlist containers when the pager's page changes, and reloads the page's
 * fragment when a refresh is waiting. Page 0 is the cart, unless the activity has an openWhat
 * value that is not "CART"; every other page is the shortlist. Each pending flag is a static field
 * on the activity. It is cleared just before its reload, so each request reloads only once.
 */
package cart.shortlist.tabs;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.callbacks.ActionCallback;

import com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity;

/**
 * Handles page selection events for the cart/shortlist ViewPager2.
 */
public final class CartPageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public final ProductCartShortlistV2Activity activity;

    public CartPageChangeCallback(ProductCartShortlistV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        ProductCartShortlistV2Activity shortlistActivity = activity;
        // The fragment at the position must implement ActionCallback. A null entry still switches
        // the containers but skips the reload.
        ActionCallback frag = (ActionCallback) shortlistActivity.pagerAdapter.fragments.get(position);
        
        if (position == 0) {
            // Example: hasOpenWhat is true and openWhat is "shortlist", so page 0 shows the
            // shortlist container and checks the shortlist flag. "cart" in any case shows the
            // cart.
            if (shortlistActivity.hasOpenWhat && shortlistActivity.openWhat != null) {
                if (shortlistActivity.openWhat.equalsIgnoreCase("CART")) {
                    shortlistActivity.cartContainer.setVisibility(View.VISIBLE);
                    shortlistActivity.shortlistContainer.setVisibility(View.GONE);
                    // The flag is cleared before reload(), so the same pending request is not
                    // reloaded twice.
                    if (frag != null && ProductCartShortlistV2Activity.pendingCartRefresh) {
                        ProductCartShortlistV2Activity.pendingCartRefresh = false;
                        frag.reload();
                    }
                } else {
                    shortlistActivity.cartContainer.setVisibility(View.GONE);
                    shortlistActivity.shortlistContainer.setVisibility(View.VISIBLE);
                    if (frag != null && ProductCartShortlistV2Activity.pendingShortlistRefresh) {
                        ProductCartShortlistV2Activity.pendingShortlistRefresh = false;
                        frag.reload();
                    }
                }
            } else {
                shortlistActivity.cartContainer.setVisibility(View.VISIBLE);
                shortlistActivity.shortlistContainer.setVisibility(View.GONE);
                if (frag != null && ProductCartShortlistV2Activity.pendingCartRefresh) {
                    ProductCartShortlistV2Activity.pendingCartRefresh = false;
                    frag.reload();
                }
            }
        } else {
            // Any position other than 0 shows the shortlist.
            shortlistActivity.cartContainer.setVisibility(View.GONE);
            shortlistActivity.shortlistContainer.setVisibility(View.VISIBLE);
            if (frag != null && ProductCartShortlistV2Activity.pendingShortlistRefresh) {
                ProductCartShortlistV2Activity.pendingShortlistRefresh = false;
                frag.reload();
            }
        }
    }
}
