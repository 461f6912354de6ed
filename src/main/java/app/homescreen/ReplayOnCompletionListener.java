/*
 * Media completion listener that restarts the home fragment's videoView when playback ends, so the
 * video loops.
 */
package app.homescreen;

import android.media.MediaPlayer;

public final class ReplayOnCompletionListener implements MediaPlayer.OnCompletionListener {

    public final HomeFragment homeFragment;

    public ReplayOnCompletionListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        this.homeFragment.videoView.start();
    }
}
