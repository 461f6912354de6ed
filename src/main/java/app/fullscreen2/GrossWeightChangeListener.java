/*
 * Reacts to a gross weight choice. In design-master catalogues with weight-based minimum orders
 * and the stepper setting on, choosing a different weight first asks for confirmation, because
 * accepting resets and reloads the pager adapter. Otherwise it looks up the minimum order for the
 * weight and rewrites the minimum-order label. It then records the weight through selectOption and
 * either refetches variants or resets the quantity field, depending on settings.
 */
package app.fullscreen2;

import android.view.View;

import app.R;
import app.catalogue.model.CatalogueItem;
import app.catalogue.model.SelectionPosition;
import app.presenter.ButtonSelector;
import theme.ThemeColors;
import app.ui.dialogs.AlertDialogBuilder;
import app.cart.ui2.ProductPagerAdapter;
import app.util3.AppSession;

public final class GrossWeightChangeListener implements ButtonSelector.ItemSelectListener {
    public final SelectionFragment fragment;
    public final CatalogueItem product;

    public GrossWeightChangeListener(SelectionFragment fragment, CatalogueItem product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public final void onItemSelected(final int index, String name) {
        // The dialog is only shown when the new weight differs from grossWt2, so re-selecting the
        // current weight takes the normal path below.
        if (product.moqType.equalsIgnoreCase("product_weight")
                && !fragment.grossWt2.equalsIgnoreCase(product.selectionMultipleGrossWt.get(index))
                && AppSession.getInstance().settings
                .get("show_qty_stepper_in_fsv_incase_multi_select_size_fsv_dm")
                .equalsIgnoreCase("Yes")
                && fragment.catalogueType.equalsIgnoreCase("design_master")) {
            AlertDialogBuilder builder = AlertDialogBuilder.create(fragment.getActivity());
            builder.setTitle("", false);
            builder.setMessage(
                    "Are you sure you want to change the weight selection, "
                            + "All other selection will be reset to default",
                    true
            );
            builder.setPositiveButton(fragment.getString(R.string.yes), true);
            builder.setNegativeButton(fragment.getString(R.string.no), true);
            builder.showCloseButton = Boolean.FALSE;
            builder.setColors(
                    ThemeColors.getColor("btn_primary_color"),
                    ThemeColors.getColor("btn_primary_foreground_color"),
                    ThemeColors.getColor("btn_primary_color"),
                    ThemeColors.getColor("btn_primary_foreground_color")
            );
            builder.iconType = 4;
            builder.buttonListener = new AlertDialogBuilder.ButtonListener() {
                @Override
                public final void onPositive() {
                    // The weight is committed only on confirmation. fragment.adapter is cleared,
                    // and the pager adapter reloads with resetSelection set and the new weight.
                    fragment.grossWt2 = product.selectionMultipleGrossWt.get(index);
                    fragment.adapter = null;
                    ProductPagerAdapter pagerAdapter = fragment.variantPanel.pagerAdapter;
                    String grossWt = fragment.grossWt2;
                    pagerAdapter.resetSelection = true;
                    pagerAdapter.grossWt = grossWt;
                    pagerAdapter.reload();
                }

                @Override
                public final void onNegative() {
                    // Moves the selector back to the weight still held in grossWt2, which undoes
                    // the visual change.
                    fragment.firstSelector.selectValue(fragment.grossWt2);
                }
            };
            builder.show();
            // After the dialog, the minimum-order, selectOption and refresh steps below are
            // skipped for this selection, whichever button is pressed.
            return;
        }

        // Weights are compared as numbers, so "5.0" matches "5", and the first matching moqData
        // entry wins. If no entry matches, minOrderValue keeps its previous value.
        for (int i = 0; i < product.moqData.size(); i++) {
            if (Double.parseDouble(product.moqData.get(i).weightVariant)
                    == Double.parseDouble(product.selectionMultipleGrossWt.get(index))) {
                fragment.minOrderValue = Double.parseDouble(product.moqData.get(i).moqValue);
                break;
            }
        }

        // A weight-based minimum is formatted with gwt_decimal_count. A piece-based minimum is
        // cast to int, so 12.7 shows as 12. Any other moq type hides the label.
        if (product.moqType.equalsIgnoreCase("product_weight")) {
            fragment.minOrderText.setText(
                    "Minimum Order Wt ("
                            + product.selectionMultipleGrossWt.get(index)
                            + " gms STCB) : "
                            + com.google.gson.internal.b_2.formatDecimalsWithDigits(
                            AppSession.getInstance().settings.get("gwt_decimal_count"),
                            fragment.minOrderValue
                    )
                            + " gms"
            );
        } else if (product.moqType.equalsIgnoreCase("product_piece")) {
            fragment.minOrderText.setText(
                    "Minimum Order Pcs ("
                            + product.selectionMultipleGrossWt.get(index)
                            + " gms SC99) : "
                            + (int) fragment.minOrderValue
                            + " pcs"
            );
        } else {
            fragment.minOrderText.setVisibility(View.GONE);
        }

        // With a negative index, a non-empty name is stored directly as grossWt2 before
        // selectOption runs.
        if (index < 0 && !name.isEmpty()) fragment.grossWt2 = name;

        fragment.selectOption("grossWt", index, null);

        // When the refresh setting is on, the quantity-reset branch is never checked. The refetch
        // runs once for each multiple-gross-weight position that is flagged for API recall, in
        // design-master sessions, and it passes the full current selection.
        if (AppSession.getInstance().settings.get("refresh_fsv_on_catalogue_pressed")
                .equalsIgnoreCase("Yes")) {
            for (int i = 0; i < product.selectionPosition.size(); i++) {
                SelectionPosition pos = product.selectionPosition.get(i);
                if (pos.shortCode.equalsIgnoreCase("selection_multiple_grosswt")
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
        } else if (AppSession.getInstance().settings
                .get("fsv_reset_qty_default_on_multiple_gross_wt_change")
                .equalsIgnoreCase("Yes")) {
            // Quantity reset: for each matching position, the field is set to the panel's
            // selectedQuantity when that is positive, and to "1" otherwise.
            for (int i = 0; i < product.selectionPosition.size(); i++) {
                SelectionPosition pos = product.selectionPosition.get(i);
                if (pos.shortCode.equalsIgnoreCase("selection_multiple_grosswt")) {
                    if (fragment.variantPanel.selectedQuantity > 0) {
                        fragment.variantPanel.quantityInput.setText(
                                "" + fragment.variantPanel.selectedQuantity
                        );
                    } else {
                        fragment.variantPanel.quantityInput.setText("1");
                    }
                }
            }
        }
    }
}
