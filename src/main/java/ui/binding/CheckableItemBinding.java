/*
 * Holds the views of a checkable row, inflating the row layout and binding a check box, divider,
 * left panel and title by ID. The Object fields take different views depending on the constructor.
 * The typed fields checkBox, dividerView, mainLayout and label are set only by the six-argument
 * constructor that inflate uses; after the seven-argument one they stay null.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.google.gson.internal.b_2;

public final class CheckableItemBinding {
  /**
   * The first argument is not stored; rootView comes from the third argument, so getRoot returns
   * that LinearLayout.
   */
  public CheckableItemBinding(LinearLayout root,
                              Button leftPanel,
                              LinearLayout rootView,
                              ScrollView divider,
                              LinearLayout title,
                              LinearLayout rightPanel,
                              TextView content) {
    this.leftPanel = leftPanel;
    this.rootView = rootView;
    this.divider = divider;
    this.title = title;
    this.rightPanel = rightPanel;
    this.content = content;
  }

  public final Object rootView;

  public final Object leftPanel;

  public Object divider;

  public final Object title;

  public final Object rightPanel;

  public Object content;

  /**
   * Positions shift here: leftPanel receives the check box, title the left-panel LinearLayout and
   * content the title TextView, while the typed aliases keep each view under its own kind.
   */
  public CheckableItemBinding(LinearLayout rootView, CheckBox checkBox, View divider,
      LinearLayout leftPanel, LinearLayout rightPanel, TextView title) {
    this.rootView = rootView;
    this.leftPanel = checkBox;
    this.divider = divider;
    this.title = leftPanel;
    this.rightPanel = rightPanel;
    this.content = title;    this.checkBox = checkBox;
    this.dividerView = divider;
    this.mainLayout = rootView;
    this.label = title;
  }

  /** The row's views by what they are (the inflated row only). */
  public CheckBox checkBox;
  public View dividerView;
  public LinearLayout mainLayout;
  public TextView label;

  /**
   * The cast holds for both constructors, since each stores a LinearLayout in rootView.
   */
  public LinearLayout getRoot() {
    return (LinearLayout) rootView;
  }

  public static CheckableItemBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent) {
    View root = inflater.inflate(R.layout.item_checkable_row, parent, false);
    int id;
    missingId: {
      id = R.id.check_box_item;
      CheckBox checkBox = (CheckBox) b_2.findViewByIdRecursive(root, id);
      if (checkBox == null) {
        break missingId;
      }
      id = R.id.cart_session_divider_view;
      View divider = b_2.findViewByIdRecursive(root, id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.checkable_left_panel;
      LinearLayout leftPanel = (LinearLayout) b_2.findViewByIdRecursive(root, id);
      if (leftPanel == null) {
        break missingId;
      }
      // Cast without a lookup, then passed as both rootView and rightPanel, so those two fields
      // hold the same row root.
      final LinearLayout rootView = (LinearLayout) root;
      id = R.id.title;
      TextView title = (TextView) b_2.findViewByIdRecursive(root, id);
      if (title == null) {
        break missingId;
      }
      return new CheckableItemBinding(rootView, checkBox, divider, leftPanel, rootView, title);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
