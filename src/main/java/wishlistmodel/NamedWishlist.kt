package wishlistmodel

import model.WishlistSummary

/**
 * One named wishlist as LanlaNexRepository.parseWishlists reads it: up to three product photos,
 * a summary per master (design and inventory) and whether the product asked about is in it.
 */
data class NamedWishlist(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val imageUrls: List<String>,
    @JvmField val designSummary: WishlistSummary,
    @JvmField val inventorySummary: WishlistSummary,
    @JvmField val productCount: Int,
    @JvmField val isSelected: Boolean
)
