/*
 * Media error listener that returns true for every error, which marks it handled so the completion
 * listener is not called.
 */
package app.homescreen;

import android.media.MediaPlayer;

public final class SuppressErrorListener implements MediaPlayer.OnErrorListener {

    @Override
    public final boolean onError(final MediaPlayer mediaPlayer, final int n, final int n2) {
        return true;
    }
}
