/*
 * Click listener whose only action is to dismiss the AlertDialog supplied to its constructor,
 * whatever view was clicked.
 */
package app.order.listeners;

import android.app.AlertDialog;
import android.view.View;

/** Dismisses alert dialog. */
public final class DismissAlertListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DismissAlertListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
