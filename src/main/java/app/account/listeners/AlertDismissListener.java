/*
 * Click listener that closes the platform AlertDialog it was built with; LoginDialogClickListener
 * wires it to the cancel button of its confirm dialog.
 */
package app.account.listeners;

import android.app.AlertDialog;
import android.view.View;

public final class AlertDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public AlertDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
