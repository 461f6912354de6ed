package app.homescreen;

import androidx.recyclerview.widget.GridLayoutManager;

public final class NonScrollingGridLayoutManager extends GridLayoutManager {

    @Override
    public final boolean h() {
        return false;
    }

    public NonScrollingGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
