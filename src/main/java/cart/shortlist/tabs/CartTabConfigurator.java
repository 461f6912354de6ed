/*
 * Sets each tab's title from the pager adapter's title list and lets the tab's view size to its
 * content. position indexes both the titles and the tab views, so the two must stay in line with
 * the pager's pages.
 */
package cart.shortlist.tabs;

import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity;

/**
 * Configures the individual tab headers of a {@link com.google.android.material.tabs.TabLayout}.
 */
public final class CartTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

    public final ProductCartShortlistV2Activity activity;

    public CartTabConfigurator(ProductCartShortlistV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        ProductCartShortlistV2Activity shortlistActivity = activity;
        // Set tab title
        tab.setText((CharSequence) ((java.util.List<?>) shortlistActivity.pagerAdapter.titles).get(position));

        // Let each tab wrap its content
        LinearLayout tabLayout = (LinearLayout) ((LinearLayout) shortlistActivity.tabLayout.getChildAt(0)).getChildAt(position);
        // The tab strip is the tab layout's first child, and the view at the position is cast to
        // LinearLayout. If no view exists there yet, only the title is set.
        if (tabLayout != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
            // The layout params are changed in place, then set again so the view lays itself out
            // with the new width.
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            tabLayout.setLayoutParams(layoutParams);
        }
    }
}
