/*
 * Keeps the cart and shortlist tab's views as final references, each copied once from the
 * constructor argument in the same position. It covers the recycler with its swipe-refresh, the
 * empty-state image and message, a confirm button, and rows of labels and values for totals such
 * as gross, net, material, quantity, fine, wastage, labour, tag and remarks. No view is looked up,
 * checked or changed here, and getRoot returns the root argument.
 */
package ui.binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Views of the cart and shortlist tab (layout activity_cart_shortlist); rootLayout is the root again. */
public final class CartShortlistBinding {
    public final RelativeLayout root;
    public final Button confirmButton;
    public final FrameLayout detailContainer;
    public final LinearLayout bottomBar;
    public final LinearLayout groupByContainer;
    public final LinearLayout emptyView;
    public final LinearLayout totalsLayout;
    public final LinearLayout totalsBar;
    /**
     * Each totals row is a LinearLayout whose label and value TextViews are held as separate
     * fields below, so a caller can toggle a row as a unit and set its texts one by one. labourRow
     * has only a label field, headerRow has neither, and every other row has both.
     */
    public final LinearLayout grossRow;
    public final LinearLayout netRow;
    public final LinearLayout materialRow;
    public final LinearLayout quantityRow;
    public final LinearLayout headerRow;
    public final LinearLayout fineRow;
    public final LinearLayout wastageRow;
    public final LinearLayout labourRow;
    public final LinearLayout tagRow;
    public final LinearLayout remarksRow;
    public final ImageView emptyImage;
    /**
     * rootLayout is stored from its own parameter, so it holds the same view as root only when the
     * caller passes that view twice.
     */
    public final RelativeLayout rootLayout;
    public final RecyclerView cartRecycler;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView materialWeightValue;
    public final TextView grossWeightValue;
    public final TextView netWeightValue;
    public final TextView quantityValue;
    public final TextView summaryLabel;
    public final TextView summaryCaptionLabel;
    public final TextView tagValue;
    public final TextView emptyMessage;
    public final TextView grossWeightLabel;
    public final TextView groupByLabel;
    public final TextView netWeightLabel;
    public final TextView materialWeightLabel;
    public final TextView fineWeightValue;
    public final TextView quantityLabel;
    public final TextView fineWeightLabel;
    public final TextView wastageLabel;
    public final TextView wastageValue;
    public final TextView labourLabel;
    public final TextView tagLabel;
    public final TextView remarksLabel;
    public final TextView remarksValue;

    /**
     * The 43 parameters are positional. They include a run of 15 LinearLayouts and a run of 21
     * TextViews, so a swapped pair compiles and binds a label where a value belongs. Every caller
     * must follow this exact order, which matches the field order.
     */
    public CartShortlistBinding(RelativeLayout root, Button confirmButton, FrameLayout detailContainer, LinearLayout bottomBar, LinearLayout groupByContainer, LinearLayout emptyView, LinearLayout totalsLayout, LinearLayout totalsBar, LinearLayout grossRow, LinearLayout netRow, LinearLayout materialRow, LinearLayout quantityRow, LinearLayout headerRow, LinearLayout fineRow, LinearLayout wastageRow, LinearLayout labourRow, LinearLayout tagRow, LinearLayout remarksRow, ImageView emptyImage, RelativeLayout rootLayout, RecyclerView cartRecycler, SwipeRefreshLayout swipeRefresh, TextView materialWeightValue, TextView grossWeightValue, TextView netWeightValue, TextView quantityValue, TextView summaryLabel, TextView summaryCaptionLabel, TextView tagValue, TextView emptyMessage, TextView grossWeightLabel, TextView groupByLabel, TextView netWeightLabel, TextView materialWeightLabel, TextView fineWeightValue, TextView quantityLabel, TextView fineWeightLabel, TextView wastageLabel, TextView wastageValue, TextView labourLabel, TextView tagLabel, TextView remarksLabel, TextView remarksValue) {
        // Each field is final and assigned only here, so a binding never points at a different
        // view after construction. Null arguments are stored unchanged.
        this.root = root;
        this.confirmButton = confirmButton;
        this.detailContainer = detailContainer;
        this.bottomBar = bottomBar;
        this.groupByContainer = groupByContainer;
        this.emptyView = emptyView;
        this.totalsLayout = totalsLayout;
        this.totalsBar = totalsBar;
        this.grossRow = grossRow;
        this.netRow = netRow;
        this.materialRow = materialRow;
        this.quantityRow = quantityRow;
        this.headerRow = headerRow;
        this.fineRow = fineRow;
        this.wastageRow = wastageRow;
        this.labourRow = labourRow;
        this.tagRow = tagRow;
        this.remarksRow = remarksRow;
        this.emptyImage = emptyImage;
        this.rootLayout = rootLayout;
        this.cartRecycler = cartRecycler;
        this.swipeRefresh = swipeRefresh;
        this.materialWeightValue = materialWeightValue;
        this.grossWeightValue = grossWeightValue;
        this.netWeightValue = netWeightValue;
        this.quantityValue = quantityValue;
        this.summaryLabel = summaryLabel;
        this.summaryCaptionLabel = summaryCaptionLabel;
        this.tagValue = tagValue;
        this.emptyMessage = emptyMessage;
        this.grossWeightLabel = grossWeightLabel;
        this.groupByLabel = groupByLabel;
        this.netWeightLabel = netWeightLabel;
        this.materialWeightLabel = materialWeightLabel;
        this.fineWeightValue = fineWeightValue;
        this.quantityLabel = quantityLabel;
        this.fineWeightLabel = fineWeightLabel;
        this.wastageLabel = wastageLabel;
        this.wastageValue = wastageValue;
        this.labourLabel = labourLabel;
        this.tagLabel = tagLabel;
        this.remarksLabel = remarksLabel;
        this.remarksValue = remarksValue;
    }

    /**
     * Returns the view passed as root, not rootLayout.
     */
    public RelativeLayout getRoot() {
        return root;
    }
}
