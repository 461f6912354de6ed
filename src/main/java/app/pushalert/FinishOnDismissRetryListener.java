/*
 * Finishes the push alert activity whenever the dialog it is registered on is dismissed, by any
 * means. The dialog argument goes unused.
 */
package app.pushalert;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

public final class FinishOnDismissRetryListener implements DialogInterface.OnDismissListener {

    public final PushAlertActivity activity;

    public FinishOnDismissRetryListener(PushAlertActivity activity) {
        this.activity = activity;
    }

    @Override public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
