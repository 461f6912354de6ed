/*
 * Click listener that dismisses the AndroidX AppCompat AlertDialog it holds; it is the AppCompat
 * twin of the platform-dialog dismiss listeners in this package.
 */
package app.account.listeners;

import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogDismissListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
