/*
 * Handles changes in the multi-select size selector. It removes duplicate sizes, joins them with
 * commas into lastSize, and on non-click calls with minimum orders enabled restores one remembered
 * size or the product default. With minimum orders off and at most one size, it acts as a
 * single-size pick and can refetch variants. Otherwise it hides the quantity/remarks container,
 * forwards the index, reapplies the product on non-click calls and rebuilds the item list.
 */
package app.fullscreen2;

import android.text.TextUtils;
import android.view.View;

import app.catalogue.model.CatalogueItem;
import app.catalogue.model.SelectionPosition;
import app.presenter.ButtonSelector;
import app.util3.AppSession;

import java.util.ArrayList;
import java.util.HashSet;

public final class SizeSelectionListener implements ButtonSelector.SelectionListener {
    public final SelectionFragment fragment;
    public final CatalogueItem product;
    public final ArrayList sizes;

    public SizeSelectionListener(SelectionFragment fragment, CatalogueItem product, ArrayList sizes) {
        this.fragment = fragment;
        this.product = product;
        this.sizes = sizes;
    }

    @Override
    public final void onSelectionChanged(int lastSelectedIndex, ArrayList<String> selectedValues, boolean isClick) {
        // Remove duplicates from the caller's list in place
        HashSet<String> uniqueValues = new HashSet<>(selectedValues);
        // HashSet keeps no order, so the list and lastSize may not follow the picking order; for
        // example, [S, M, S] becomes two entries in set order.
        selectedValues.clear();
        selectedValues.addAll(uniqueValues);
        fragment.lastSize = TextUtils.join(",", selectedValues);

        // selectedKeys still holds the previous call's selection at this point, because it is
        // replaced further down. A single previous key is restored, and null falls back to
        // product.defaultSize.
        if (fragment.selectedKeys != null && fragment.selectedKeys.size() == 1
                && !isClick && fragment.minOrderEnabled.equalsIgnoreCase("Yes")) {
            fragment.lastSize = fragment.selectedKeys.get(0);
            // If the size is not in the catalogue list, sizeIndex keeps its old value.
            for (int i = 0; i < product.selectionSizeCatalogue.size(); i++) {
                if (fragment.lastSize.equalsIgnoreCase(product.selectionSizeCatalogue.get(i))) {
                    fragment.sizeIndex = i;
                    break;
                }
            }
            // sizes is the shared list given at construction. It gains the size at most once and
            // then becomes the selector's selectedValues.
            if (!sizes.contains(fragment.lastSize)) sizes.add(fragment.lastSize);
            fragment.sizeSelector.selectedValues = sizes;
            fragment.sizeSelector.selectIndex(fragment.sizeIndex);
        } else if (fragment.selectedKeys == null && !isClick && fragment.minOrderEnabled.equalsIgnoreCase("Yes")) {
            fragment.lastSize = product.defaultSize;
            for (int i = 0; i < product.selectionSizeCatalogue.size(); i++) {
                if (fragment.lastSize.equalsIgnoreCase(product.selectionSizeCatalogue.get(i))) {
                    fragment.sizeIndex = i;
                    break;
                }
            }
            if (!sizes.contains(fragment.lastSize)) sizes.add(fragment.lastSize);
            fragment.sizeSelector.selectedValues = sizes;
            fragment.sizeSelector.selectIndex(fragment.sizeIndex);
        }

        // The new list holds exactly this call's deduplicated values, and later calls read it as
        // the previous selection.
        fragment.selectedKeys = new ArrayList<>();
        fragment.selectedKeys.addAll(selectedValues);

        // With exactly one key, its case-insensitive position in the catalogue replaces
        // lastSelectedIndex; for example, key [m] with catalogue [S, M, L] gives 1.
        int selectionIndex = lastSelectedIndex;
        if (fragment.selectedKeys.size() == 1) {
            for (int i = 0; i < product.selectionSizeCatalogue.size(); i++) {
                if (fragment.selectedKeys.get(0).equalsIgnoreCase(product.selectionSizeCatalogue.get(i))) {
                    selectionIndex = i;
                    break;
                }
            }
        }

        // Single-size mode: when nothing is chosen, size, gross weight and diamond weight revert
        // to the product defaults, and the default size's index is used.
        if (!fragment.minOrderEnabled.equalsIgnoreCase("Yes") && selectedValues.size() <= 1) {
            if (fragment.selectedKeys.size() == 0) {
                fragment.lastSize = product.defaultSize;
                fragment.grossWt2 = product.defaultGrossWt;
                fragment.diamondWeight = product.defaultDiamondWt;

                for (int i = 0; i < product.selectionSizeCatalogue.size(); i++) {
                    if (fragment.lastSize.equalsIgnoreCase(product.selectionSizeCatalogue.get(i))) {
                        selectionIndex = i;
                        break;
                    }
                }
            }

            fragment.qtyRemarksContainer.setVisibility(View.VISIBLE);
            fragment.selectOption("selectedSize", selectionIndex, null);

            if (AppSession.getInstance().settings.get("refresh_fsv_on_catalogue_pressed")
                    .equalsIgnoreCase("Yes")) {
                for (int i = 0; i < product.selectionPosition.size(); i++) {
                    SelectionPosition pos = product.selectionPosition.get(i);
                    if (pos.shortCode.equalsIgnoreCase("selection_size_catalogue")
                            && pos.recallApiOnChange.equals("1")
                            && AppSession.getInstance().designType.equalsIgnoreCase("design_master")) {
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
        } else {
            fragment.qtyRemarksContainer.setVisibility(View.GONE);
            if (isClick) {
                fragment.selectOption("selectedSize", selectionIndex, null);

            } else {
                fragment.selectOption("selectedSize", selectionIndex, null);
                // Only non-click calls reapply the product, with all eight strings empty.
                fragment.applyProductSelection(
                        product,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""
                );
            }
            // Runs in both multi-size cases, after selectOption, using the fragment's current
            // computedWeight.
            fragment.rebuildItemList(fragment.computedWeight);
        }
    }
}
