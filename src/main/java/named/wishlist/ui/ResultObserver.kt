package named.wishlist.ui

import android.widget.Toast
import app.util3.Result
import app.util3.ViewUtils
import com.evravan.jewelflowpro.feature_named_wishlist.ui.LanlaNexActivity

/**
 * Receives the result of a wishlist action: hides the loader and shows the message. Kinds 0
 * (complete, empty, delete) and 1 (rename) change the wishlists, so they are loaded again; kind 2
 * (add to cart) leaves them.
 */
class ResultObserver(private val activity: LanlaNexActivity, private val kind: Int) : (Result<*>) -> Unit {
    override fun invoke(result: Result<*>) {
        ViewUtils.showLoading(activity, false)
        val message = when (result) {
            is Result.Success -> result.message.resolve(activity)
            is Result.Error -> result.message.resolve(activity)
        }
        if (message.isNotEmpty()) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
        if (result is Result.Success && kind != 2) {
            activity.loadWishlists()
        }
    }
}
