package app.matrix.coroutines;

import app.ui.dialogs.AlertDialogBuilder;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

/** Answers the matrix's edit-filter warning: Yes opens the filter screen, No keeps the grid. */
public final class AvailableFilterListener implements AlertDialogBuilder.ButtonListener {
    public final MatrixActivity activity;

    public AvailableFilterListener(MatrixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        new FilterClickListener(activity, 1).onClick(null);
    }

    @Override
    public void onNegative() {
    }
}
