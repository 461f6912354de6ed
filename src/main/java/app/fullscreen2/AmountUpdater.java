/*
 * Computes the total amount shown in bigTotalWtView as unit price times pieces times quantity. The
 * price is first normalized through AppUtils.toDecimalString and then parsed; an empty price
 * clears the view instead.
 */
package app.fullscreen2;

import app.util3.AppSession;
import app.util3.AppUtils;

public final class AmountUpdater {
    public final SelectionFragment fragment;
    public final String price;

    public AmountUpdater(SelectionFragment fragment, String price) {
        this.fragment = fragment;
        this.price = price;
    }

    public final void updateAmount(int qty, int pieces) {
        if (price.isEmpty()) {
            fragment.bigTotalWtView.setText("");
            return;
        }
        double totalForOne = Double.parseDouble(AppUtils.toDecimalString(price));
        // Example: price "12.5", pieces 2, qty 3 gives 12.5 * 6 = 75.0 before it goes to
        // formatStringDigits with the gwt_decimal_count setting.
        double amount = totalForOne * (pieces * qty);
        fragment.bigTotalWtView.setText(com.google.gson.internal.b_2.formatStringDigits(
                String.valueOf(amount),
                AppSession.getInstance().settings.get("gwt_decimal_count")
        ));
    }
}
