/*
 * Opens the system notification settings for this app from a dialog button, then closes the
 * dialog.
 */
package app.pushalert;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

public final class AppNotificationSettingsClickListener implements View.OnClickListener {

    public final PushAlertActivity activity;
    public final AlertDialog dialog;

    public AppNotificationSettingsClickListener(PushAlertActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The intent has no target class, so the system resolves it by its action alone.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // Older and newer system settings read different extras
        intent.putExtra("app_package", activity.getPackageName());
        // The uid comes from this app's own ApplicationInfo, next to its package name.
        intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        // The dialog is dismissed only after the settings screen has been requested.
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
