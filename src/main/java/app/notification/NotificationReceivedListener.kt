/*
 * Single-method callback that is handed a NotificationReceivedEvent.
 */
package app.notification

interface NotificationReceivedListener {
    fun onNotificationReceived(event: NotificationReceivedEvent)
}
