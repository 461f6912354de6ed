/*
 * Button handler that closes the dialog it belongs to, whichever button was pressed.
 */
package app.store.form;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
