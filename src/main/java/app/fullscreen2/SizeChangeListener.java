/*
 * Handles a single size choice. A negative index with a non-empty name stores that name as
 * lastSize, and the index goes to selectOption under "selectedSize". With the refresh setting on,
 * the variant panel refetches for each size selection position that is flagged for API recall in
 * design-master sessions.
 */
package app.fullscreen2;

import app.catalogue.model.CatalogueItem;
import app.catalogue.model.SelectionPosition;
import app.presenter.ButtonSelector;
import app.util3.AppSession;

public final class SizeChangeListener implements ButtonSelector.ItemSelectListener {
    public final SelectionFragment fragment;
    public final CatalogueItem product;

    public SizeChangeListener(SelectionFragment fragment, CatalogueItem product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public final void onItemSelected(int index, String name) {
        if (index < 0 && !name.isEmpty()) fragment.lastSize = name;

        // lastSize is assigned before selectOption and the refetch, so both see a typed size when
        // the index is negative.
        fragment.selectOption("selectedSize", index, null);

        if (AppSession.getInstance().settings.get("refresh_fsv_on_catalogue_pressed")
                .equalsIgnoreCase("Yes")) {
            for (int i = 0; i < product.selectionPosition.size(); i++) {
                SelectionPosition pos = product.selectionPosition.get(i);
                if (pos.shortCode.equalsIgnoreCase("selection_size_catalogue")
                        && pos.recallApiOnChange.equals("1")
                        && AppSession.getInstance().designType.equalsIgnoreCase("design_master")) {
                    // The full current selection is sent along with the size position's short
                    // code.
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
