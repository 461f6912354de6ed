/*
 * Closes the given AlertDialog when the view it is attached to is clicked. The view argument is
 * not used.
 */
package app.cart5;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissOnClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissOnClickListener(AlertDialog dlg) {
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
