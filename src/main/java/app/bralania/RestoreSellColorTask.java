package app.bralania;

/**
 * Posted by GoldRateAdapter 2000 ms after a full row's bid text turns red on a fall; it restores
 * the stored text colour and, while the adapter is horizontal, the stored box background.
 */
public final class RestoreSellColorTask implements Runnable {
    public final GoldRateAdapter.FullRateViewHolder holder;
    public final int colorFg;
    public final int colorBg;

    /**
     * fgColor is the row's normal text colour and bgColor the boxed default background, both read
     * from the theme when the row was bound.
     */
    public RestoreSellColorTask(GoldRateAdapter.FullRateViewHolder viewHolder, int fgColor, int bgColor) {
        super();
        this.holder = viewHolder;
        this.colorFg = fgColor;
        this.colorBg = bgColor;
    }

    // Restores the default buy colours after the flash.
    @Override
    public final void run() {
        GoldRateAdapter.FullRateViewHolder viewHolder = this.holder;
        viewHolder.buyView.setTextColor(this.colorFg);
        if (viewHolder.adapter.horizontal) {
            viewHolder.buyView.setBackgroundColor(this.colorBg);
        }
    }
}
