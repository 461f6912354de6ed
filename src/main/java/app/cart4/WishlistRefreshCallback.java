/*
 * Dialog listener that, on confirm, asks the fragment to refresh its cart state; cancel does
 * nothing.
 */
package app.cart4;

import app.ui.dialogs.AlertDialogBuilder;

public final class WishlistRefreshCallback implements AlertDialogBuilder.ButtonListener {

    public final CartShortlistFragment fragment;

    public WishlistRefreshCallback(CartShortlistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositive() {
        CartShortlistFragment.refreshCartState(this.fragment);
    }

    @Override
    public final void onNegative() {
    }
}
