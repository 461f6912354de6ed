/*
 * Opens a dialog for editing the slip's flat discount, prefilled with the current discount. On
 * submit it keeps the typed text only if it parses to a value between zero and the slip's changed
 * grand total. An accepted value is stored and the owner fragment recomputes totals. Otherwise a
 * toast shows the allowed range and the discount stays as it was.
 */
package app.slip;

import android.view.View;
import android.widget.Toast;

import app.ui.dialogs.AlertDialogBuilder;

import com.evravan.jewelflowpro.common.models.SlipData;

public final class FlatDiscountClickListener implements View.OnClickListener {

  public final PrintSlipFragment2 owner;
  public final SlipData slip;

  public FlatDiscountClickListener(PrintSlipFragment2 owner, SlipData slip) {
    this.owner = owner;
    this.slip = slip;
  }

  @Override
  public void onClick(View view) {
    AlertDialogBuilder dialog = AlertDialogBuilder.create(owner.requireContext());
    dialog.setTitle("Flat Discount", true);
    dialog.setMessage("", false);
    // The input starts from the stored discount, so reopening the dialog continues from the last
    // accepted value.
    dialog.setInput("", slip.discount);
    dialog.setPositiveButton("SUBMIT", true);
    dialog.cancelable = Boolean.FALSE;
    dialog.iconType = 5;
    dialog.inputType = AlertDialogBuilder.InputType.DECIMAL;
    dialog.showCloseButton = Boolean.TRUE;
    dialog.inputListener =
            new AlertDialogBuilder.TextInputListener() {
              @Override
              public void onPositive(String text) {
                // Both bounds are inclusive: with change_grand_total "1000", input "1000" is
                // stored, while "1200" or "-5" falls through to the toast.
                if (owner.parseAmount(text) >= 0.0 && owner.parseAmount(text) <= owner.parseAmount(slip.change_grand_total)) {
                  slip.discount = text;
                  PrintSlipFragment2.computeTotals(owner, slip);
                } else {
                  Toast.makeText(owner.requireContext(), "Value should be between" + com.google.gson.internal.b_2.formatRupeeInteger("0") + " to " + com.google.gson.internal.b_2.formatRupeeInteger(slip.change_grand_total), Toast.LENGTH_SHORT).show();
                }
              }

              @Override
              public void onNegative(String oldText) {}
            };
    dialog.show();
  }
}
