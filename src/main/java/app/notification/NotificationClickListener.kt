/*
 * Callback invoked with OneSignal's click event for a tapped notification.
 */
package app.notification

import com.onesignal.notifications.INotificationClickEvent as NotificationClickEvent

interface NotificationClickListener {
    fun onClick(event: NotificationClickEvent)
}
