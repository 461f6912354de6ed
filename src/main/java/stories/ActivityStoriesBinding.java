package stories;

import android.app.Activity;

/** Holds the screen that a helper works for: the slip printer's Sunmi job, the QR scanner, the distributor list. */
public final class ActivityStoriesBinding {
    public final Activity activity;

    public ActivityStoriesBinding(Activity activity) {
        this.activity = activity;
    }
}
