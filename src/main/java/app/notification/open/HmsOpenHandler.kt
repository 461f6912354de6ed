/*
 * Declares a suspending hook that handles the intent from opening an HMS notification within an
 * activity.
 */
package app.notification.open

import android.app.Activity
import android.content.Intent

interface HmsOpenHandler {
    suspend fun handleHMSNotificationOpenIntent(activity: Activity, intent: Intent)
}
