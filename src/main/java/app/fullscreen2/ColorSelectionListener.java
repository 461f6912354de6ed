/*
 * Handles a color choice: it stores a non-empty chosen name on the attribute and forwards the
 * index to the fragment's selectOption.
 */
package app.fullscreen2;

import app.catalogue.model.CatalogueItem;
import app.presenter.ButtonSelector;

public final class ColorSelectionListener implements ButtonSelector.ItemSelectListener {
    public final SelectionFragment fragment;
    public final CatalogueItem.OptionList attribute;

    public ColorSelectionListener(SelectionFragment fragment, CatalogueItem.OptionList attribute) {
        this.fragment = fragment;
        this.attribute = attribute;
    }

    @Override
    public final void onItemSelected(int index, String name) {
        if (!name.isEmpty()) {
            attribute.selectedValue = name;
        }
        // The key is the fixed "cc" rather than attribute.attributeKey.
        fragment.selectOption("cc", index, attribute);
    }
}
