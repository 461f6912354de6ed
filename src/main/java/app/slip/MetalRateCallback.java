/*
 * Applies a new metal rate, typed into a dialog, to one metal entry of the fragment's slip, chosen
 * by the index given at construction. A non-negative rate rewrites that metal's change_rate and
 * change_amount. When the VA list has an entry at the same index, that entry's amount is
 * recomputed from the new rate, and then totals are refreshed. A negative rate only shows a toast.
 */
package app.slip;

import android.widget.Toast;

import app.ui.dialogs.AlertDialogBuilder;
import urls.UrlBuilder;

public final class MetalRateCallback implements AlertDialogBuilder.TextInputListener {
    public final SlipAdapterListener owner;
    /**
     * Position in metalList. The VA entry at the same position is treated as belonging to this
     * metal.
     */
    public final int index;

    public MetalRateCallback(SlipAdapterListener slipAdapterListener, int i) {
        this.owner = slipAdapterListener;
        this.index = i;
    }

    @Override // app.ui.dialogs.AlertDialogBuilder.TextInputListener
    public final void onPositive(String str) {
        SlipAdapterListener slipAdapterListener = this.owner;
        double parseAmount = PrintSlipFragment.parseAmount(str);
        PrintSlipFragment printSlipFragment = slipAdapterListener.fragment;
        if (parseAmount >= 0.0d) {
            double parseAmount2 = PrintSlipFragment.parseAmount(str);
            printSlipFragment.slip.metalList.get(this.index).change_rate = UrlBuilder.format("", parseAmount2);
            // The metal amount is weight times rate, kept as a raw double string; for example,
            // weight 10 at 5000 gives "50000.0".
            printSlipFragment.slip.metalList.get(this.index).change_amount = (PrintSlipFragment.parseAmount(printSlipFragment.slip.metalList.get(this.index).weight) * parseAmount2) + "";
            if (printSlipFragment.slip.vaList.size() > this.index) {
                // The VA change_rate is a percentage of the metal value. VA weight 10 at 12% with
                // rate 5000 gives 10 * 0.12 * 5000 = 6000, written to both the VA entry and the
                // metal's change_va_amount.
                double parseAmount3 = PrintSlipFragment.parseAmount(printSlipFragment.slip.vaList.get(this.index).change_rate) / 100.0d;
                double vaAmount = PrintSlipFragment.parseAmount(printSlipFragment.slip.vaList.get(this.index).weight) * parseAmount3 * parseAmount2;
                printSlipFragment.slip.vaList.get(this.index).change_metal_rate = UrlBuilder.format("", parseAmount2);
                printSlipFragment.slip.vaList.get(this.index).change_amount = UrlBuilder.format("", vaAmount);
                printSlipFragment.slip.metalList.get(this.index).change_va_amount = UrlBuilder.format("", vaAmount);
            }
            // Totals are computed from the slip held by the owning listener, not from the
            // fragment's slip field.
            printSlipFragment.updateTotals(slipAdapterListener.slip);
            return;
        }
        Toast.makeText(printSlipFragment.requireContext(), "Value should be equal to or grater then Zero", Toast.LENGTH_SHORT).show();
    }

    @Override // app.ui.dialogs.AlertDialogBuilder.TextInputListener
    public final void onNegative(String str) {
    }
}
