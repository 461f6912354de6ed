/*
 * A suspend contract for processing, and for handling one Firebase notification with a badge count
 * defaulting to 0.
 */
package notification

import com.google.firebase.messaging.RemoteMessage.Notification

interface NotificationHandler {
    suspend fun process()
    suspend fun processNotification(notification: Notification, badge: Int = 0)
}
