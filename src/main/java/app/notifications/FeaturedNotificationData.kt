package app.notifications

/**
 * A FEATURED or FEATURED_LOGIN push: targetType "featured" opens the featured designs of
 * targetId, any other type the filter targetId; the four extras go on to the matrix.
 */
class FeaturedNotificationData(
    @JvmField val title: String,
    @JvmField val body: String,
    @JvmField val targetType: String,
    @JvmField val targetId: String,
    @JvmField val firstExtra: String,
    @JvmField val secondExtra: String,
    @JvmField val thirdExtra: String,
    @JvmField val fourthExtra: String
)
