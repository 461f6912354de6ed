/*
 * Raises the quantity held as text in clarityHint, with empty text read as 1, so the first tap on
 * an empty field shows "2". Non-numeric text throws NumberFormatException.
 */
package app.fullscreen2;

import android.view.View;

public final class QuantityIncrementListener implements View.OnClickListener {
    public final SelectionFragment fragment;

    public QuantityIncrementListener(SelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int qty = 1;
        if (!fragment.clarityHint.getText().toString().isEmpty()) {
            qty = Integer.parseInt(fragment.clarityHint.getText().toString());
        }
        qty++;
        fragment.clarityHint.setText("" + qty);
    }
}
