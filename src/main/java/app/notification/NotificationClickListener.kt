package app.notification

/**
 * Registered through NotificationHandler.addClickListener; onClick receives the click event.
 */
interface NotificationClickListener {
    fun onClick(event: NotificationClickEvent)
}
