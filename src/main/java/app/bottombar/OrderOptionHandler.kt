package app.bottombar

import com.evravan.jewelflowpro.feature_named_wishlist.ui.LanlaNexActivity
import wishlistmodel.NamedWishlist

/** A named wishlist row's edit action (kind 1): the named-wishlist screen opens that wishlist's options. */
class OrderOptionHandler(private val target: Any, private val kind: Int) : (NamedWishlist) -> Unit {
    override fun invoke(wishlist: NamedWishlist) {
        (target as LanlaNexActivity).showWishlistOptions(wishlist)
    }
}
