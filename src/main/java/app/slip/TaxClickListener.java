/*
 * Opens a dialog for editing the slip's tax percentage, prefilled with its current
 * change_tax_percent. updateTotals attaches a new instance to the tax row on each pass, holding
 * the slip just rendered. The submitted text goes to a TaxPercentCallback, which keeps this
 * listener to reach both the fragment and the slip.
 */
package app.slip;

import android.view.View;

import app.ui.dialogs.AlertDialogBuilder;

import com.evravan.jewelflowpro.common.models.SlipData;

public final class TaxClickListener implements View.OnClickListener
{
    public final PrintSlipFragment fragment;
    public final SlipData slip;

    public TaxClickListener(PrintSlipFragment f, SlipData s)
    {
        this.fragment = f;
        this.slip = s;
    }

    @Override
    public void onClick(View v)
    {
        AlertDialogBuilder dialog = AlertDialogBuilder.create(fragment.requireContext());

        dialog.setTitle("Tax %",true);
        dialog.setMessage("",false);
        dialog.setInput("",slip.change_tax_percent);
        dialog.setPositiveButton("SUBMIT",true);
        dialog.cancelable = Boolean.FALSE;
        dialog.iconType = 5;
        dialog.showCloseButton = Boolean.TRUE;
        dialog.inputListener = new TaxPercentCallback(this);
        dialog.show();
    }
}
