/*
 * Wraps the included search bar. bind looks up the bar, its text field and its clear icon by id
 * under the given view, and the constructor just stores them with that view as root.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.evravan.jewelflowpro.R;

/** Views of the included search bar (layout include_search_bar): the bar, its field and its clear icon. */
public final class SearchBarBinding {
  public final View root;
  public final View container;
  public final EditText searchField;
  public final ImageView searchIcon;

  public SearchBarBinding(View root, View container, EditText searchField, ImageView searchIcon) {
    this.root = root;
    this.container = container;
    this.searchField = searchField;
    this.searchIcon = searchIcon;
  }

  public static SearchBarBinding bind(View view) {
    // Each lookup searches only the given view's subtree, and an id missing from it leaves that
    // field null.
    return new SearchBarBinding(view, view.findViewById(R.id.ll_search_bar),
        view.findViewById(R.id.et_search), view.findViewById(R.id.iv_clear_search));
  }

  public View getRoot() {
    return root;
  }
}
