/*
 * Callback for OneSignal's event raised before a notification shows in the foreground.
 */
package app.notification

import com.onesignal.notifications.INotificationWillDisplayEvent as ForegroundWillDisplayEvent

interface ForegroundWillDisplayListener {
    fun onWillDisplay(event: ForegroundWillDisplayEvent)
}
