package app.notifications

/**
 * A "myc" push: the catalogue to open and the four extras the catalogue matrix takes after it.
 */
class CatalogueNotificationData(
    @JvmField val title: String,
    @JvmField val body: String,
    @JvmField val catalogueId: String,
    @JvmField val firstExtra: String,
    @JvmField val secondExtra: String,
    @JvmField val thirdExtra: String,
    @JvmField val fourthExtra: String
)
