package app.bralania;

/**
 * Posted by GoldRateAdapter 2000 ms after a full row's ask text turns red on a fall; it restores
 * the stored text colour and, while the adapter is horizontal, the stored box background.
 */
public final class RestoreHighSellColorTask implements Runnable {
    public final GoldRateAdapter.FullRateViewHolder holder;
    public final int colorFg;
    public final int colorBg;

    public RestoreHighSellColorTask(GoldRateAdapter.FullRateViewHolder viewHolder, int fgColor, int bgColor) {
        super();
        this.holder = viewHolder;
        this.colorFg = fgColor;
        this.colorBg = bgColor;
    }

    // Restores the default sell colours after the flash.
    @Override
    public final void run() {
        GoldRateAdapter.FullRateViewHolder viewHolder = this.holder;
        viewHolder.changeView.setTextColor(this.colorFg);
        // horizontal is read when the task runs, not when it was posted, so a style switch in
        // between changes whether the background is reset.
        if (viewHolder.adapter.horizontal) {
            viewHolder.changeView.setBackgroundColor(this.colorBg);
        }
    }
}
