/*
 * Lowers the quantity held as text in clarityHint, with empty text read as 1. Values of 2 or more
 * drop by one and lower values are written back unchanged, so "3" becomes "2" and "1" stays "1".
 */
package app.fullscreen2;

import android.view.View;

public final class QuantityDecrementListener implements View.OnClickListener {
    public final SelectionFragment fragment;

    public QuantityDecrementListener(SelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int qty = 1;
        if (!fragment.clarityHint.getText().toString().isEmpty()) {
            qty = Integer.parseInt(fragment.clarityHint.getText().toString());
        }
        if (qty >= 2) qty--;
        fragment.clarityHint.setText("" + qty);
    }
}
