package app.notification

/** The push SDK's notification manager (listeners, removal, clearing): OneSignal's own interface. */
typealias NotificationHandler = com.onesignal.notifications.INotificationsManager
