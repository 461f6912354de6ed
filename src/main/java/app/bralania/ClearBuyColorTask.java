/*
 * Posted by RateListAdapter 2000 ms after it turns a row's change text red for a falling value; it
 * sets that text back to black.
 */
package app.bralania;

import android.graphics.Color;

public final class ClearBuyColorTask implements Runnable {
    public final RateListAdapter.RateViewHolder holder;

    /**
     * Keeps the holder whose change text is reset, which is whatever row that holder shows when
     * the task runs.
     */
    public ClearBuyColorTask(RateListAdapter.RateViewHolder holder) {
        super();
        this.holder = holder;
    }

    // Resets the change colour after the flash.
    @Override
    public final void run() {
        holder.changeView.setTextColor(Color.BLACK);
    }
}
