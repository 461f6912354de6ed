package app.cart4;

import app.ui.dialogs.AlertDialogBuilder;

/**
 * Dialog listener: confirm refreshes the fragment's cart state; cancel changes nothing.
 */
public final class CartRefreshCallback implements AlertDialogBuilder.ButtonListener {

    public final CartShortlistFragment fragment;

    public CartRefreshCallback(CartShortlistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        CartShortlistFragment.refreshCartState(this.fragment);
    }

    @Override
    public final void onCancel() {
    }
}
