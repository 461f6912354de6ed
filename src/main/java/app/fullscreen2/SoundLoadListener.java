/*
 * Records on the fragment whether a SoundPool sample finished loading.
 */
package app.fullscreen2;

import android.media.SoundPool;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    /**
     * Every load callback overwrites soundLoaded, so with several samples the flag reflects only
     * the latest one.
     */
    private final ProductPageFragment fragment;

    public SoundLoadListener(ProductPageFragment fragment) {
        this.fragment = fragment;
    }

    // ------------------------------------------------------------------
    // onLoadComplete
    // ------------------------------------------------------------------

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // status 0 = success; any other value is an error code.
        fragment.soundLoaded = (status == 0);
    }
}
