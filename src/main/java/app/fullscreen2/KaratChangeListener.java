/*
 * Handles a karat choice. A negative index with a non-empty name stores that name as fineTypeId,
 * and the index goes to selectOption under "karat". With the refresh setting on, the variant panel
 * refetches for each karat selection position that is flagged for API recall in design-master
 * sessions.
 */
package app.fullscreen2;

import app.catalogue.model.CatalogueItem;
import app.catalogue.model.SelectionPosition;
import app.presenter.ButtonSelector;
import app.util3.AppSession;

public final class KaratChangeListener implements ButtonSelector.ItemSelectListener {
    public final SelectionFragment fragment;
    public final CatalogueItem product;

    public KaratChangeListener(SelectionFragment fragment, CatalogueItem product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public final void onItemSelected(int index, String name) {
        if (index < 0 && !name.isEmpty()) fragment.fineTypeId = name;

        // fineTypeId is assigned before selectOption and the refetch, so with a negative index
        // both see the name just stored.
        fragment.selectOption("karat", index, null);

        if (AppSession.getInstance().settings.get("refresh_fsv_on_catalogue_pressed")
                .equalsIgnoreCase("Yes")) {
            for (int i = 0; i < product.selectionPosition.size(); i++) {
                SelectionPosition pos = product.selectionPosition.get(i);
                if (pos.shortCode.equalsIgnoreCase("selection_karat_catalogue")
                        && pos.recallApiOnChange.equals("1")
                        && AppSession.getInstance().designType.equalsIgnoreCase("design_master")) {
                    // The whole current selection is sent, including attributes, weight, size and
                    // color, not only the karat.
                    fragment.variantPanel.updateSelection(
                            pos.shortCode,
                            fragment.attributeList,
                            fragment.grossWt2,
                            fragment.fineTypeId,
                            fragment.lastSize,
                            fragment.colorText2
                    );
                }
            }
        }
    }
}
