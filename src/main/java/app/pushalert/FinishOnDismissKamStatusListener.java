/*
 * Finishes the hosting activity when its dialog goes away, by a button, by back or by an outside
 * touch.
 */
package app.pushalert;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

public final class FinishOnDismissKamStatusListener implements DialogInterface.OnDismissListener {
    public final PushAlertActivity activity;

    public FinishOnDismissKamStatusListener(PushAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // No condition is checked; the activity always finishes on dismissal.
        activity.finish();
    }
}
