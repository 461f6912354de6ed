package app.pushalert;

import android.content.Context;

import app.notification.DisplayableNotification;
import app.notification.ForegroundWillDisplayListener;
import app.notification.NotificationWillDisplayEvent;

import app.push.ServiceLocator;

public final class NotificationWillDisplayHandler implements ForegroundWillDisplayListener {

    /**
     * Must be set before any event arrives, because it is passed on unchecked.
     */
    public Context context;

    @Override
    public final void onWillDisplay(NotificationWillDisplayEvent event) {
        // Default handling is stopped first, leaving the display to showNotification with true.
        event.preventDefault();
        DisplayableNotification notification = event.getNotification();
        ServiceLocator.showNotification(context, notification, true);
    }
}
