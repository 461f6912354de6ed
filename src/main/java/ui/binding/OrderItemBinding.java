/*
 * Carries the views of one order list row as final fields, filled entirely by the caller through
 * the constructor. The class neither inflates nor looks anything up, so whoever builds it decides
 * which view goes in each slot. The row has a selection check box, an image block with its image
 * count, and texts for order and reference numbers, dates, client, status, the karigar's dates and
 * who placed the order.
 */
package ui.binding;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;

/** Views of an order row (layout item_order), as OrderListAdapter finds them. */
public final class OrderItemBinding {
  public final CardView root;
  public final CheckBox selectCheckBox;
  public final TextView inwardLocationText;
  public final RelativeLayout imageContainer;
  public final ImageView orderImage;
  public final LinearLayout contentLayout;
  public final LinearLayout detailsLayout;
  public final TextView orderNoText;
  public final TextView zoneNameText;
  public final TextView clientText;
  public final TextView orderDateText;
  public final TextView deliveryDateText;
  public final TextView detailsText;
  public final TextView dueDaysText;
  public final TextView imageCountText;
  public final TextView personNameText;
  public final TextView refNoText;
  public final TextView statusText;
  public final TextView karigarCompletionDateText;
  public final TextView karigarText;
  public final TextView karigarDueDateText;
  public final TextView placedByText;

  /**
   * The twenty-two parameters are assigned, in order, to fields of the same name. Most share the
   * TextView type, so two texts passed in swapped positions still compile and only show up as
   * values in the wrong place; callers must follow this order exactly.
   */
  public OrderItemBinding(CardView root, CheckBox selectCheckBox, TextView inwardLocationText, RelativeLayout imageContainer, ImageView orderImage, LinearLayout contentLayout, LinearLayout detailsLayout, TextView orderNoText, TextView zoneNameText, TextView clientText, TextView orderDateText, TextView deliveryDateText, TextView detailsText, TextView dueDaysText, TextView imageCountText, TextView personNameText, TextView refNoText, TextView statusText, TextView karigarCompletionDateText, TextView karigarText, TextView karigarDueDateText, TextView placedByText) {
    this.root = root;
    this.selectCheckBox = selectCheckBox;
    this.inwardLocationText = inwardLocationText;
    this.imageContainer = imageContainer;
    this.orderImage = orderImage;
    this.contentLayout = contentLayout;
    this.detailsLayout = detailsLayout;
    this.orderNoText = orderNoText;
    this.zoneNameText = zoneNameText;
    this.clientText = clientText;
    this.orderDateText = orderDateText;
    this.deliveryDateText = deliveryDateText;
    this.detailsText = detailsText;
    this.dueDaysText = dueDaysText;
    this.imageCountText = imageCountText;
    this.personNameText = personNameText;
    this.refNoText = refNoText;
    this.statusText = statusText;
    this.karigarCompletionDateText = karigarCompletionDateText;
    this.karigarText = karigarText;
    this.karigarDueDateText = karigarDueDateText;
    this.placedByText = placedByText;
  }
}
