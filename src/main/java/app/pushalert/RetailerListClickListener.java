/*
 * On click, marks the push as handled and opens the retailer list for the retailer named in the
 * push. The dialog is then dismissed.
 */
package app.pushalert;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;
import com.evravan.jewelflowpro.feature_retailer.RetailerListActivity;

import app.notifications.RetailerNotificationData;

public final class RetailerListClickListener implements View.OnClickListener {

    public final PushAlertActivity activity;
    public final RetailerNotificationData retailer;
    public final AlertDialog dialog;

    public RetailerListClickListener(
            PushAlertActivity activity,
            RetailerNotificationData retailer, AlertDialog dialog) {
        this.activity = activity;
        this.retailer = retailer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.pushStore.markHandled();
        Intent intent = new Intent(activity, RetailerListActivity.class);
        // Only the retailer id from the notification data is forwarded.
        intent.putExtra("retailerId", retailer.retailerId);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
