/*
 * Starts the next catalogue page load when a grid is scrolled near its end, reading the loading
 * state from the catalogue activity reached through this object.
 */
package app.diamond.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.catalogue3.CatalogueSpanSizeLookup;
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity;

public abstract class EndlessGridScrollListener extends RecyclerView.OnScrollListener
{
  public int threshold;
  public GridLayoutManager layoutManager;

  @Override
  public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);

    // The check passes once visible count plus first position plus threshold reaches the total: 6
    // visible, first at 14 and threshold 4 reach a total of 24; an empty list gives -1 and is
    // excluded.
    int visibleItemCount = layoutManager.getChildCount();
    int totalItemCount = layoutManager.getItemCount();
    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

    // Assumes the concrete listener is the catalogue screen's one
    if (!(((CatalogueSpanSizeLookup)this).activity).isRequestInFlight && !(((CatalogueSpanSizeLookup)this).activity).hasMoreItems && visibleItemCount + firstVisibleItem + this.threshold >= totalItemCount &&
      firstVisibleItem >= 0) {
      int pageSize = CatalogueListActivity.pageSize;
      ((CatalogueSpanSizeLookup)this).activity.loadCatalogue();
    }
  }
}
