/*
 * Reacts to animation start and end for several unrelated views, chosen by kind. On end, kinds 0,
 * 1 and 4 clear a field on the target, and kind 2 resets an InkPageIndicator and clears its
 * animating flag. On start, only kind 3 acts, setting the progress delegate running. All remaining
 * cases fall to the AnimatorListenerAdapter base methods, which do nothing.
 */
package app.ui.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.transformation.ExpandableTransformationBehavior;
import com.evravan.jewelflowpro.utils.jfview.InkPageIndicator;

import progress.ProgressDisplay;

/** Animator listener shared by several views; {@code kind} selects how {@code target} is handled. */
public final class ActionAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    /**
     * Arguments come in the order target then kind, the reverse of the kind-first constructors of
     * the callback classes.
     */
    public ActionAnimatorListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void ignoreAnimation(Animator animator) {}

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                ((HideBottomViewOnScrollBehavior) obj).h = null;
                return;
            case 1:
                BottomAppBar bottomAppBar = (BottomAppBar) obj;
                int i = BottomAppBar.v0;
                bottomAppBar.W = null;
                return;
            case 2:
                int i2 = InkPageIndicator.DEFAULT_VALUE;
                InkPageIndicator inkPageIndicator = (InkPageIndicator) obj;
                // The indicator is reset before its animating flag is cleared.
                inkPageIndicator.reset();
                inkPageIndicator.animating = false;
                return;
            case 3:
            default:
                super.onAnimationEnd(animator);
                return;
            case 4:
                ((ExpandableTransformationBehavior) obj).b = null;
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        switch (this.kind) {
            case 0:
            case 2:
            case 4:
            default:
                super.onAnimationStart(animator);
                return;
            case 1:
                return;
            case 3:
                ((ProgressDisplay) this.target).delegate.setRunning(true);
                return;
        }
    }
}
