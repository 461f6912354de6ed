package app.design;

import app.catalogue.model.CatalogueItem;
import app.ui.dialogs.AlertDialogBuilder;

/**
 * The buttons of the dialog that asks before a product leaves the named wishlist the grid shows:
 * the positive one takes it out, the negative one keeps it.
 */
public final class RemoveFromCartListener implements AlertDialogBuilder.ButtonListener {
    public final MatrixFragment fragment;
    public final CatalogueItem item;

    public RemoveFromCartListener(MatrixFragment fragment, CatalogueItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onNegative() {
    }

    @Override
    public void onPositive() {
        fragment.loadStockForItem(item);
    }
}
