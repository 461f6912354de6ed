/*
 * Opens order tracking for the notification's order when the user is logged in. Otherwise it flags
 * the session to open tracking after login and starts the login screen. The dialog closes either
 * way.
 */
package app.pushalert;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.notifications.OrderNotificationData;
import app.util3.AppSession;

import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

import java.util.Objects;

public final class KamOrderTrackingClickListener implements View.OnClickListener {

    public final PushAlertActivity activity;
    public final OrderNotificationData item;
    public final AlertDialog dialog;

    public KamOrderTrackingClickListener(PushAlertActivity activity, OrderNotificationData item, AlertDialog dialog) {
        this.activity = activity;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only the exact session string "1" counts as logged in.
        boolean isLoggedIn = Objects.equals(AppSession.getInstance().sessionValues.get("is_logged_in"), "1");
        if (isLoggedIn) {
            activity.pushStore.clear();
            Intent intent = new Intent(activity, KamOrderTrackingActivity.class);
            // The tracking screen receives the mode and the order id as extras.
            intent.putExtra("mode", "GET_DATA");
            intent.putExtra("order_id", item.orderId);
            activity.startActivity(intent);
        } else {
            // The flag is set on the shared session before login starts. Unlike on the logged-in
            // path, pushStore is left untouched, and login starts without task flags.
            AppSession.getInstance().openOrderTrackingAfterLogin = true;
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
        dialog.dismiss();
    }
}
