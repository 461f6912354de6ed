/*
 * On click, dismisses the dialog and then finishes the push alert activity. It does not mark the
 * push as handled, unlike the DismissTrack listeners.
 */
package app.pushalert;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

public final class DismissAndFinishClickListener implements View.OnClickListener {

    public final PushAlertActivity activity;
    public final AlertDialog dialog;

    public DismissAndFinishClickListener(PushAlertActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
