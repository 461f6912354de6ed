package carttabs;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.evravan.jewelflowpro.feature_cart_v3.ProductCartShortlistV3Activity;

/**
 * Shows the cart or the shortlist header for the selected page and runs a refresh that was left
 * pending for it while it was hidden.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final ProductCartShortlistV3Activity activity;

    public PageChangeCallback(ProductCartShortlistV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        ProductCartShortlistV3Activity a = activity;
        // Page 0 is the cart, unless the screen was opened on the shortlist alone.
        boolean cart = position == 0 && (!a.hasOpenTarget || a.openTarget == null || a.openTarget.equalsIgnoreCase("CART"));
        a.cartTab.setVisibility(cart ? View.VISIBLE : View.GONE);
        a.shortlistTab.setVisibility(cart ? View.GONE : View.VISIBLE);
        if (cart && ProductCartShortlistV3Activity.pendingCartRefresh) {
            ProductCartShortlistV3Activity.pendingCartRefresh = false;
            a.refreshTab(position);
        } else if (!cart && ProductCartShortlistV3Activity.pendingShortlistRefresh) {
            ProductCartShortlistV3Activity.pendingShortlistRefresh = false;
            a.refreshTab(position);
        }
    }
}
