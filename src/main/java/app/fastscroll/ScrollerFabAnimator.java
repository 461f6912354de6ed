/*
 * Prepares two animator sets aimed at one scroller view: the show set starts after a delay, and
 * the hide set makes the view INVISIBLE once it finishes without being cancelled.
 */
package app.fastscroll;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;

public final class ScrollerFabAnimator {
    public final AnimatorSet showAnimator;
    public final AnimatorSet hideAnimator;
    public final View view;

    public ScrollerFabAnimator(final View scroller) {
        final Context context = scroller.getContext();
        view = scroller;
        showAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, 2130837510);
        // Show begins 1000 ms after start() is called.
        showAnimator.setStartDelay(1000L);
        showAnimator.setTarget(scroller);
        hideAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, 2130837511);
        hideAnimator.setTarget(scroller);
        hideAnimator.addListener(new HideOnEndListener(scroller));
        // If the view is not measured yet, both measured sizes are 0, so the pivot sits at the
        // top-left until centerPivot runs again.
        centerPivot();
    }

    // Places the pivot at the view's bottom-right corner.
    public final void centerPivot() {
        view.setPivotX(view.getMeasuredWidth() * 1.0f);
        view.setPivotY(view.getMeasuredHeight() * 1.0f);
    }
}
