/*
 * Adapts a SwipeDismissBehavior to the e_2 callback. When the behavior accepts the view, a moves
 * it one full width sideways, makes it fully transparent and returns true. Otherwise it returns
 * false.
 */
package app.ui.behavior;

import net.rentarex.J_2;
import net.rentarex.P_2;

import android.view.View;

import b0.e_2;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

public final class SwipeDismissDelegate implements e_2 {
    public final SwipeDismissBehavior behavior;

    public SwipeDismissDelegate(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    /** Slides the view out towards the swipe direction and hides it. */
    @Override // b0.e_2
    public final boolean a(View view) {
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        if (!swipeDismissBehavior.w(view)) {
            return false;
        }
        WeakHashMap<View, P_2> weakHashMap = J_2.a;
        int i = 0;
        boolean z = view.getLayoutDirection() == 1;
        int i2 = swipeDismissBehavior.d;
        // A layout direction of 1 means right-to-left. With d 0, a left-to-right view moves right
        // and a right-to-left view moves left. With d 1 the directions are reversed, and any other
        // d moves the view right.
        if (!(i2 == 0 && z) && (i2 != 1 || z)) {
            i = 1;
        }
        view.offsetLeftAndRight(i != 0 ? view.getWidth() : -view.getWidth());
        view.setAlpha(0.0f);
        return true;
    }
}
