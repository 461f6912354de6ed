/*
 * Pairs the fragment with the slip it was created for; updateTotals assigns one to each new item
 * adapter.
 */
package app.slip;

import com.evravan.jewelflowpro.common.models.SlipData;

public final class SlipAdapterListener
{
    public final PrintSlipFragment fragment;
    public final SlipData slip;

    public SlipAdapterListener(PrintSlipFragment fragment, SlipData slip)
    {
        this.fragment = fragment;
        this.slip = slip;
    }


}
