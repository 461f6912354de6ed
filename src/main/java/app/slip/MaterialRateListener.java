/*
 * Handles submission from a material rate dialog. A value parsing to zero or more replaces the
 * given material's changed rate as typed text, and totals are recomputed through the context's
 * fragment and slip. A negative value only shows a toast.
 */
package app.slip;

import android.widget.Toast;
import com.evravan.jewelflowpro.R;

import app.ui.dialogs.AlertDialogBuilder;

import com.evravan.jewelflowpro.common.models.SlipData;

/**
 * Listener for material rate input.
 */
public final class MaterialRateListener implements AlertDialogBuilder.TextInputListener {

  public final MaterialRateContext context;
  /**
   * The material entry whose change_rate this listener overwrites on submit.
   */
  public final SlipData.MaterialDetails material;

  public MaterialRateListener(MaterialRateContext context, SlipData.MaterialDetails material) {
    this.context = context;
    this.material = material;
  }

  @Override
  public void onPositive(String text) {
    if (context.owner.parseAmount(text) >= 0.0) {
      material.change_rate = text;
      PrintSlipFragment2.computeTotals(context.owner, context.slip);
    } else {
      Toast.makeText(context.owner.requireContext(), context.owner.getString(R.string.enter_correct_value), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onNegative(String oldText) {}
}
