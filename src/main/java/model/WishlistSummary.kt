package model

/**
 * The part of a named wishlist that lies in one master table; isReady when it holds products.
 */
data class WishlistSummary(
    @JvmField val whichMaster: String,
    @JvmField val title: String,
    @JvmField val listType: String,
    @JvmField val isReady: Boolean
)
