package app.pushalert;

import android.view.View;

import androidx.appcompat.app.b_2;

import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

/**
 * Same sequence as DismissTrackClickListener: the push is marked handled first, then the dialog
 * closes.
 */
public final class DismissTrackLaterClickListener implements View.OnClickListener {

    public final PushAlertActivity activity;
    public final b_2 dialog;

    public DismissTrackLaterClickListener(PushAlertActivity activity, b_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.pushStore.markHandled();
        dialog.dismiss();
    }
}
