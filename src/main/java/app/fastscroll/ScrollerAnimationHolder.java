/*
 * On the first getAnimator call, builds a ScrollerFabAnimator for the host's view, wraps it in an
 * ActivityStoriesBinding and caches it for later calls.
 */
package app.fastscroll;

import com.futuremind.recyclerviewfastscroll.FastScroller;

public abstract class ScrollerAnimationHolder {
    public FastScroller scroller;
    public app.databinding.ActivityStoriesBinding animator;

    public final app.databinding.ActivityStoriesBinding getAnimator() {
        if (animator == null) {
            // Requires this object to also be a FastScrollerHost, or the cast throws
            // ClassCastException.
            final ScrollerFabAnimator fabAnimator = new ScrollerFabAnimator(((FastScrollerHost) this).view);
            animator = new app.databinding.ActivityStoriesBinding(fabAnimator);
        }
        return animator;
    }
}
