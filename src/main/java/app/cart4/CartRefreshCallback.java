package app.cart4;

import app.ui.dialogs.AlertDialogBuilder;

/**
 * Dialog listener for "transfer all to cart": confirm moves every shortlist product to the cart;
 * cancel changes nothing.
 */
public final class CartRefreshCallback implements AlertDialogBuilder.ButtonListener {

    public final CartShortlistFragment fragment;

    public CartRefreshCallback(CartShortlistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositive() {
        CartShortlistFragment.moveAllItems(this.fragment, "temp_wishlist", "temp_cart");
    }

    @Override
    public final void onNegative() {
    }
}
