package app.homescreen;

import androidx.viewpager2.widget.ViewPager2;

import app.adapters.BrandingAdapter;

public final class HomePageChangeCallback extends ViewPager2.g_2 {

    public final HomeDataCallback callback;

    public HomePageChangeCallback(HomeDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void c(int n) {
        ((BrandingAdapter) this.callback.fragment.bannerPager.getAdapter()).playVideoAt(this.callback.fragment.bannerPager, n);
    }
}
