package stories;

import android.app.Activity;

/** Holds the screen that opened a list, for the rows' taps to call back into. */
public final class ActivityStoriesBinding {
    public final Activity activity;

    public ActivityStoriesBinding(Activity activity) {
        this.activity = activity;
    }
}
