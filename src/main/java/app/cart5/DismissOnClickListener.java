package app.cart5;

import android.view.View;

import androidx.appcompat.app.b_2;

public final class DismissOnClickListener implements View.OnClickListener {
    public final b_2 dialog;

    public DismissOnClickListener(b_2 dlg) {
        this.dialog = dlg;
    }

    /**
     * Dismisses the held instance on any click.
     */
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
