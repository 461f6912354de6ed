/*
 * Holds the views of an estimate page as fields filled by the caller. These are a scroll root, the
 * items list, the row containers for charge, item discount, discount, slip discount and tax, and
 * texts for percentages, subtotal, tax and grand total. It looks nothing up and has no getRoot, so
 * callers use rootView directly.
 */
package ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/** Views of an estimate page: the item totals, the four adjustment rows and the totals. */
public final class PrintSlipBinding {
    public final NestedScrollView rootView;
    public final LinearLayout chargeLayout;
    public final LinearLayout itemDiscountLayout;
    public final LinearLayout discountLayout;
    public final LinearLayout slipDiscountLayout;
    public final LinearLayout taxLayout;
    public final RecyclerView itemsRecycler;
    public final TextView discountPercentText;
    public final TextView markupPercentText;
    public final TextView discountText;
    public final TextView vaPercentText;
    public final TextView subtotalText;
    public final TextView taxLabelText;
    public final TextView taxText;
    public final TextView grandTotalText;

    /**
     * Stores fifteen views by matching name: the five row layouts come before the recycler and the
     * texts follow it. Many arguments share a type, so swapped ones compile without complaint.
     */
    public PrintSlipBinding(NestedScrollView rootView, LinearLayout chargeLayout, LinearLayout itemDiscountLayout, LinearLayout discountLayout, LinearLayout slipDiscountLayout, LinearLayout taxLayout, RecyclerView itemsRecycler, TextView discountPercentText, TextView markupPercentText, TextView discountText, TextView vaPercentText, TextView subtotalText, TextView taxLabelText, TextView taxText, TextView grandTotalText) {
        this.rootView = rootView;
        this.chargeLayout = chargeLayout;
        this.itemDiscountLayout = itemDiscountLayout;
        this.discountLayout = discountLayout;
        this.slipDiscountLayout = slipDiscountLayout;
        this.taxLayout = taxLayout;
        this.itemsRecycler = itemsRecycler;
        this.discountPercentText = discountPercentText;
        this.markupPercentText = markupPercentText;
        this.discountText = discountText;
        this.vaPercentText = vaPercentText;
        this.subtotalText = subtotalText;
        this.taxLabelText = taxLabelText;
        this.taxText = taxText;
        this.grandTotalText = grandTotalText;
    }
}
