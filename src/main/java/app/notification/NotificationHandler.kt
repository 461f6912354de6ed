package app.notification

import com.onesignal.notifications.IPermissionObserver as NotificationPermissionObserver

/**
 * Every listener and observer type has matching add and remove methods taking the same receiver.
 */
interface NotificationHandler {

    val permission: Boolean

    val canRequestPermission: Boolean

    fun addPermissionObserver(receiver: NotificationPermissionObserver)

    fun removeClickListener(receiver: NotificationClickListener)

    fun removeForegroundLifecycleListener(receiver: ForegroundWillDisplayListener)

    fun addForegroundLifecycleListener(receiver: ForegroundWillDisplayListener)

    fun addClickListener(receiver: NotificationClickListener)

    fun removeNotification(id: Int)

    fun clearAllNotifications()

    fun removePermissionObserver(receiver: NotificationPermissionObserver)

    fun removeGroupedNotifications(groupKey: String)

    /**
     * Suspending, so it must be called from a coroutine.
     */
    suspend fun requestPermission(fromFallback: Boolean): Boolean
}
