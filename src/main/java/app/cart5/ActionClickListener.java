/*
 * Turns a NoArgCallback into a view click listener. Each click runs the callback, and clicks are
 * ignored when no callback was given.
 */
package app.cart5;

import android.view.View;

import app.callbacks.NoArgCallback;

public final class ActionClickListener implements View.OnClickListener {
    public final NoArgCallback callback;

    public ActionClickListener(NoArgCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (this.callback != null) {
            this.callback.onEvent();
        }
    }
}
