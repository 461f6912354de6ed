package app.pushalert;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

/**
 * Finishes the host activity on any dismissal of the dialog, whichever path closed it.
 */
public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    public final PushAlertActivity activity;

    public FinishOnDismissListener(PushAlertActivity activity) {
        this.activity = activity;
    }

    @Override public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
