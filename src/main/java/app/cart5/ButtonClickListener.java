package app.cart5;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final CartShortlistFragment.ButtonHandler callback;

    public ButtonClickListener(CartShortlistFragment.ButtonHandler callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The callback must be set; a null callback throws on click.
        this.callback.trigger();
    }
}
