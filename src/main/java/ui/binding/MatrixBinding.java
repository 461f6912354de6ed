/*
 * Finds the matrix page's views once from a root view and keeps them as fields; inflate creates
 * that root from fragment_matrix.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

/** Views of the product matrix page (fragment_matrix). */
public final class MatrixBinding {
  public final View rootView;
  public final RecyclerView recyclerView;
  public final View headerBar;
  public final TextView emptyText;
  public final TextView countText;
  public final View bottomBar;
  public final View panel;

  /**
   * Each lookup returns null when its id is not in the given tree, so rootView must come from
   * fragment_matrix.
   */
  public MatrixBinding(View rootView) {
    this.rootView = rootView;
    this.recyclerView = rootView.findViewById(R.id.matrix_recycler);
    this.headerBar = rootView.findViewById(R.id.matrix_header_bar);
    this.emptyText = rootView.findViewById(R.id.matrix_empty_text);
    this.countText = rootView.findViewById(R.id.matrix_count_text);
    this.bottomBar = rootView.findViewById(R.id.matrix_bottom_bar);
    // The count panel is the bar that slides away while scrolling.
    this.panel = this.bottomBar;
  }

  /**
   * Because attachToRoot is false, parent only supplies layout params, and the caller must add or
   * return rootView itself.
   */
  public static MatrixBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    return new MatrixBinding(inflater.inflate(R.layout.fragment_matrix, parent, false));
  }
}
