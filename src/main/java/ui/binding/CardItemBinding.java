/*
 * Inflates the catalogue card layout without attaching it and resolves its thirteen child views by
 * ID into final fields, failing fast when any is absent. inflate looks the views up one at a time
 * in a fixed order, and the first one not found ends the search; the exception then names that
 * view's resource entry. The card root itself fills both rootView and card.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.evravan.jewelflowpro.R;
import com.google.gson.internal.b_2;

public final class CardItemBinding {
  public final CardView rootView;

  public final TextView labelFirst;

  public final TextView labelSecond;

  public final TextView labelThird;

  public final TextView nameView;

  public final ImageView imageFirst;

  public final ImageView imageFourth;

  public final ImageView imageSecond;

  public final ImageView imageThird;

  public final TextView subtitle;

  public final CardView card;

  public final CardView innerCard;

  public final LinearLayout rowFirst;

  public final LinearLayout rowSecond;

  public final LinearLayout rowThird;

  /**
   * Parameter order differs from field declaration order; inflate passes the root CardView twice,
   * first as rootView and again as card.
   */
  public CardItemBinding(
          CardView rootView,
          TextView nameView,
          TextView subtitle,
          CardView innerCard,
          CardView card,
          ImageView imageFirst,
          ImageView imageSecond,
          ImageView imageThird,
          ImageView imageFourth,
          LinearLayout rowFirst,
          LinearLayout rowSecond,
          LinearLayout rowThird,
          TextView labelFirst,
          TextView labelSecond,
          TextView labelThird) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.subtitle = subtitle;
    this.innerCard = innerCard;
    this.card = card;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.imageFourth = imageFourth;
    this.rowFirst = rowFirst;
    this.rowSecond = rowSecond;
    this.rowThird = rowThird;
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.labelThird = labelThird;
  }

  public static CardItemBinding inflate(LayoutInflater inflater,
                                        ViewGroup parent) {
    // attachToRoot is false, so parent only supplies layout parameters and the caller must add the
    // returned root itself.
    View root = inflater.inflate(R.layout.item_catalogue_card, parent, false);
    // Reassigned before each lookup so that, when a break leaves the block, it still holds the ID
    // that was not found.
    int id;
    // A break from this labeled block skips the return and falls through to the exception below;
    // only a complete set of views reaches the constructor.
    missingId: {
      id = R.id.mycat_count;
      TextView nameView = (TextView) b_2.findViewByIdRecursive(root, id);
      if (nameView == null) {
        break missingId;
      }
      id = R.id.doc_title;
      TextView subtitle = (TextView) b_2.findViewByIdRecursive(root, id);
      if (subtitle == null) {
        break missingId;
      }
      id = R.id.mycat_inner_card;
      CardView innerCard = (CardView) b_2.findViewByIdRecursive(root, id);
      if (innerCard == null) {
        break missingId;
      }
      // Cast without a lookup: the layout's root must be a CardView, otherwise this throws
      // ClassCastException instead of the missing-view error.
      final CardView card = (CardView) root;
      id = R.id.mycat_add_icon;
      // Field names follow position, not the IDs: imageFirst is the add icon, imageSecond the doc
      // icon, imageThird the action icon and imageFourth the share icon.
      ImageView imageFirst = (ImageView) b_2.findViewByIdRecursive(root, id);
      if (imageFirst == null) {
        break missingId;
      }
      id = R.id.doc_icon;
      ImageView imageSecond = (ImageView) b_2.findViewByIdRecursive(root, id);
      if (imageSecond == null) {
        break missingId;
      }
      id = R.id.mycat_action_icon;
      ImageView imageThird = (ImageView) b_2.findViewByIdRecursive(root, id);
      if (imageThird == null) {
        break missingId;
      }
      id = R.id.mycat_share_icon;
      ImageView imageFourth = (ImageView) b_2.findViewByIdRecursive(root, id);
      if (imageFourth == null) {
        break missingId;
      }
      id = R.id.mycat_row_first;
      LinearLayout rowFirst = (LinearLayout) b_2.findViewByIdRecursive(root, id);
      if (rowFirst == null) {
        break missingId;
      }
      id = R.id.mycat_row_add;
      LinearLayout rowSecond = (LinearLayout) b_2.findViewByIdRecursive(root, id);
      if (rowSecond == null) {
        break missingId;
      }
      id = R.id.mycat_row_share;
      LinearLayout rowThird = (LinearLayout) b_2.findViewByIdRecursive(root, id);
      if (rowThird == null) {
        break missingId;
      }
      id = R.id.mycat_add_label;
      TextView labelFirst = (TextView) b_2.findViewByIdRecursive(root, id);
      if (labelFirst == null) {
        break missingId;
      }
      id = R.id.mycat_expired_label;
      TextView labelSecond = (TextView) b_2.findViewByIdRecursive(root, id);
      if (labelSecond == null) {
        break missingId;
      }
      id = R.id.mycat_share_label;
      TextView labelThird = (TextView) b_2.findViewByIdRecursive(root, id);
      if (labelThird == null) {
        break missingId;
      }
      return new CardItemBinding(card, nameView, subtitle, innerCard,
              card, imageFirst, imageSecond, imageThird, imageFourth,
              rowFirst, rowSecond, rowThird, labelFirst, labelSecond, labelThird);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so an absent doc_icon
    // gives a message ending in id/doc_icon.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
