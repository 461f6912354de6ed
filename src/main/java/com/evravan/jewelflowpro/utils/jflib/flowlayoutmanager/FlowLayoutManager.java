package com.evravan.jewelflowpro.utils.jflib.flowlayoutmanager;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.flowlayout.scroll.FlowItemPlacer;
import app.flowlayout.scroll.HorizontalSide;
import flowlayout.LayoutCursor;
import layoutoptions.AlignmentHolder;

/**
 * Lays items out in rows like words in a line: each item goes beside the one before it and starts
 * a new row when it would overflow the row's width. layoutOptions' alignment (a HorizontalSide)
 * says whether rows fill from the left or from the right.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    public RecyclerView.Recycler recycler;
    public AlignmentHolder layoutOptions;
    public final FlowItemPlacer itemPlacer = new FlowItemPlacer();

    public FlowLayoutManager(AlignmentHolder layoutOptions) {
        this.layoutOptions = layoutOptions;
        itemPlacer.layoutManager = this;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        itemPlacer.recyclerView = view;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.recycler = recycler;
        detachAndScrapAttachedViews(recycler);
        LayoutCursor cursor = LayoutCursor.from(layoutOptions);
        Rect rect = new Rect();
        int x = layoutStartPoint().x;
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            if (computeChildRect(child, x, top, rowHeight, cursor, rect)) {
                top = rect.top;
                rowHeight = rect.height();
                cursor.rowItemCount = 1;
            } else {
                rowHeight = Math.max(rowHeight, rect.height());
                cursor.rowItemCount++;
            }
            layoutDecorated(child, rect.left, rect.top, rect.right, rect.bottom);
            x = isLeft(cursor) ? rect.right : rect.left;
        }
    }

    /** The adapter position of the attached child at childIndex. */
    public int positionOfChild(int childIndex) {
        return getPosition(getChildAt(childIndex));
    }

    /** Where a row starts: the left padding, or the right edge less its padding for RIGHT rows. */
    public Point layoutStartPoint() {
        return itemPlacer.getOrigin(LayoutCursor.from(layoutOptions));
    }

    /**
     * Measures child and puts in rect where it goes when the row so far ends at x and started at
     * top with rowHeight. Returns true when the child does not fit and starts the next row.
     */
    public boolean computeChildRect(View child, int x, int top, int rowHeight, LayoutCursor cursor, Rect rect) {
        measureChildWithMargins(child, 0, 0);
        int width = getDecoratedMeasuredWidth(child);
        int height = getDecoratedMeasuredHeight(child);
        boolean newRow = FlowItemPlacer.exceedsRow(x, width, getPaddingLeft(), getWidth() - getPaddingRight(), cursor);
        if (newRow) {
            x = layoutStartPoint().x;
            top += rowHeight;
        }
        if (isLeft(cursor)) {
            rect.set(x, top, x + width, top + height);
        } else {
            rect.set(x - width, top, x, top + height);
        }
        return newRow;
    }

    /** The x where the item after rect goes, the row having reached x. */
    public static int advanceX(int x, Rect rect, LayoutCursor cursor) {
        return isLeft(cursor) ? x + rect.width() : x - rect.width();
    }

    /** The index of the tallest child in the row of the child at childIndex. */
    public int rowBottomChildIndex(int childIndex) {
        int rowTop = getDecoratedTop(getChildAt(childIndex));
        int best = childIndex;
        for (int i = childIndex; i >= 0 && getDecoratedTop(getChildAt(i)) == rowTop; i--) {
            if (getDecoratedBottom(getChildAt(i)) > getDecoratedBottom(getChildAt(best))) {
                best = i;
            }
        }
        for (int i = childIndex + 1; i < getChildCount() && getDecoratedTop(getChildAt(i)) == rowTop; i++) {
            if (getDecoratedBottom(getChildAt(i)) > getDecoratedBottom(getChildAt(best))) {
                best = i;
            }
        }
        return best;
    }

    private static boolean isLeft(LayoutCursor cursor) {
        return ((AlignmentHolder) cursor.options).alignment != HorizontalSide.RIGHT;
    }
}
