/*
 * Posted by GoldRateAdapter 2000 ms after a highlight row's ask text turns green on a rise, unless
 * skipFlash is set; it sets that text back to black.
 */
package app.bralania;

import android.graphics.Color;

public final class ClearBuyRowColorTask implements Runnable {
    public final GoldRateAdapter.HighlightViewHolder holder;

    public ClearBuyRowColorTask(GoldRateAdapter.HighlightViewHolder holder) {
        super();
        this.holder = holder;
    }

    // Resets the change colour after the flash.
    @Override
    public final void run() {
        holder.changeView.setTextColor(Color.BLACK);
    }
}
