/*
 * Forwards a view click to a no-argument callback. If the callback given at construction was null,
 * the click does nothing.
 */
package app.cart4;

import android.view.View;

import app.callbacks.NoArgCallback;

public final class InvokeHolderClickListener implements View.OnClickListener {

    public final NoArgCallback listener;

    public InvokeHolderClickListener(NoArgCallback invokeHolder) {
        listener = invokeHolder;
    }

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            listener.onEvent();
        }
    }
}
