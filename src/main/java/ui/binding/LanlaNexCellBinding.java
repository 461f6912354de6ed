/*
 * Groups the views of one named wishlist cell. Every view is passed in by the caller, and the
 * class does no lookups of its own.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evravan.jewelflowpro.utils.jfview.RoundedImageView;

/**
 * Views of one named wishlist cell (layout named_wishlist_cell); the root is the card itself.
 */
public final class LanlaNexCellBinding {
  public final CardView root;

  public final ConstraintLayout container;

  public final CardView card;

  public final ImageView icon;

  public final RoundedImageView photo0;

  public final RoundedImageView photo1;

  public final RoundedImageView photo2;

  public final TextView title;

  public final TextView subtitle;

  /**
   * The photo parameters come in the order photo0, photo2, photo1 and are stored by name. A caller
   * must therefore pass the third photo before the second, or the images land in the wrong slots.
   */
  public LanlaNexCellBinding(CardView root, ConstraintLayout container, CardView card, ImageView icon,
          RoundedImageView photo0, RoundedImageView photo2, RoundedImageView photo1, TextView title,
          TextView subtitle) {
    this.root = root;
    this.container = container;
    this.card = card;
    this.icon = icon;
    this.photo0 = photo0;
    this.photo1 = photo1;
    this.photo2 = photo2;
    this.title = title;
    this.subtitle = subtitle;
  }
}
