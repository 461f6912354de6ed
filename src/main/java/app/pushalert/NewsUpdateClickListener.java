/*
 * Opens the news screen for the notification's news id and closes the dialog, with no login check
 * and without clearing stored pushes.
 */
package app.pushalert;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.notifications.NewsNotificationData;

import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;
import com.evravan.jewelflowpro.news.ui.NewsUpdatesActivity;

public final class NewsUpdateClickListener implements View.OnClickListener {

    public final PushAlertActivity activity;
    public final NewsNotificationData item;
    public final AlertDialog dialog;

    public NewsUpdateClickListener(PushAlertActivity activity, NewsNotificationData item, AlertDialog dialog) {
        this.activity = activity;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The screen is requested first, and the dialog closes only after that.
        NewsUpdatesActivity.start(activity, item.newsId);
        dialog.dismiss();
    }
}
