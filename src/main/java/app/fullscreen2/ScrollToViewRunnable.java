package app.fullscreen2;

import android.view.View;

/**
 * Scrolls the fragment's scroll view so that the given view is brought into sight.
 */
public final class ScrollToViewRunnable implements Runnable {
    public final ProductPageFragment.ScrollOwner owner;
    public final View view;

    public ScrollToViewRunnable(ProductPageFragment.ScrollOwner owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void run() {
        View earlierIndexView = this.view;
        if (earlierIndexView != null) {
            int[] location = new int[2];
            earlierIndexView.getLocationInWindow(location);
            // This y is relative to the window, not to the scroll view, but it is compared with
            // the scroll view's height.
            int y = location[1];
            int scrollViewHeight = this.owner.fragment.scrollView.getHeight();
            int currentScrollY = this.owner.fragment.scrollView.getScrollY();

            // If the selected view is above/below the scroll view visible area,
            // adjust scroll position accordingly.

            int adjustedScrollY = currentScrollY;
            // Both branches reduce to currentScrollY + y - scrollViewHeight. For example, scrollY
            // 100, y 900 and height 800 give 200. With a view height of 50, the target is 50 + 200
            // + 20 = 270.
            if (y >= scrollViewHeight) {
                adjustedScrollY = adjustedScrollY + Math.abs(y - scrollViewHeight);
            } else {
                // view lies within the visible height -> scroll up
                adjustedScrollY = adjustedScrollY - Math.abs(y - scrollViewHeight);
            }

            // scroll so that the view is visible with a small offset
            int offset = earlierIndexView.getHeight() + adjustedScrollY + 20;
            this.owner.fragment.scrollView.scrollTo(0, offset);
        }
    }
}
