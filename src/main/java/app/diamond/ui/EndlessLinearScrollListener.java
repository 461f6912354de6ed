/*
 * Calls loadMoreItems when a linear list is scrolled to within two items of its end, leaving the
 * loading and last-page state to the subclass.
 */
package app.diamond.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessLinearScrollListener extends RecyclerView.OnScrollListener
{
  public final LinearLayoutManager layoutManager;
  public final int visibleThreshold;

  public EndlessLinearScrollListener(LinearLayoutManager layoutManager)
  {
    this.layoutManager = layoutManager;
    this.visibleThreshold = 2;
  }

  public abstract boolean isLoading();

  public abstract boolean isLastPage();

  public abstract void loadMoreItems();

  @Override
  public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);

    int visibleItemCount = layoutManager.getChildCount();
    int totalItemCount = layoutManager.getItemCount();
    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

    // isLoading stops the many scroll callbacks during one fetch from starting more loads; with 5
    // visible, first at 13 and total 20, 5 + 13 + 2 reaches 20 and loads.
    if (!(isLastPage()) && !(isLoading()) && visibleItemCount + firstVisibleItem + visibleThreshold >= totalItemCount &&
      firstVisibleItem >= 0) {
      loadMoreItems();
    }
  }
}
