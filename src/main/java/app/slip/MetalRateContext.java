/*
 * Bundles the owning fragment and slip that MetalRateListener uses and passes on when recomputing
 * totals.
 */
package app.slip;

import com.evravan.jewelflowpro.common.models.SlipData;

public final class MetalRateContext {
  public final PrintSlipFragment2 owner;
  public final SlipData slip;

  public MetalRateContext(PrintSlipFragment2 owner, SlipData slip) {
    this.owner = owner;
    this.slip = slip;
  }
}
