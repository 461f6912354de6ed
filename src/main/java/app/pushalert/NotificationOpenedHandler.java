package app.pushalert;

import android.content.Context;

import app.notification.NotificationClickEvent;
import app.notification.NotificationClickListener;
import app.notification.PushNotification;

import app.push.ServiceLocator;

import app.services.Services;

public final class NotificationOpenedHandler implements NotificationClickListener {

    /**
     * Must be set before the first click event, because it is passed straight to showNotification.
     */
    public Context context;

    @Override
    public final void onClick(NotificationClickEvent event) {
        Services.getProvider().getNotifications().removeNotification(
                event.getNotification().getAndroidNotificationId()
        );
        // The tapped notification is removed first, then every other shown notification is cleared
        // too.
        Services.getProvider().getNotifications().clearAllNotifications();

        PushNotification notification = event.getNotification();
        // Passes false here, while the foreground display handler passes true.
        ServiceLocator.showNotification(context, notification, false);
    }
}
