/*
 * Handles a tap on an access-request alert. A logged-in user has the activity's stored pushes
 * cleared and, if the approval feature is on, is taken to the request listing with the request id.
 * Anyone else is sent to the login screen on a fresh task. The dialog is dismissed in every case.
 */
package app.pushalert;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.notifications.RequestNotificationData;
import app.util3.AppHelpers;
import app.util3.AppSession;

import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestListingActivity;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

import java.util.Objects;

public final class AccessRequestClickListener implements View.OnClickListener {

    public final PushAlertActivity activity;
    public final RequestNotificationData request;
    public final AlertDialog dialog;

    public AccessRequestClickListener(PushAlertActivity activity, RequestNotificationData request, AlertDialog dialog) {
        this.activity = activity;
        this.request = request;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The user counts as logged in only when the session value is exactly the string "1"; a
        // missing key or any other value counts as logged out.
        boolean isLoggedIn = Objects.equals(AppSession.getInstance().sessionValues.get("is_logged_in"), "1");

        if (isLoggedIn) {
            activity.pushStore.clear();
            // With the feature off, a logged-in user gets no new screen, but the pushes are still
            // cleared and the dialog still closes.
            if (AppHelpers.isAccessRequestApprovalEnabled()) {
                Intent intent = new Intent(activity, AccessRequestListingActivity.class);
                intent.putExtra("request_is", request.requestId);
                activity.startActivity(intent);
            }
        } else {
            Intent loginRequest = new Intent(activity, LoginActivity.class);
            // These flags clear the existing task, so login starts on a fresh task with no
            // transition animation.
            loginRequest.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(loginRequest);
        }

        dialog.dismiss();
    }
}
