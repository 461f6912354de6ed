/*
 * Grid layout manager that refuses vertical scrolling. Its constructor fixes reverseLayout to
 * false and passes span count and orientation through.
 */
package app.homescreen;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public final class NonScrollingGridLayoutManager extends GridLayoutManager {

    @Override
    public final boolean canScrollVertically() {
        return false;
    }

    public NonScrollingGridLayoutManager(Context context, int spanCount, int orientation) {
        super(context, spanCount, orientation, false);
    }
}
