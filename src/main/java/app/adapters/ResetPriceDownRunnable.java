/*
 * Runnable posted after a price drop is shown. When it runs, it sets the holder's price text back
 * to opaque black.
 */
package app.adapters;

public final class ResetPriceDownRunnable implements Runnable {
    public final PriceListAdapter.PriceViewHolder priceViewHolder;

    public ResetPriceDownRunnable(PriceListAdapter.PriceViewHolder priceViewHolder) {
        this.priceViewHolder = priceViewHolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.priceViewHolder.nameView.setTextColor(-16777216);
    }
}
