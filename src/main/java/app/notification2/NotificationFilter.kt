/*
 * Suspending checks that decide whether notification data may be received or opened; both inputs
 * are nullable.
 */
package app.notification2

import android.app.Activity
import org.json.JSONObject

interface NotificationFilter {
    suspend fun canReceiveNotification(data: JSONObject?): Boolean
    suspend fun canOpenNotification(activity: Activity?, data: JSONObject?): Boolean
}
