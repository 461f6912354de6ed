package app.pushalert;

import android.view.View;

import androidx.appcompat.app.b_2;

/**
 * Only closes the dialog. Unlike the push-alert dismiss listeners, it leaves the push store
 * untouched.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final b_2 dialog;

    public DismissClickListener(b_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
