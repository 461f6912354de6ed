package app.design;

import app.catalogue.model.CatalogueItem;
import app.ui.dialogs.AlertDialogBuilder;

/** The "remove from wishlist" confirmation of a matrix product: yes takes the product out of the named wishlist. */
public final class RemoveFromCartListener implements AlertDialogBuilder.ButtonListener {
    public final MatrixFragment fragment;
    public final CatalogueItem item;

    public RemoveFromCartListener(MatrixFragment fragment, CatalogueItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onPositive() {
        fragment.loadStockForItem(item);
    }

    @Override
    public void onNegative() {
    }
}
