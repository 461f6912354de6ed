package app.notification

/**
 * Added and removed through NotificationHandler's add/removeForegroundLifecycleListener methods.
 */
interface ForegroundWillDisplayListener {
    fun onWillDisplay(event: ForegroundWillDisplayEvent)
}
