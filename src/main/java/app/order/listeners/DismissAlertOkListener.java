/*
 * Closes the AlertDialog supplied at construction on every click of the view this listener is set
 * on.
 */
package app.order.listeners;

import android.app.AlertDialog;
import android.view.View;

/** Dismisses the alert dialog. */
public final class DismissAlertOkListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DismissAlertOkListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
