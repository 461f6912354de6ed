/*
 * Opens a dialog for editing the making charge rate, prefilled with slip.making.change_rate. A
 * submitted value parsing to zero or more replaces that rate as typed text, and the owner fragment
 * recomputes the slip's totals. Any negative entry is rejected with a toast and nothing on the
 * slip changes.
 */
package app.slip;

import android.view.View;
import android.widget.Toast;
import com.evravan.jewelflowpro.R;

import app.ui.dialogs.AlertDialogBuilder;

import com.evravan.jewelflowpro.common.models.SlipData;

public final class MakingRateClickListener implements View.OnClickListener {

  public final PrintSlipFragment2 owner;
  public final SlipData slip;

  public MakingRateClickListener(PrintSlipFragment2 owner, SlipData slip) {
    this.owner = owner;
    this.slip = slip;
  }

  @Override
  public void onClick(View view) {
    AlertDialogBuilder dialog = AlertDialogBuilder.create(owner.requireContext());
    dialog.setTitle(owner.getString(R.string.make_rate), true);
    dialog.setMessage("", false);
    // Seeding from change_rate means a later edit starts from whatever value was last accepted.
    dialog.setInput("", slip.making.change_rate);
    dialog.setPositiveButton(owner.getString(R.string.submit), true);
    dialog.cancelable = Boolean.FALSE;
    dialog.iconType = 5;
    dialog.showCloseButton = Boolean.TRUE;
    dialog.inputListener =
            new AlertDialogBuilder.TextInputListener() {
              @Override
              public void onPositive(String text) {
                // Zero passes this check, and no upper limit is applied to the making rate.
                if (owner.parseAmount(text) >= 0.0) {
                  slip.making.change_rate = text;
                  PrintSlipFragment2.computeTotals(owner, slip);
                } else {
                  Toast.makeText(owner.requireContext(), owner.getString(R.string.enter_correct_value), Toast.LENGTH_SHORT).show();
                }
              }

              @Override
              public void onNegative(String oldText) {}
            };
    dialog.show();
  }
}
