/*
 * Inflates the V3 order detail screen and keeps each view it needs as a field, found once by id.
 * The constructor is private, so inflate is the only way to build one. inflate builds the tree
 * with no parent and passes the root to the constructor, and getRoot hands that root back to the
 * caller. Labels and their value texts are paired by name, such as quantityLabel with
 * quantityText, and amountLabel with amountText.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

/** The views of layout/activity_order_detail_v3 (the V3 order detail screen). */
public final class OrderDetailV3Binding {
  public final LinearLayout rootView;
  public final FrameLayout detailContainer;
  /**
   * These grouped declarations are still final fields, and each one is assigned exactly once in
   * the constructor.
   */
  public final LinearLayout summaryLayout, summaryTotalsLayout, materialSummaryLayout, retailerLayout, groupByLayout, cancelOrderLayout;
  public final TextView quantityLabel, netWeightLabel, grossWeightLabel, retailerLabel, diamondWeightLabel;
  public final TextView quantityText, netWeightText, grossWeightText, retailerText, diamondWeightText;
  public final TextView totalValueTitle, metalWeightLabel, amountLabel, avgRateLabel, metalWeightText, amountText, avgRateText, emptyView;
  public final RecyclerView orderRecyclerView;
  public final Button cancelOrderButton;

  /**
   * The inflated root must be a LinearLayout or the cast throws. Any id absent from the layout
   * leaves its field null without an error, so the first failure shows up later, where that view
   * is used.
   */
  private OrderDetailV3Binding(View root) {
    rootView = (LinearLayout) root;
    detailContainer = root.findViewById(R.id.frame_container);
    summaryLayout = root.findViewById(R.id.summary_layout);
    summaryTotalsLayout = root.findViewById(R.id.summary_totals_layout);
    materialSummaryLayout = root.findViewById(R.id.material_summary_layout);
    retailerLayout = root.findViewById(R.id.retailer_layout);
    groupByLayout = root.findViewById(R.id.group_by_layout);
    cancelOrderLayout = root.findViewById(R.id.cancel_order_layout);
    quantityLabel = root.findViewById(R.id.quantity_label);
    netWeightLabel = root.findViewById(R.id.net_weight_label);
    grossWeightLabel = root.findViewById(R.id.gross_weight_label);
    retailerLabel = root.findViewById(R.id.retailer_label);
    diamondWeightLabel = root.findViewById(R.id.diamond_weight_label);
    quantityText = root.findViewById(R.id.quantity_text);
    netWeightText = root.findViewById(R.id.net_weight_text);
    grossWeightText = root.findViewById(R.id.gross_weight_text);
    retailerText = root.findViewById(R.id.retailer_text);
    diamondWeightText = root.findViewById(R.id.diamond_weight_text);
    totalValueTitle = root.findViewById(R.id.total_value_title);
    metalWeightLabel = root.findViewById(R.id.metal_weight_label);
    amountLabel = root.findViewById(R.id.amount_label);
    avgRateLabel = root.findViewById(R.id.avg_rate_label);
    metalWeightText = root.findViewById(R.id.metal_weight_text);
    amountText = root.findViewById(R.id.amount_text);
    avgRateText = root.findViewById(R.id.avg_rate_text);
    emptyView = root.findViewById(R.id.empty_view);
    orderRecyclerView = root.findViewById(R.id.order_recycler_view);
    cancelOrderButton = root.findViewById(R.id.cancel_order_button);
  }

  /**
   * With a null parent, the root's own layout_ attributes get no LayoutParams until the view is
   * added to a parent.
   */
  public static OrderDetailV3Binding inflate(LayoutInflater inflater) {
    return new OrderDetailV3Binding(inflater.inflate(R.layout.activity_order_detail_v3, null, false));
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
