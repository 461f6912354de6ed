/*
 * Runs the stored NoArgCallback on every click of the view it is attached to. The clicked view
 * argument is not used.
 */
package app.cart5;

import android.view.View;

import app.callbacks.NoArgCallback;

public final class ButtonClickListener implements View.OnClickListener {
    public final NoArgCallback callback;

    public ButtonClickListener(NoArgCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.callback.onEvent();
    }
}
