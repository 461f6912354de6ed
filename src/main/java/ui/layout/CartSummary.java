package ui.layout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Views of a KAM category row (layout item_kam_category), as CategoryListAdapter binds them. */
public final class CartSummary {
  public final LinearLayout root;
  public final View divider;
  public final LinearLayout container;
  public final TextView nameText;

  public CartSummary(LinearLayout root, View divider, LinearLayout container, TextView nameText) {
    this.root = root;
    this.divider = divider;
    this.container = container;
    this.nameText = nameText;
  }
}
