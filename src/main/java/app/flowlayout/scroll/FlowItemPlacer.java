package app.flowlayout.scroll;

import android.graphics.Point;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.utils.jflib.flowlayoutmanager.FlowLayoutManager;

import flowlayout.LayoutCursor;
import layoutoptions.AlignmentHolder;

/**
 * Places the items on the screen based on where the item can be placed, and which view direction is it.
 * Assists in measurement and layout process of the parent {@link FlowLayoutManager}.
 */

public final class FlowItemPlacer {

    /**
     * Both fields must be set before getOrigin or getAvailableWidth is called.
     */
    public RecyclerView recyclerView;
    public FlowLayoutManager layoutManager;

    /**
     * Determines if the view would overflow the current row horizontally.
     *
     * @param spaceOccupied the space already taken in the current row
     * @param viewSize      the size of the new view in the given orientation
     * @param startCoord    the starting point on the given orientation
     * @param endCoord      the ending point on the given orientation
     * @param layoutCursor  the information of current row.
     * @return true if the new view does not fit in the row, false otherwise
     */
    public static boolean exceedsRow(int spaceOccupied, int viewSize, int startCoord, int endCoord, LayoutCursor layoutCursor) {
        // options must be an AlignmentHolder whose alignment is a HorizontalSide, or the casts
        // throw. For LEFT, 900 occupied plus a 200-wide view against an end of 1000 overflows,
        // while ending exactly at 1000 fits. RIGHT measures leftward against startCoord.
        switch ((HorizontalSide) ((AlignmentHolder) layoutCursor.options).alignment) {
            case LEFT:
                return spaceOccupied + viewSize > endCoord;
            case RIGHT:
                return spaceOccupied - viewSize < startCoord;
            default:
                return false;
        }
    }

    /**
     * Provides the Horizontal origin based on the direction given
     *
     * @param layoutCursor the current rows layoutCursor information.
     * @return The point from where the view needs to be placed
     */
    public Point getOrigin(LayoutCursor layoutCursor) {
        Point offset = new Point();
        // Both sides share the same y, and only x differs: left padding versus the width less the right padding.
        switch ((HorizontalSide) ((AlignmentHolder) layoutCursor.options).alignment) {
            case LEFT:
                final int paddingLeft = recyclerView.getPaddingLeft();
                offset.x = paddingLeft;
                offset.y = layoutManager.getPaddingTop();
                return offset;
            case RIGHT:
                final int rightX = layoutManager.getWidth() - layoutManager.getPaddingRight();
                offset.x = rightX;
                offset.y = layoutManager.getPaddingTop();
                return offset;
            default:
                return offset;
        }
    }

    /**
     * @return available width for each row.
     */
    public int getAvailableWidth() {
        // Uses the same width less right padding as the RIGHT origin, less the left padding; for example, 1040
        // minus 40 leaves 1000 per row.
        int rawWidth = layoutManager.getWidth() - layoutManager.getPaddingRight();
        int paddingX = recyclerView.getPaddingLeft();
        return rawWidth - paddingX;
    }

}
