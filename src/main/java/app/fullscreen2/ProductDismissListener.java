/*
 * When the attached dialog is dismissed, asks the fragment to refresh the given product, so the
 * page redraws that item after the dialog closes.
 */
package app.fullscreen2;

import app.catalogue.model.CatalogueItem;
import app.ui.dialogs.AlertDialogBuilder;

public final class ProductDismissListener implements AlertDialogBuilder.DismissListener {

    private final ProductPageFragment fragment;
    private final CatalogueItem product;

    public ProductDismissListener(ProductPageFragment fragment, CatalogueItem product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void onDismiss() {
        fragment.refreshItem(product);
    }
}
