/*
 * Runnable posted after a price rise is shown. When it runs, it restores the holder's price text
 * to opaque black.
 */
package app.adapters;

public final class ResetPriceUpRunnable implements Runnable {
    public final PriceListAdapter.PriceViewHolder priceViewHolder;

    public ResetPriceUpRunnable(PriceListAdapter.PriceViewHolder priceViewHolder) {
        this.priceViewHolder = priceViewHolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.priceViewHolder.nameView.setTextColor(-16777216);
    }
}
