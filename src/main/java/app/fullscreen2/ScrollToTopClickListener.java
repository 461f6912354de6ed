/*
 * Smoothly scrolls the fragment's NestedScrollView back to its top-left corner.
 */
package app.fullscreen2;

import android.view.View;

import androidx.core.widget.NestedScrollView;

public final class ScrollToTopClickListener implements View.OnClickListener {

    private final ProductPageFragment fragment;

    public ScrollToTopClickListener(ProductPageFragment fragment) {
        this.fragment = fragment;
    }

    // ------------------------------------------------------------------
    // onClick
    // ------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        final ProductPageFragment f = fragment;

        // Posting runs the scroll on the view's UI thread after work already queued there. The
        // deltas are the negatives of the current offsets, so a scrollY of 800 scrolls by -800 and
        // lands at 0.
        f.scrollView.post(new Runnable() {
            @Override
            public void run() {
                NestedScrollView sv = f.scrollView;
                sv.smoothScrollBy(
                        0 - sv.getScrollX(),
                        0 - sv.getScrollY()
                );
            }
        });
    }
}
