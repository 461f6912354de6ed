/*
 * Notification styling where image, title colour and body colour are nullable strings, null by
 * default.
 */
package app.notification

class NotificationStyle(val image: String? = null,
                        val titleTextColor: String? = null,
                        val bodyTextColor: String? = null)
