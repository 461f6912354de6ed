/*
 * Declares a suspending call that takes a notification limit, plus a fixed cap of 49.
 */
package notifications

interface NotificationStore {
    suspend fun clearOldestOverLimit(limit: Int)

    object NotificationLimits {
        val maxNumberOfNotifications: Int = 49
    }
}
