package storiesbinding;

import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

/**
 * The stories screen: its root and the pager with one page per highlight.
 */
public final class ActivityStoriesBinding {
    public final FrameLayout root;
    public final ViewPager2 viewPager;

    public ActivityStoriesBinding(FrameLayout root, ViewPager2 viewPager) {
        this.root = root;
        this.viewPager = viewPager;
    }
}
