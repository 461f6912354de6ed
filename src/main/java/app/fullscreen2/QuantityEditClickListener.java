/*
 * Opens a QuantityInputSheet prefilled with the fragment's current quantity text. The entered
 * value comes back through QuantityInputCallback, which writes it into the same field.
 */
package app.fullscreen2;

import android.view.View;

import app.ui.dialogs.QuantityInputSheet;

public final class QuantityEditClickListener implements View.OnClickListener {

    /**
     * Package-private so that QuantityInputCallback can reach the fragment through this listener.
     */
    final ProductPageFragment fragment;

    public QuantityEditClickListener(ProductPageFragment fragment) {
        this.fragment = fragment;
    }

    // ------------------------------------------------------------------
    // onClick
    // ------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        ProductPageFragment f = fragment;
        QuantityInputSheet dialog = QuantityInputSheet.create(f.hostActivity);
        dialog.initialText = f.quantityInput.getText().toString();
        dialog.listener = new QuantityInputCallback(this);
        dialog.show();
    }
}
