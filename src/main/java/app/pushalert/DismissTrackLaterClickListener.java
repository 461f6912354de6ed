/*
 * On click, marks the push as handled in the activity's pushStore and then dismisses the dialog.
 * It does not call finish on the activity.
 */
package app.pushalert;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

public final class DismissTrackLaterClickListener implements View.OnClickListener {

    public final PushAlertActivity activity;
    public final AlertDialog dialog;

    public DismissTrackLaterClickListener(PushAlertActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.pushStore.markHandled();
        dialog.dismiss();
    }
}
