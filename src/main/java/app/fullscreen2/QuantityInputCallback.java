/*
 * Writes the submitted quantity into the fragment's quantity field. It then parses the field as an
 * int after AppUtils.toDecimalString, but discards the result and only prints a failure.
 */
package app.fullscreen2;

import app.ui.dialogs.QuantityInputSheet;
import app.util3.AppUtils;

public final class QuantityInputCallback implements QuantityInputSheet.SubmitListener {

    private final QuantityEditClickListener clickListener;

    public QuantityInputCallback(QuantityEditClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSubmit(String quantityInputString) {
        ProductPageFragment fragment = clickListener.fragment;
        fragment.quantityInput.setText(quantityInputString);
        try {
            Integer.parseInt(AppUtils.toDecimalString(fragment.quantityInput.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
