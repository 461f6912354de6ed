/*
 * Names each tab from the pager adapter's titles, which are index-aligned with its pages, and
 * makes the tab view wrap its content.
 */
package carttabs;

import android.widget.LinearLayout;

import com.evravan.jewelflowpro.feature_cart_v3.ProductCartShortlistV3Activity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/** Names each tab of the cart screen from the pager's titles and lets it wrap its content. */
public final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final ProductCartShortlistV3Activity activity;

    public TabConfigurator(ProductCartShortlistV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // The title list must hold an entry for every position the mediator configures.
        tab.setText(activity.pagerAdapter.titles.get(position));
        // The TabLayout's first child is the strip of tab views, and the child at position is this
        // tab's view; both are cast to LinearLayout.
        LinearLayout tabView = (LinearLayout) ((LinearLayout) activity.binding.tabLayout.getChildAt(0)).getChildAt(position);
        // The tab's view can be missing from the strip when this runs, in which case only the text
        // is set.
        if (tabView != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            tabView.setLayoutParams(params);
        }
    }
}
