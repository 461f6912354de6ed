package app.cart.ui2;

import Dd.n_2;

/**
 * Handed to createPlayer by MediaAdapter. It hides the progress bar and shows the player view that
 * binding left invisible.
 */
public final class PlayerReadyCallback implements Rd.a_2 {

    public final MediaAdapter.MediaViewHolder holder;

    public PlayerReadyCallback(MediaAdapter.MediaViewHolder mediaViewHolder) {
        this.holder = mediaViewHolder;
    }

    @Override
    public final Object invoke() {
        this.holder.progressBar.setVisibility(8);
        this.holder.playerView.setVisibility(0);
        return n_2.a;
    }
}
