package screen;

import android.content.res.Resources;

/** Facts about the device screen. */
public final class ScreenMetrics {
    private ScreenMetrics() {
    }

    /** Pixels per density-independent pixel. */
    public static float dpScale() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
