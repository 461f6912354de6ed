package app.fullscreen2;

import android.view.View;

import app.catalogue.model.CatalogueItem;

/**
 * Opens the karat option sheet with the product's karat list and the current karatIndex, but only
 * when that list is non-empty.
 */
public final class KaratOpenListener implements View.OnClickListener {
    public final SelectionFragment fragment;
    public final CatalogueItem product;

    public KaratOpenListener(SelectionFragment fragment, CatalogueItem product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public final void onClick(View v) {
        if (product.selectionKaratCatalogue.size() > 0) {
            fragment.showOptionSheet("karat", product.selectionKaratCatalogue, fragment.karatIndex, null, null);
        }
    }
}
