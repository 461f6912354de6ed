/*
 * Click listener that dismisses the AlertDialog passed to its constructor whenever any view it is
 * attached to is clicked.
 */
package app.order.listeners;

import android.app.AlertDialog;
import android.view.View;

public final class DismissAlertButtonListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissAlertButtonListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
