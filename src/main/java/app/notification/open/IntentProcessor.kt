/*
 * Declares a suspending hook that processes an intent when only a Context is available.
 */
package app.notification.open

import android.content.Context
import android.content.Intent

interface IntentProcessor {

    suspend fun processFromContext(context: Context, intent: Intent)
}
