/*
 * Turns a click on any view into a call to the held cart action holder's onAction, without using
 * the clicked view.
 */
package app.cart4;

import android.view.View;

public final class ActionHolderClickListener implements View.OnClickListener {

    public final CartShortlistFragment.ActionHolder holder;

    public ActionHolderClickListener(CartShortlistFragment.ActionHolder actionHolder) {
        holder = actionHolder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.onAction();
    }
}
