/*
 * Empties the push store first and dismisses second, so the stored push is gone before any
 * dismissal handling runs. A later alert screen finds nothing from this one.
 */
package app.pushalert;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

/**
 * Discards the stored push data, then closes the dialog. Nothing is opened.
 */
public final class DismissKamStatusAlertClickListener implements View.OnClickListener {

    public final PushAlertActivity activity;
    public final AlertDialog dialog;

    public DismissKamStatusAlertClickListener(PushAlertActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // This clears every stored value, including the mode, not only the payload.
        activity.pushStore.clear();
        dialog.dismiss();
    }
}
