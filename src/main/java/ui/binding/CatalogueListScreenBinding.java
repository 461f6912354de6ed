/*
 * Holds the catalogue list screen's views as final references copied once from the constructor.
 * They are the add button, a message text, the search bar's own binding, the no-data layout, the
 * list and the tabs; getRoot returns the root argument.
 */
package ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import databinding.SearchBarBinding;

/** Views of the catalogue list screen (layout search_bar). */
public final class CatalogueListScreenBinding {
  public final LinearLayout root;
  public final Button btnAdd;
  public final TextView tvMessage;
  /**
   * The search bar is kept as its nested binding rather than one view, so its inner views are
   * reached through this field.
   */
  public final SearchBarBinding searchBar;
  public final LinearLayout bottomBar;
  public final LinearLayout llNoData;
  public final LinearLayout rootLayout;
  public final RecyclerView rvCatalogue;
  public final TabLayout tabLayout;

  /**
   * bottomBar, llNoData and rootLayout are adjacent LinearLayout parameters, so their order must
   * be kept.
   */
  public CatalogueListScreenBinding(LinearLayout root, Button btnAdd, TextView tvMessage, SearchBarBinding searchBar,
      LinearLayout bottomBar, LinearLayout llNoData, LinearLayout rootLayout, RecyclerView rvCatalogue,
      TabLayout tabLayout) {
    this.root = root;
    this.btnAdd = btnAdd;
    this.tvMessage = tvMessage;
    this.searchBar = searchBar;
    this.bottomBar = bottomBar;
    this.llNoData = llNoData;
    this.rootLayout = rootLayout;
    this.rvCatalogue = rvCatalogue;
    this.tabLayout = tabLayout;
  }

  public LinearLayout getRoot() {
    return root;
  }
}
