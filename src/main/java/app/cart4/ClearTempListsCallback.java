/*
 * Dialog listener whose confirm moves every item from the cart to the shortlist through the
 * fragment; cancel does nothing.
 */
package app.cart4;

import app.ui.dialogs.AlertDialogBuilder;

public final class ClearTempListsCallback implements AlertDialogBuilder.ButtonListener {

    public final CartShortlistFragment fragment;

    public ClearTempListsCallback(CartShortlistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositive() {
        // The source table comes first, then the target table.
        CartShortlistFragment.moveAllItems(this.fragment, "temp_cart", "temp_wishlist");
    }

    @Override
    public final void onNegative() {
    }
}
