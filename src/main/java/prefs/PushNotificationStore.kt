package prefs

import android.content.Context
import app.base.PrefsStore
import app.notifications.CatalogueNotificationData
import app.notifications.FeaturedNotificationData

/**
 * The last push notification that waits for PushAlertActivity: its mode ("simple" when none waits)
 * and its data as JSON.
 */
class PushNotificationStore(context: Context, prefName: String?) : PrefsStore(context, prefName) {

    fun saveMode(mode: String) = putString("mode", mode)

    fun getType(): String = getString("mode", "simple")

    fun <T> getData(type: Class<T>): T = gson.fromJson(getString("push_data", ""), type)

    /** The alert was shown and acted on: nothing waits any more. */
    fun markHandled() = saveMode("simple")

    fun clear() = clearAll()

    fun saveFeaturedNotification(
        title: String, body: String, targetType: String, targetId: String,
        firstExtra: String, secondExtra: String, thirdExtra: String, fourthExtra: String
    ) = savePushData(
        FeaturedNotificationData(title, body, targetType, targetId, firstExtra, secondExtra, thirdExtra, fourthExtra)
    )

    fun saveCategoryNotification(
        title: String, body: String, catalogueId: String,
        firstExtra: String, secondExtra: String, thirdExtra: String, fourthExtra: String
    ) = savePushData(CatalogueNotificationData(title, body, catalogueId, firstExtra, secondExtra, thirdExtra, fourthExtra))
}
