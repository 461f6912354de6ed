/*
 * Callback that MediaAdapter passes to VideoPlayerFactory.createPlayer for one row; invoking it
 * hides that row's progress bar and shows its PlayerView.
 */
package app.cart.ui2;

import kotlin.Unit;

public final class PlayerReadyCallback implements kotlin.jvm.functions.Function0<Unit> {

    public final MediaAdapter.MediaViewHolder holder;

    public PlayerReadyCallback(MediaAdapter.MediaViewHolder mediaViewHolder) {
        this.holder = mediaViewHolder;
    }

    @Override
    public final Unit invoke() {
        this.holder.progressBar.setVisibility(8);
        this.holder.playerView.setVisibility(0);
        return Unit.INSTANCE;
    }
}
