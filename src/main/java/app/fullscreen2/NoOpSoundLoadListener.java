/*
 * A SoundPool load callback that ignores the result. It never reads or changes the fragment it
 * holds.
 */
package app.fullscreen2;

import android.media.SoundPool;

public final class NoOpSoundLoadListener implements SoundPool.OnLoadCompleteListener {

    private final ProductPageFragment fragment;

    public NoOpSoundLoadListener(ProductPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Load results are ignored.
    }
}
