/*
 * Opens a VA rate dialog prefilled from the first VA entry. On a non-negative value it applies
 * that one rate to every VA entry of the slip and to every metal in the owner's fetchedSlip, then
 * recomputes totals. Each metal's VA amount is its weight times the VA percentage times that
 * metal's own changed rate.
 */
package app.slip;

import android.view.View;
import android.widget.Toast;
import com.evravan.jewelflowpro.R;

import app.ui.dialogs.AlertDialogBuilder;
import urls.UrlBuilder;

import com.evravan.jewelflowpro.common.models.SlipData;

public final class VaRateClickListener implements View.OnClickListener {

  public final PrintSlipFragment2 owner;
  public final SlipData slip;

  public VaRateClickListener(PrintSlipFragment2 owner, SlipData slip) {
    this.owner = owner;
    this.slip = slip;
  }

  @Override
  public void onClick(View view) {
    AlertDialogBuilder dialog = AlertDialogBuilder.create(owner.requireContext());
    dialog.setTitle(owner.getString(R.string.va_rate), true);
    dialog.setMessage("", false);
    // Reads index 0, so vaList must hold at least one entry when the dialog opens.
    dialog.setInput("", slip.vaList.get(0).change_rate);
    dialog.setPositiveButton(owner.getString(R.string.submit), true);
    dialog.cancelable = Boolean.FALSE;
    dialog.iconType = 5;
    dialog.showCloseButton = Boolean.TRUE;
    dialog.inputListener =
            new AlertDialogBuilder.TextInputListener() {
              @Override
              public void onPositive(String text) {
                if (owner.parseAmount(text) >= 0.0) {
                  for (SlipData.VA va : slip.vaList) {
                    // VA entries keep the text exactly as typed, while the metals below receive
                    // the parsed value formatted through UrlBuilder.
                    va.change_rate = text;
                  }

                  double vaRate = owner.parseAmount(text);

                  for (SlipData.MetalDetails metal : owner.fetchedSlip.metalList) {
                    metal.change_va_rate = UrlBuilder.format("", vaRate);
                    double rate = vaRate / 100;
                    double vaAmount = rate * owner.parseAmount(metal.weight);
                    // With a VA rate of 12, weight "10" and metal change_rate "5000": 0.12 × 10 =
                    // 1.2, and 1.2 × 5000 stores "6000.0".
                    metal.change_va_amount =

                                owner.parseAmount(metal.change_rate) * vaAmount +
                                    "";

                  }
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
