/*
 * Adds gaps between RecyclerView items in a horizontal list, a vertical list or a grid, with no
 * gap at the outer edges.
 */
package app.diamond.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration
  extends RecyclerView.ItemDecoration
{
  public final int spacing;
  // -1: detect from the layout manager; 0: horizontal list; 1: vertical list; 2: grid
  public int spanCount;

  public SpacingItemDecoration(int spacing, int spanCount) {
    this.spacing = spacing;
    this.spanCount = spanCount;
  }

  @Override
  public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildViewHolder(view).getBindingAdapterPosition();
    int totalItemCount = state.getItemCount();
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    // The mode is detected once, on the first call, and written back into the field for later
    // calls.
    if (this.spanCount == -1)
      this.spanCount = (layoutManager instanceof GridLayoutManager) ? 2 :
        layoutManager.canScrollHorizontally() ? 0 : 1;
    // Each inner edge gets spacing on both sides, so neighbours end up twice the spacing apart: a
    // spacing of 8 gives a 16-pixel gap.
    switch (this.spanCount) { case 0:
        outRect.left = (position == 0) ? 0 : this.spacing;
        outRect.right = (position == totalItemCount - 1) ? 0 : this.spacing;
        outRect.top = 0;
        outRect.bottom = 0; return;
      case 1:
        outRect.left = 0;
        outRect.right = 0;
        outRect.top = (position == 0) ? 0 : this.spacing;
        outRect.bottom = (position == totalItemCount - 1) ? 0 : this.spacing; return;
      // With 3 columns and 7 items there are 3 rows; position 4 gets spacing on all four sides,
      // and position 6, alone in the last row, gets 0 on its left and bottom. A layout manager
      // that is not a grid gets no offsets in this mode.
      case 2:
        if (layoutManager instanceof GridLayoutManager) {
          GridLayoutManager gridLayoutManager = (GridLayoutManager)layoutManager;
          int spanCount = gridLayoutManager.getSpanCount();
          int totalRows = (int)Math.ceil(totalItemCount / (double) spanCount);
          totalRows = (totalRows > 0) ? totalRows : 1;
          outRect.left = (position % spanCount == 0) ? 0 : this.spacing;
          outRect.right = (position % spanCount == spanCount - 1) ? 0 : this.spacing;
          outRect.top = (position / spanCount == 0) ? 0 : this.spacing;
          outRect.bottom = ((int)Math.ceil((position + 1) / (double) spanCount) == totalRows) ? 0 : this.spacing;
        }
        return; }

  }
}
