/*
 * Applies a submitted metal rate to the metal at one index of the owner's fetchedSlip, then
 * recomputes totals. The metal's amount becomes its weight times the rate. When a VA entry exists
 * at the same index, that entry's metal rate and amount and the metal's VA amount are rebuilt from
 * the new rate.
 */
package app.slip;

import android.widget.Toast;

import app.ui.dialogs.AlertDialogBuilder;
import urls.UrlBuilder;

/**
 * Listener for metal rate input.
 */
public final class MetalRateListener implements AlertDialogBuilder.TextInputListener {

  public final MetalRateContext context;
  /**
   * Position shared by metalList and vaList; it must lie within metalList or get throws.
   */
  public final int index;

  public MetalRateListener(MetalRateContext context, int index) {
    this.context = context;
    this.index = index;
  }

  @Override
  public void onPositive(String text) {
    if (context.owner.parseAmount(text) >= 0.0) {
      context.owner.fetchedSlip.metalList.get(index).change_rate = UrlBuilder.format("", context.owner.parseAmount(text));
      // Built by string concatenation, so weight "10" at rate "5000" stores "50000.0".
      context.owner.fetchedSlip.metalList.get(index).change_amount =
              context.owner.parseAmount(context.owner.fetchedSlip.metalList.get(index).weight)
                      * context.owner.parseAmount(text) + "";

      if(context.owner.fetchedSlip.vaList.size() > index) {
        // The VA change_rate is a percentage: rate "12", VA weight "10" and metal rate 5000 give
        // 0.12 × 10 × 5000 = 6000.
        double vaRate = context.owner.parseAmount(context.owner.fetchedSlip.vaList.get(index).change_rate) / 100;
        double vaAmount = vaRate * context.owner.parseAmount(context.owner.fetchedSlip.vaList.get(index).weight) * context.owner.parseAmount(text);

        context.owner.fetchedSlip.vaList.get(index).change_metal_rate = UrlBuilder.format("", context.owner.parseAmount(text));
        context.owner.fetchedSlip.vaList.get(index).change_amount = UrlBuilder.format("", vaAmount);

        context.owner.fetchedSlip.metalList.get(index).change_va_amount = UrlBuilder.format("", vaAmount);

      }

      PrintSlipFragment2.computeTotals(context.owner, context.slip);
    } else {
      Toast.makeText(
              context.owner.requireContext(), "Value should be equal to or grater then Zero", Toast.LENGTH_SHORT)
          .show();
    }
  }

  @Override
  public void onNegative(String oldText) {}
}
