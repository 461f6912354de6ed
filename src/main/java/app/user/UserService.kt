package app.user

/** The push SDK's current user (its push subscription among others): OneSignal's own interface. */
typealias UserService = com.onesignal.user.IUserManager
