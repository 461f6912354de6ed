package app.matrix.coroutines;

import app.ui.dialogs.AlertDialogBuilder;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import dialogs.CartTotalDialog;

/** Answers the matrix's "items already in the cart" warning: Continue goes on to the cart totals. */
public final class SoldFilterListener implements AlertDialogBuilder.ButtonListener {
    public final MatrixActivity activity;

    public SoldFilterListener(MatrixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        new CartTotalDialog(activity);
    }

    @Override
    public void onNegative() {
    }
}
