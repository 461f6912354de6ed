/*
 * Reacts to a tap on a OneSignal notification by removing it and clearing all other notifications
 * from the tray. It then hands the notification to ServiceLocator with the flag false.
 */
package app.pushalert;

import android.content.Context;

import com.onesignal.notifications.INotification;
import com.onesignal.notifications.INotificationClickEvent;
import com.onesignal.notifications.INotificationClickListener;

import app.push.ServiceLocator;

import app.services.Services;

public final class NotificationOpenedHandler implements INotificationClickListener {

    public Context context;

    public NotificationOpenedHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(INotificationClickEvent event) {
        Services.INSTANCE.getProvider().getNotifications().removeNotification(
                event.getNotification().getAndroidNotificationId()
        );
        // Clearing all after removing the tapped one leaves the tray empty whatever the tapped id
        // was.
        Services.INSTANCE.getProvider().getNotifications().clearAllNotifications();

        INotification notification = event.getNotification();
        // The false flag separates this path from the will-display handler, which passes true.
        ServiceLocator.showNotification(context, notification, false);
    }
}
