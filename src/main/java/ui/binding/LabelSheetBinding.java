/*
 * Holds the six views of the option sheet so callers reach them as fields. The inflate method
 * builds the view tree, attaches it only when asked, then finds each child by id and passes them
 * to the constructor.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

/**
 * Views of the option sheet (a card with a title bar, a close icon and a list), shared by the
 * label popup and the menu bottom sheet.
 */
public final class LabelSheetBinding {
  public final LinearLayout root;

  public final LinearLayout navBar;

  public final CardView card;

  public final ImageView icon;

  public final RecyclerView list;

  public final TextView title;

  /**
   * Stores the views exactly as given and does no lookups. A caller that already has these views
   * can build the binding without inflating.
   */
  public LabelSheetBinding(LinearLayout root, LinearLayout navBar, CardView card, ImageView icon,
                           RecyclerView list, TextView title) {
    this.root = root;
    this.navBar = navBar;
    this.card = card;
    this.icon = icon;
    this.list = list;
    this.title = title;
  }

  /**
   * The layout is inflated with attachToRoot false, so parent only supplies layout params, and the
   * root is added by hand when attach is true; parent must be non-null in that case. The layout's
   * root must be a LinearLayout or the cast throws, and an id missing from the layout leaves that
   * field null.
   */
  public static LabelSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    View root = inflater.inflate(R.layout.layout_option_sheet, parent, false);
    if (attach) {
      parent.addView(root);
    }
    return new LabelSheetBinding((LinearLayout) root, root.findViewById(R.id.bs_layout),
            root.findViewById(R.id.cv_popup_card), root.findViewById(R.id.icon_close),
            root.findViewById(R.id.recycler_view), root.findViewById(R.id.tv_close_text));
  }
}
