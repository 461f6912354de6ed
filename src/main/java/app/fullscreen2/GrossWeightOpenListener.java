/*
 * Opens the gross weight option sheet, preselecting grossWtIndex, when the product has at least
 * one weight. busy is cleared on every tap, even when no sheet opens.
 */
package app.fullscreen2;

import android.view.View;

import app.catalogue.model.CatalogueItem;

public final class GrossWeightOpenListener implements View.OnClickListener {
    public final SelectionFragment fragment;
    public final CatalogueItem product;

    public GrossWeightOpenListener(SelectionFragment fragment, CatalogueItem product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public final void onClick(View v) {
        fragment.busy = false;
        if (product.selectionMultipleGrossWt.size() > 0) {
            fragment.showOptionSheet("grossWt", product.selectionMultipleGrossWt, fragment.grossWtIndex, null, null);
        }
    }
}
