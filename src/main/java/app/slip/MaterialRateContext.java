/*
 * Bundles the owning fragment and slip that MaterialRateListener uses when recomputing totals.
 */
package app.slip;

import com.evravan.jewelflowpro.common.models.SlipData;

public final class MaterialRateContext {
  public final PrintSlipFragment2 owner;
  public final SlipData slip;

  public MaterialRateContext(PrintSlipFragment2 owner, SlipData slip) {
    this.owner = owner;
    this.slip = slip;
  }
}
