/*
 * Holds the views of the V3 order group product page: a back button and title, a summary of
 * quantity, gross weight and wastage with their separators, and the product list with its empty
 * text. Every view is passed in by the caller.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/** Views of the V3 order group products (layout fragment_order_v3_product), as OrderV3ProductFragment finds them. */
public final class OrderV3ProductBinding {
  public final LinearLayout rootView;
  public final LinearLayout summarySection;
  public final ImageView backButton;
  public final LinearLayout summaryLayout;
  public final RecyclerView recyclerView;
  public final TextView emptyText;
  public final TextView wastageSeparator;
  public final TextView titleText;
  public final TextView quantityText;
  public final TextView grossWeightText;
  public final TextView wastageText;
  public final TextView quantitySeparator;

  /**
   * Each parameter goes to the field of the same name. The separators are plain TextViews like the
   * values beside them, so their positions in the call must be kept.
   */
  public OrderV3ProductBinding(LinearLayout rootView, LinearLayout summarySection, ImageView backButton, LinearLayout summaryLayout, RecyclerView recyclerView, TextView emptyText, TextView wastageSeparator, TextView titleText, TextView quantityText, TextView grossWeightText, TextView wastageText, TextView quantitySeparator) {
    this.rootView = rootView;
    this.summarySection = summarySection;
    this.backButton = backButton;
    this.summaryLayout = summaryLayout;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
    this.wastageSeparator = wastageSeparator;
    this.titleText = titleText;
    this.quantityText = quantityText;
    this.grossWeightText = grossWeightText;
    this.wastageText = wastageText;
    this.quantitySeparator = quantitySeparator;
  }
}
