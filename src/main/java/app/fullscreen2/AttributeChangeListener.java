/*
 * Handles a choice in one generic attribute selector. It stores a non-empty chosen name on the
 * attribute and forwards the index to the fragment's selectOption under the attribute's own key.
 * When the refresh setting is on, it asks the variant panel to refetch for the selection position
 * whose short code matches the attribute code, if that position is flagged for API recall in a
 * design-master session. The fragment's visible flag guards the refetch: the first match clears
 * it, so later matches in the loop, and later calls, skip it until visible is true again.
 */
package app.fullscreen2;

import app.catalogue.model.CatalogueItem;
import app.presenter.ButtonSelector;
import app.util3.AppSession;

public final class AttributeChangeListener implements ButtonSelector.ItemSelectListener {
    public final SelectionFragment fragment;
    public final CatalogueItem.OptionList attribute;
    public final CatalogueItem product;

    public AttributeChangeListener(SelectionFragment fragment, CatalogueItem.OptionList attribute, CatalogueItem product) {
        this.fragment = fragment;
        this.attribute = attribute;
        this.product = product;
    }

    @Override
    public final void onItemSelected(int index, String name) {
        // An empty name keeps the previously stored selectedValue, but the index is still
        // forwarded below.
        if (!name.isEmpty()) {
            attribute.selectedValue = name;
        }
        fragment.selectOption(attribute.attributeKey, index, attribute);

        if (AppSession.getInstance().settings.get("refresh_fsv_on_catalogue_pressed")
                .equalsIgnoreCase("Yes")) {
            for (int i = 0; i < product.selectionPosition.size(); i++) {
                if (product.selectionPosition.get(i).shortCode.equals(attribute.attributeCode)
                        && product.selectionPosition.get(i).recallApiOnChange.equals("1")
                        && fragment.visible
                        && AppSession.getInstance().designType.equalsIgnoreCase("design_master")) {
                    fragment.visible = false;
                    fragment.variantPanel.updateSelection(
                            product.selectionPosition.get(i).shortCode,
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
