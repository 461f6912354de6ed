package product.ui.listeners;

import android.content.DialogInterface;

/** Dismisses an AlertDialog without performing any action. */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the dialog with no other effect.
        dialog.dismiss();
    }
}
