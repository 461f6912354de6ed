/*
 * Click listener whose onClick ignores every click; setting it still makes a view clickable.
 */
package app.homescreen;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public final void onClick(final View view) {
    }
}
