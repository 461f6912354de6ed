package app.printer2;

import android.content.DialogInterface;

/**
 * Dismisses the printer discovery dialog when its "Close" button is clicked.
 */
public final class DismissButtonListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissing runs any OnDismissListener registered on the dialog.
        dialog.dismiss();
    }
}
