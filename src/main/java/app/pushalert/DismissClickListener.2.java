package app.pushalert;

import android.view.View;

import androidx.appcompat.app.b_2;

/**
 * Closes the dialog only. The push is not marked handled.
 */
public final class DismissClickListener implements View.OnClickListener {

    public final b_2 dialog;

    public DismissClickListener(b_2 dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        dialog.dismiss();
    }
}
