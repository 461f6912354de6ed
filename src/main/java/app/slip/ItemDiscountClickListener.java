/*
 * Opens a percentage input dialog for the slip's markupPercent and applies what is entered. On OK
 * the text goes through AppUtils.toDecimalString and is parsed. A value of zero or more is stored,
 * shown with a % suffix and followed by PrintSlipFragment.applyRates with true, where
 * ItemChargeClickListener passes false. A negative value clears the label and resets the percent
 * without calling applyRates.
 */
package app.slip;

import android.view.View;

import app.ui.dialogs.AlertDialogBuilder;
import app.util3.AppUtils;
import com.evravan.jewelflowpro.R;

public final class ItemDiscountClickListener implements View.OnClickListener {
    public final PrintSlipFragment fragment;

    public ItemDiscountClickListener(PrintSlipFragment printSlipFragment) {
        this.fragment = printSlipFragment;
    }

    @Override
    public final void onClick(View view) {
        PrintSlipFragment printSlipFragment = this.fragment;
        AlertDialogBuilder alertDialogBuilderCreate = AlertDialogBuilder.create(printSlipFragment.requireContext());
        alertDialogBuilderCreate.setTitle(printSlipFragment.getString(R.string.add_percent_title), true);
        alertDialogBuilderCreate.setMessage("", false);
        // Prefilled with the current markup as a double string, so 12 appears as 12.0.
        alertDialogBuilderCreate.setInput(printSlipFragment.getString(R.string.percent_hint), printSlipFragment.markupPercent + "");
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
                    PrintSlipFragment printSlipFragment2 = ItemDiscountClickListener.this.fragment;
                    printSlipFragment2.markupPercent = Double.parseDouble(AppUtils.toDecimalString(str));
                    ItemDiscountClickListener.this.fragment.binding.markupPercentText.setText(str + "%");
                    // For zero the label ends up empty instead of 0%, and applyRates still runs
                    // with a markup of 0.
                    if (Double.parseDouble(AppUtils.toDecimalString(str)) == 0.0d) {
                        ItemDiscountClickListener.this.fragment.binding.markupPercentText.setText("");
                        ItemDiscountClickListener.this.fragment.markupPercent = 0.0d;
                    }
                    PrintSlipFragment.applyRates(ItemDiscountClickListener.this.fragment, true);
                    return;
                }
                // Negative input such as -2 only resets the label and markupPercent; the rates
                // keep their last applied values.
                ItemDiscountClickListener.this.fragment.binding.markupPercentText.setText("");
                ItemDiscountClickListener.this.fragment.markupPercent = 0.0d;
            }
        };
        alertDialogBuilderCreate.show();
    }
}
