/*
 * Opens a dialog for editing the slip's tax percentage, prefilled with change_tax_percent and set
 * for decimal input. On submit, text parsing to zero or more is stored as typed and the owner
 * fragment recomputes totals. A negative value only shows a toast and leaves the percentage as it
 * was.
 */
package app.slip;

import android.view.View;
import android.widget.Toast;

import app.ui.dialogs.AlertDialogBuilder;

import com.evravan.jewelflowpro.common.models.SlipData;

public final class TaxPercentClickListener implements View.OnClickListener {

  public final PrintSlipFragment2 owner;
  public final SlipData slip;

  public TaxPercentClickListener(PrintSlipFragment2 owner, SlipData slip) {
    this.owner = owner;
    this.slip = slip;
  }

  @Override
  public void onClick(View view) {
    AlertDialogBuilder dialog = AlertDialogBuilder.create(owner.requireContext());
    dialog.setTitle("Tax %", true);
    dialog.setMessage("", false);
    // Starting from the stored percentage lets a reopened dialog show the last accepted value.
    dialog.setInput("", slip.change_tax_percent);
    dialog.setPositiveButton("SUBMIT", true);
    dialog.cancelable = Boolean.FALSE;
    dialog.iconType = 5;
    dialog.inputType = AlertDialogBuilder.InputType.DECIMAL;
    dialog.showCloseButton = Boolean.TRUE;
    dialog.inputListener =
            new AlertDialogBuilder.TextInputListener() {
              @Override
              public void onPositive(String text) {
                // Zero passes, and unlike the flat discount check there is no upper bound here.
                if (owner.parseAmount(text) >= 0.0) {
                  slip.change_tax_percent = text;
                  PrintSlipFragment2.computeTotals(owner, slip);
                } else {
                  Toast.makeText(owner.requireContext(), "Value should be equal to or grater then Zero", Toast.LENGTH_SHORT).show();
                }
              }

              @Override
              public void onNegative(String oldText) {}
            };
    dialog.show();
  }
}
