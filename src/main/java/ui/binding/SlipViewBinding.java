/*
 * Holds the views of a slip page, all supplied by the caller. They include a NestedScrollView
 * root, separate recyclers for metal and material lines, and row containers for discount, lumsum,
 * making, tax and VA. There are also label and amount texts for each charge, plus the weights,
 * subtotal, final amount and grand total. It does no lookups, and getRoot returns the scroll view.
 * Labels and values come in pairs, such as makingLabel with makingAmount and taxLabel with
 * taxAmount, and each pair must get the matching views.
 */
package ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/** Views of a slip page: metal and material rows, making, VA, lumsum, discount and totals. */
public final class SlipViewBinding {
    public final NestedScrollView scrollView;
    public final LinearLayout discountRow;
    public final LinearLayout discountSection;
    public final LinearLayout lumsumRow;
    public final LinearLayout makingRow;
    public final LinearLayout taxRow;
    public final LinearLayout vaContainer;
    public final RecyclerView materialRecycler;
    public final RecyclerView metalRecycler;
    public final TextView discountLabel;
    public final TextView discountAmount;
    public final TextView finalAmountLabel;
    public final TextView finalAmountText;
    public final TextView grandTotal;
    public final TextView grossWt;
    public final TextView makingSection;
    public final TextView lumsumLabel;
    public final TextView lumsumRate;
    public final TextView makingLabel;
    public final TextView makingAmount;
    public final TextView materialHeader;
    public final TextView metalHeader;
    public final TextView netWt;
    public final TextView subtotal;
    public final TextView taxLabel;
    public final TextView taxAmount;

    /**
     * The twenty-six parameters are assigned, in order, to fields of the same name. Layouts come
     * first, then the two recyclers with material before metal, then the texts. Because most are
     * TextViews, a wrong position still compiles and only shows as text in the wrong place.
     */
    public SlipViewBinding(NestedScrollView scrollView, LinearLayout discountRow, LinearLayout discountSection, LinearLayout lumsumRow, LinearLayout makingRow, LinearLayout taxRow, LinearLayout vaContainer, RecyclerView materialRecycler, RecyclerView metalRecycler, TextView discountLabel, TextView discountAmount, TextView finalAmountLabel, TextView finalAmountText, TextView grandTotal, TextView grossWt, TextView makingSection, TextView lumsumLabel, TextView lumsumRate, TextView makingLabel, TextView makingAmount, TextView materialHeader, TextView metalHeader, TextView netWt, TextView subtotal, TextView taxLabel, TextView taxAmount) {
        this.scrollView = scrollView;
        this.discountRow = discountRow;
        this.discountSection = discountSection;
        this.lumsumRow = lumsumRow;
        this.makingRow = makingRow;
        this.taxRow = taxRow;
        this.vaContainer = vaContainer;
        this.materialRecycler = materialRecycler;
        this.metalRecycler = metalRecycler;
        this.discountLabel = discountLabel;
        this.discountAmount = discountAmount;
        this.finalAmountLabel = finalAmountLabel;
        this.finalAmountText = finalAmountText;
        this.grandTotal = grandTotal;
        this.grossWt = grossWt;
        this.makingSection = makingSection;
        this.lumsumLabel = lumsumLabel;
        this.lumsumRate = lumsumRate;
        this.makingLabel = makingLabel;
        this.makingAmount = makingAmount;
        this.materialHeader = materialHeader;
        this.metalHeader = metalHeader;
        this.netWt = netWt;
        this.subtotal = subtotal;
        this.taxLabel = taxLabel;
        this.taxAmount = taxAmount;
    }

    /**
     * Returns scrollView, the outermost view of the page, which a caller can add to a parent or
     * set as content.
     */
    public NestedScrollView getRoot() {
        return scrollView;
    }
}
