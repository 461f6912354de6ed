package app.fullscreen2;

import android.view.View;

import app.catalogue.model.CatalogueItem;

/**
 * Opens the size option sheet only when the product has more than one size. A single size leaves
 * nothing to choose, unlike the karat and weight openers, which need only one entry.
 */
public final class SizeOpenListener implements View.OnClickListener {
    public final SelectionFragment fragment;
    public final CatalogueItem product;

    public SizeOpenListener(SelectionFragment fragment, CatalogueItem product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public final void onClick(View v) {
        if (product.selectionSizeCatalogue.size() > 1) {
            fragment.showOptionSheet("selectedSize", product.selectionSizeCatalogue, fragment.sizeIndex, null, null);
        }
    }
}
