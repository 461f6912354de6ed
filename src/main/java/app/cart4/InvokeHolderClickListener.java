package app.cart4;

import android.view.View;

public final class InvokeHolderClickListener implements View.OnClickListener {

    public final CartShortlistFragment.InvokeHolder listener;

    public InvokeHolderClickListener(CartShortlistFragment.InvokeHolder invokeHolder) {
        listener = invokeHolder;
    }

    @Override
    public final void onClick(View view) {
        // With a null holder the click does nothing instead of throwing.
        if (listener != null) {
            listener.onEvent();
        }
    }
}
