/*
 * Intercepts a OneSignal notification before it is shown and routes it to ServiceLocator with the
 * flag true instead.
 */
package app.pushalert;

import android.content.Context;

import com.onesignal.notifications.IDisplayableNotification;
import com.onesignal.notifications.INotificationLifecycleListener;
import com.onesignal.notifications.INotificationWillDisplayEvent;

import app.push.ServiceLocator;

public final class NotificationWillDisplayHandler implements INotificationLifecycleListener {

    public Context context;

    public NotificationWillDisplayHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void onWillDisplay(INotificationWillDisplayEvent event) {
        // preventDefault stops OneSignal from displaying the notification itself, so only the
        // app's own handling acts on it.
        event.preventDefault();
        IDisplayableNotification notification = event.getNotification();
        ServiceLocator.showNotification(context, notification, true);
    }
}
