package app.wishlist.random

import androidx.lifecycle.liveData
import app.util3.ViewUtils
import com.evravan.jewelflowpro.feature_named_wishlist.ui.LanlaNexActivity
import named.wishlist.ui.ResultObserver
import named.wishlist.ui.addToCartRandom

/**
 * Receives the count chosen in WishlistDialogs.addRandomToCart and adds that many random products
 * of the wishlist to the cart; [kind] is the ResultObserver kind that reports it.
 */
class RandomCartCallback(private val activity: LanlaNexActivity, private val kind: Int) : (String, Int) -> Unit {
    override fun invoke(lanlaNexId: String, count: Int) {
        ViewUtils.showLoading(activity, true)
        liveData(block = addToCartRandom(activity.getViewModel(), lanlaNexId, count))
            .observe(activity, LanlaNexActivity.ObserverWrapper(ResultObserver(activity, kind)))
    }
}
