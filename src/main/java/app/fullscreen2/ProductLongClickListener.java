/*
 * Runs the fragment's product action for the shown item on a long press, passing true where the
 * wishlist tap passes false.
 */
package app.fullscreen2;

import android.view.View;

public final class ProductLongClickListener implements View.OnLongClickListener {

    private final ProductPageFragment fragment;

    public ProductLongClickListener(ProductPageFragment fragment) {
        this.fragment = fragment;
    }

    // ------------------------------------------------------------------
    // onLongClick
    // ------------------------------------------------------------------

    @Override
    public boolean onLongClick(View v) {
        final ProductPageFragment f = fragment;
        ProductPageFragment.handleProductAction(f, f.catalogueItem, true);
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
