/*
 * Receives the text submitted in the tax dialog. A value that parses as zero or more is stored as
 * typed in the slip's change_tax_percent, and updateTotals then recomputes tax and grand total. A
 * negative value only shows a toast.
 */
package app.slip;

import android.widget.Toast;

import app.ui.dialogs.AlertDialogBuilder;

public final class TaxPercentCallback implements AlertDialogBuilder.TextInputListener
{
    public final TaxClickListener clickListener;

    public TaxPercentCallback(TaxClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void onPositive(String inputText)
    {

        double value = PrintSlipFragment.parseAmount(inputText);
        if (value >= 0)
        {
            clickListener.slip.change_tax_percent = inputText;
            clickListener.fragment.updateTotals(clickListener.slip);
        }
        else
        {
            Toast.makeText(clickListener.fragment.requireContext(), "Value should be equal to or grater then Zero", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNegative(String message)
    {

    }
}
