package app.services

import android.content.Context
import app.messaging.MessageController
import app.notification.NotificationHandler
import app.resources.ShareController
import app.user.UserService
import logging.DebugService

interface ServiceProvider {
    val debug: DebugService
    val inAppMessages: MessageController
    val location: ShareController
    val notifications: NotificationHandler
    val user: UserService

    /**
     * appId may be null. The Boolean result is returned unchanged by Services.initialize.
     */
    fun initWithContext(context: Context, appId: String?): Boolean
    fun login(externalId: String, jwtBearerToken: String)
}
