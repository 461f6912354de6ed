/*
 * A click listener that does nothing with the clicks it receives.
 */
package app.util3;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // intentionally empty
    }
}
