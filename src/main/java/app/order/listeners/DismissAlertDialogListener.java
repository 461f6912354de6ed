/*
 * Dismisses the AlertDialog held in a final field each time the attached view is clicked,
 * whichever view that is.
 */
package app.order.listeners;

import android.app.AlertDialog;
import android.view.View;

/**
 * Dismisses the alert dialog passed in.
 */
public final class DismissAlertDialogListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DismissAlertDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
