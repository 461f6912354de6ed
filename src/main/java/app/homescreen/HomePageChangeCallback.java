/*
 * Pager callback that, on each page selection, has the banner pager's BrandingAdapter play the
 * video at the selected index. The cast requires the pager's adapter to be a BrandingAdapter.
 */
package app.homescreen;

import androidx.viewpager2.widget.ViewPager2;

import app.adapters.BrandingAdapter;

public final class HomePageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public final HomeDataCallback callback;

    public HomePageChangeCallback(HomeDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onPageSelected(int n) {
        ((BrandingAdapter) this.callback.fragment.bannerPager.getAdapter()).playVideoAt(this.callback.fragment.bannerPager, n);
    }
}
