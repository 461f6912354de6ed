/*
 * Routes Firebase push traffic to the Freshchat SDK. Each incoming message goes to Freshchat only
 * if Freshchat recognises it, and its notification settings are re-applied every time. Messages it
 * does not recognise are dropped without any action.
 */
package com.evravan.jewelflowpro.common.service

import androidx.core.app.NotificationCompat
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.FreshchatNotificationConfig
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.feature_home.MainActivity
import app.util3.AppLogger

class MyFirebaseMessagingService : FirebaseMessagingService()  {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val isFreshChatNotification = Freshchat.isFreshchatNotification(remoteMessage)

        if (isFreshChatNotification) {
            Freshchat.handleFcmMessage(baseContext, remoteMessage)
            // Freshchat notifications play a sound, use the launcher icon for both icons, show at
            // high priority and open MainActivity when finished.
            val freshchatNotificationConfig = FreshchatNotificationConfig()
                .setNotificationSoundEnabled(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(R.mipmap.ic_launcher)
                .launchActivityOnFinish(MainActivity::class.java.name)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
            Freshchat.getInstance(applicationContext)
                .setNotificationConfig(freshchatNotificationConfig)
        }
    }

    override fun onNewToken(refreshedToken: String) {
        AppLogger.logDebug("FMS TOKEN", "Refreshed token : $refreshedToken")
        // Each refreshed token is logged, then registered with Freshchat so its pushes reach this
        // device.
        Freshchat.getInstance(this).setPushRegistrationToken(refreshedToken)

    }
}
