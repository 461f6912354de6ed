/*
 * Declares the services an entry point exposes, namely debug, in-app messages, location,
 * notifications and user, plus initialization with a context and optional app id, and login with a
 * JWT.
 */
package app.services

import android.content.Context
import app.messaging.MessageController
import app.notification.NotificationHandler
import app.resources.ShareController
import com.onesignal.debug.IDebugManager
import com.onesignal.user.IUserManager

interface ServiceProvider {
    val debug: IDebugManager
    val inAppMessages: MessageController
    val location: ShareController
    val notifications: NotificationHandler
    val user: IUserManager

    fun initWithContext(context: Context, appId: String?): Boolean
    fun login(externalId: String, jwtBearerToken: String)
}
