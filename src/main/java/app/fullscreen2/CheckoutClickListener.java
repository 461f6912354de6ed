/*
 * Decides whether tapping checkout adds the current variant to the cart, opens the multi-select
 * dialog, or blocks with a minimum-order toast. The current page's SelectionFragment supplies the
 * selected keys and the multi-select and min-order flags. Multi-select mode is checked first, then
 * min-order, then the default key-count rule. The min-order check finds a minimum in the product's
 * moqData by matching grossWt2. It compares that minimum with the fragment's totalPieces or
 * totalWeight, depending on moqType.
 */
package app.fullscreen2;

import android.view.View;
import android.widget.Toast;

import java.util.HashSet;

public final class CheckoutClickListener implements View.OnClickListener {

    private final ProductPageFragment fragment;

    public CheckoutClickListener(ProductPageFragment fragment) {
        this.fragment = fragment;
    }

    // ------------------------------------------------------------------
    // onClick
    // ------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        final ProductPageFragment f = fragment;

        SelectionFragment cartItem = f.getCurrentCartItem();

        // De-duplicate the selected-keys list.
        HashSet<String> hashSet = new HashSet<String>(cartItem.selectedKeys);
        // Duplicates collapse first, so ["a","a"] counts as one key and goes to addToCart rather
        // than the dialog. selectedKeys must be non-null, or the HashSet constructor throws.
        String[] selectedKeys = hashSet.toArray(new String[hashSet.size()]);

        // ----------------------------------------------------------------
        // Multi-select path
        // ----------------------------------------------------------------
        if (cartItem.multiSelectMode != null
                && cartItem.multiSelectMode.equalsIgnoreCase("Yes")) {

            // In multi-select mode, only two or more distinct keys open the dialog.
            if (selectedKeys != null && selectedKeys.length > 1) {
                ProductPageFragment.showMultiSelectDialog(f);
            } else {
                ProductPageFragment.addToCart(f);
            }
            return;
        }

        // ----------------------------------------------------------------
        // Min-order path
        // ----------------------------------------------------------------
        if (cartItem.minOrderEnabled != null
                && cartItem.minOrderEnabled.equalsIgnoreCase("Yes")) {

            // Look up the minimum order value from the product's priceSlabs list,
            // matching each slab's quantity against the item's grossWt2 value.
            double minOrderQty = 0;
            // With no moqData, or no weightVariant equal to grossWt2, the minimum stays 0. Any
            // non-negative total then passes the check below.
            if (f.catalogueItem.moqData != null
                    && f.catalogueItem.moqData.size() > 0) {

                for (int index = 0; index < f.catalogueItem.moqData.size(); index++) {
                    // Both strings are parsed on each pass. A non-numeric grossWt2 or
                    // weightVariant throws NumberFormatException out of onClick.
                    double currentWt = Double.parseDouble(cartItem.grossWt2);
                    double slabQty   = Double.parseDouble(
                            f.catalogueItem.moqData.get(index).weightVariant);

                    // The match uses exact double equality, so "2.50" matches "2.5" because both
                    // parse to 2.5. The first matching slab wins, and later slabs are not read.
                    if (slabQty == currentWt) {
                        minOrderQty = Double.parseDouble(
                                f.catalogueItem.moqData.get(index).moqValue);
                        break;
                    }
                }
            }

            // Compare the quantity type name (e.g. "product_piece" / "product_weight")
            // to decide which counter to use for the guard check.
            if (f.catalogueItem.moqType.equalsIgnoreCase("product_piece")) {
                // Total pieces must meet the minimum.
                if (f.totalPieces >= minOrderQty) {
                    // Reached when totalPieces is at least the minimum. With a minimum of 5, five
                    // pieces are added and four show the toast.
                    ProductPageFragment.addToCart(f);
                } else {
                    Toast.makeText(f.getActivity(),
                            "Total pcs should be greater then minimum order value",
                            Toast.LENGTH_LONG).show();
                }

            } else if (f.catalogueItem.moqType.equalsIgnoreCase("product_weight")) {
                // Total weight must meet the minimum.
                if (f.totalWeight >= minOrderQty) {
                    ProductPageFragment.addToCart(f);
                } else {
                    Toast.makeText(f.getActivity(),
                            "Your weight value should be greater than you moq value",
                            Toast.LENGTH_LONG).show();
                }

            } else {
                // Min-order type is neither product_piece nor product_weight; add freely.
                ProductPageFragment.addToCart(f);
            }

            // Returning keeps min-order items out of the key-count rule below, so they never reach
            // the multi-select dialog from here.
            return;
        }

        // ----------------------------------------------------------------
        // Default path: no multi-select, no min-order
        // ----------------------------------------------------------------
        if (selectedKeys != null && selectedKeys.length > 1) {
            // Same rule as multi-select mode: two or more distinct keys open the dialog, and
            // otherwise the item is added.
            ProductPageFragment.showMultiSelectDialog(f);
        } else {
            ProductPageFragment.addToCart(f);
        }
    }
}
