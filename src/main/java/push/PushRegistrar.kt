/*
 * Declares a suspending push registration that returns a nullable id and a OneSignal subscription
 * status.
 */
package push

import com.onesignal.user.internal.subscriptions.SubscriptionStatus as PushStatus

interface PushRegistrar {
    suspend fun registerForPush(): PushRegistration

    class PushRegistration(val id: String?, val status: PushStatus)
}
