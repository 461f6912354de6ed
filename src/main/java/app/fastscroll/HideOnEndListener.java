/*
 * Hides the given view (INVISIBLE) when an animation it listens to ends normally, while a
 * cancelled run ends without hiding. The cancel flag is cleared after every end, so one listener
 * works across repeated runs.
 */
package app.fastscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideOnEndListener extends AnimatorListenerAdapter {
    public boolean cancelled = false;
    public final View view;

    public HideOnEndListener(final View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
        super.onAnimationCancel(animation);
        cancelled = true;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        if (!cancelled) {
            view.setVisibility(View.INVISIBLE);
        }
        cancelled = false;
    }
}
