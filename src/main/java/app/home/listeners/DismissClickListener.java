/*
 * Click handler that closes the AlertDialog it was built with, whatever view was clicked.
 */
package app.home.listeners;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final androidx.appcompat.app.AlertDialog dialog;

    public DismissClickListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
