/*
 * Handles push messages as they arrive, and handles opened notifications given the opening
 * activity, a JSON data array and an activity tag.
 */
package app.notification2

import android.app.Activity
import com.onesignal.notifications.internal.common.NotificationGenerationJob as PushMessage
import org.json.JSONArray

interface NotificationEventHandler {
    suspend fun onNotificationReceived(message: PushMessage)
    suspend fun onNotificationOpened(
        activity: Activity,
        dataArray: JSONArray,
        activityTag: String
    )
}
