package app.cart5;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final CartShortlistFragment.ActionHandler callback;

    public ActionClickListener(CartShortlistFragment.ActionHandler callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // With no callback, a click does nothing.
        if (this.callback != null) {
            this.callback.onEvent();
        }
    }
}
