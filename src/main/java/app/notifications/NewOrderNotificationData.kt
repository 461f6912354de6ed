package app.notifications

/**
 * A NEW_ORDER push: the eight values the order detail screen is opened with.
 */
class NewOrderNotificationData(
    @JvmField val title: String,
    @JvmField val body: String,
    @JvmField val firstExtra: String,
    @JvmField val secondExtra: String,
    @JvmField val thirdExtra: String,
    @JvmField val fourthExtra: String,
    @JvmField val fifthExtra: String,
    @JvmField val sixthExtra: String,
    @JvmField val seventhExtra: String,
    @JvmField val eighthExtra: String
)
