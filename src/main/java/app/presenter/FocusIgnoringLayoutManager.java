package app.presenter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout manager that buildRecyclerView uses for LINEAR lists, so focusing the input row
 * leaves the list where it is.
 */
public final class FocusIgnoringLayoutManager extends LinearLayoutManager {
    // Keeps the list from scrolling when a child asks to be shown on screen
    @Override
    public final boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // Returning false reports that nothing was scrolled.
        return false;
    }

    public FocusIgnoringLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }
}
