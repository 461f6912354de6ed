package banner;

import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/** The rewards banner card: its root, the dots and the pager of banner images. */
public final class CardBannerBinding {
    public final LinearLayout root;
    public final DotsIndicator indicator;
    public final ViewPager2 pager;

    public CardBannerBinding(LinearLayout root, DotsIndicator indicator, ViewPager2 pager) {
        this.root = root;
        this.indicator = indicator;
        this.pager = pager;
    }
}
