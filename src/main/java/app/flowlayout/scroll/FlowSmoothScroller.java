/*
 * Computes the vertical vector that a LinearSmoothScroller follows to reach an adapter position in
 * a FlowLayoutManager. If the target is already attached, the vector comes from that child's
 * decorated top. If the target lies before the first attached child or after the last one, views
 * are fetched from the recycler and re-measured row by row with computeChildRect and advanceX. The
 * x component is always zero, so the scroll is vertical only.
 */
package app.flowlayout.scroll;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

import com.evravan.jewelflowpro.utils.jflib.flowlayoutmanager.FlowLayoutManager;

import flowlayout.LayoutCursor;

/**
 * Derived class from {@link LinearSmoothScroller} to scroll vertically to a specified position.
 */

public final class FlowSmoothScroller extends LinearSmoothScroller {

    /**
     * Read on every computation for the recycler, the attached children and the layout options.
     */
    public final FlowLayoutManager layoutManager;

    public FlowSmoothScroller(FlowLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int desiredScrollOffset;

        final FlowLayoutManager lm = layoutManager;
        final RecyclerView.Recycler recycler = lm.recycler;
        // Adapter position of the top attached child; the target is compared with it to pick one
        // of three cases: equal, before, or after.
        final int firstRowIndex = lm.positionOfChild(0);
        if (firstRowIndex == targetPosition) {

            desiredScrollOffset = lm.getPaddingTop() - lm.getDecoratedTop(lm.getChildAt(0));

        } else if (targetPosition <= firstRowIndex) {

            Rect rect = new Rect();

            int left = lm.layoutStartPoint().x;
            int rowHeight = 0;
            int yOffset = lm.getPaddingTop() - lm.getDecoratedTop(lm.getChildAt(0));

            LayoutCursor layoutCursor = LayoutCursor.from(lm.layoutOptions);
            // Walks every position from 0 through the first attached one, rebuilding rows. When
            // computeChildRect reports a new row, x restarts at the layout start and the row
            // height resets to that view's rect. Otherwise the item joins the current row and the
            // height grows to its tallest item. Only new rows at or after the target add their
            // height to yOffset, which is then negated.
            for (int i = 0; i <= firstRowIndex; i++) {
                final View viewForMeasurement = recycler.getViewForPosition(i);
                if (lm.computeChildRect(viewForMeasurement, left, yOffset, rowHeight,
                        LayoutCursor.from(lm.layoutOptions), rect)) {
                    left = FlowLayoutManager.advanceX(lm.layoutStartPoint().x, rect,
                            LayoutCursor.from(lm.layoutOptions));
                    rowHeight = rect.height();

                    if (i >= targetPosition) {
                        yOffset += rowHeight;
                    }
                    layoutCursor.rowItemCount = 1;
                } else {
                    left = FlowLayoutManager.advanceX(left, rect, LayoutCursor.from(lm.layoutOptions));
                    rowHeight = Math.max(rowHeight, lm.getDecoratedMeasuredHeight(viewForMeasurement));
                    layoutCursor.rowItemCount++;
                }
            }
            desiredScrollOffset = -yOffset;

        } else {

            int lastRowIndex = lm.positionOfChild(lm.getChildCount() - 1);
            if (lastRowIndex >= targetPosition) {
                // Finds the child by its distance from the end. For example, with 10 children,
                // last position 24 and target 20, the offset is 4 and the child index is 5.
                int targetPositionOffset = lastRowIndex - targetPosition;
                final int childIndex = lm.getChildCount() - 1 - targetPositionOffset;
                View w = lm.getChildAt(childIndex);
                desiredScrollOffset = lm.getDecoratedTop(w) - lm.getPaddingTop();

            } else {

                // Bottom of the last row, taken from the child that rowBottomChildIndex picks and
                // made relative to the top padding. The walk below starts from this value.
                int lastRowBottom = lm.getDecoratedBottom(lm.getChildAt(
                        lm.rowBottomChildIndex(lm.getChildCount() - 1)));

                lastRowBottom -= lm.getPaddingTop();

                Rect rect = new Rect();

                int left = lm.layoutStartPoint().x;
                int rowHeight = 0;
                int yOffset = lastRowBottom;

                LayoutCursor layoutCursor = LayoutCursor.from(lm.layoutOptions);
                // Measures the positions after the last attached one, up to but not including the
                // target. The target is greater than lastRowIndex here, so the loop ends. Each new
                // row sets yOffset to its rect top.
                for (int i = lastRowIndex + 1; i != targetPosition; i++) {
                    final View viewForMeasurement = recycler.getViewForPosition(i);
                    if (lm.computeChildRect(viewForMeasurement, left, yOffset, rowHeight, layoutCursor, rect)) {
                        left = FlowLayoutManager.advanceX(lm.layoutStartPoint().x, rect, layoutCursor);
                        yOffset = rect.top;
                        rowHeight = rect.height();

                        layoutCursor.rowItemCount = 1;
                    } else {
                        left = FlowLayoutManager.advanceX(left, rect, layoutCursor);
                        rowHeight = Math.max(rowHeight, lm.getDecoratedMeasuredHeight(viewForMeasurement));
                        layoutCursor.rowItemCount++;
                    }
                    recycler.recycleView(viewForMeasurement);  // hand the measured view back to the recycler
                }
                desiredScrollOffset = yOffset;
            }
        }

        return new PointF(0, desiredScrollOffset);
    }
}
