package app.fullscreen2;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evravan.jewelflowpro.utils.jfview.JfViewPager;

import java.util.ArrayList;

/**
 * Keeps viewPager in step with the page chosen on pagerView, then asks pagerView to lay out again
 * for the shown page.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final ProductPageFragment fragment;

    public PageChangeListener(ProductPageFragment fragment) {
        this.fragment = fragment;
    }

    // ------------------------------------------------------------------
    // ViewPager.OnPageChangeListener contract
    // ------------------------------------------------------------------

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Intentional no-op — scroll progress is not tracked.
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Intentional no-op — scroll-state changes are not tracked.
    }

    // ------------------------------------------------------------------
    // Page selected
    // ------------------------------------------------------------------

    @Override
    public void onPageSelected(int position) {
        final ProductPageFragment f = fragment;

        // Page 0 maps to viewPager index 0. Page n reads categories[n-1], e.g. page 3 uses
        // categories.get(2), so categories needs at least position entries.
        if (position == 0) {
            // Position 0 is always the first page — sync immediately if keys exist.
            if (f.pageKeys.size() > 0) {
                f.viewPager.setCurrentItem(0);
            }

        } else {
            // Resolve the category that corresponds to this position.
            // category positions are offset by 1 because position 0 is reserved
            // for the default item (pageKeys index 0).
            ArrayList<String> _k = f.catalogueItem.subproducts.get(position - 1).designFiles;

            int index = 0;
            // Only the category's first key is compared. Every match calls setCurrentItem, so the
            // last match wins, and a category with no keys moves nothing.
            while (index < f.pageKeys.size()) {
                String categoryKey = null;
                if (_k != null && _k.size() > 0) {
                    categoryKey = _k.get(0);
                }
                if (categoryKey != null && f.pageKeys.get(index).equals(categoryKey)) {
                    f.viewPager.setCurrentItem(index);
                }
                index++;
            }
        }

        // Point the pager at the current page's view and request a new layout.
        Fragment _child = f.getCurrentCartItem();
        JfViewPager pager = f.pagerView;
        // getView() is null until the child's view exists, so currentView can be null here.
        pager.currentView = _child.getView();
        pager.requestLayout();
    }
}
