/*
 * Opens a percentage input dialog for the slip's discountPercent and applies what is entered. On
 * OK the text is normalised by AppUtils.toDecimalString and parsed. A value of zero or more is
 * stored, shown with a % suffix and followed by PrintSlipFragment.applyRates with false. A
 * negative value clears the label and the stored percent but skips applyRates.
 */
package app.slip;

import android.view.View;

import app.ui.dialogs.AlertDialogBuilder;
import app.util3.AppUtils;
import com.evravan.jewelflowpro.R;

public final class ItemChargeClickListener implements View.OnClickListener {
    public final PrintSlipFragment fragment;

    public ItemChargeClickListener(PrintSlipFragment printSlipFragment) {
        this.fragment = printSlipFragment;
    }

    @Override
    public final void onClick(View view) {
        PrintSlipFragment printSlipFragment = this.fragment;
        AlertDialogBuilder alertDialogBuilderCreate = AlertDialogBuilder.create(printSlipFragment.requireContext());
        alertDialogBuilderCreate.setTitle(printSlipFragment.getString(R.string.discount_title), true);
        alertDialogBuilderCreate.setMessage("", false);
        // Prefilled with the current percent as a double string; for example 5 shows as 5.0.
        alertDialogBuilderCreate.setInput(printSlipFragment.getString(R.string.discount_percent_hint), printSlipFragment.discountPercent + "");
        alertDialogBuilderCreate.setPositiveButton(printSlipFragment.getString(R.string.action_ok), true);
        alertDialogBuilderCreate.cancelable = Boolean.FALSE;
        alertDialogBuilderCreate.iconType = 5;
        alertDialogBuilderCreate.showCloseButton = Boolean.TRUE;
        alertDialogBuilderCreate.inputListener = new AlertDialogBuilder.TextInputListener() {
            // Cancelling leaves the slip as it is.
            @Override
            public final void onNegative(String str) {
            }

            @Override
            public final void onPositive(String str) {
                if (Double.parseDouble(AppUtils.toDecimalString(str)) >= 0.0d) {
                    PrintSlipFragment printSlipFragment2 = ItemChargeClickListener.this.fragment;
                    printSlipFragment2.discountPercent = Double.parseDouble(AppUtils.toDecimalString(str));
                    ItemChargeClickListener.this.fragment.binding.discountPercentText.setText(str + "%");
                    // Zero is stored and then cleared, so 0 leaves an empty label rather than 0%,
                    // but the rates are still reapplied.
                    if (Double.parseDouble(AppUtils.toDecimalString(str)) == 0.0d) {
                        ItemChargeClickListener.this.fragment.binding.discountPercentText.setText("");
                        ItemChargeClickListener.this.fragment.discountPercent = 0.0d;
                    }
                    PrintSlipFragment.applyRates(ItemChargeClickListener.this.fragment, false);
                    return;
                }
                // Reached for negative input such as -3: the percent falls back to 0 and the rates
                // are not recomputed.
                ItemChargeClickListener.this.fragment.binding.discountPercentText.setText("");
                ItemChargeClickListener.this.fragment.discountPercent = 0.0d;
            }
        };
        alertDialogBuilderCreate.show();
    }
}
