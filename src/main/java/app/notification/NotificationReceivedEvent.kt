/*
 * Received-notification event exposing a Context, OneSignal's displayable notification, and
 * preventDefault().
 */
package app.notification

import android.content.Context
import com.onesignal.notifications.IDisplayableNotification as NotificationData

interface NotificationReceivedEvent {

    val context: Context

    fun preventDefault()

    val notification: NotificationData
}
