package app.strings

import androidx.lifecycle.liveData
import app.matrix.coroutines.AccessShareCallback
import app.matrix.coroutines.AddToCartRandomJob
import app.util3.Result
import app.util3.ViewUtils
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity

/**
 * Receives the count chosen in WishlistDialogs.addRandomToCart on the product grid and adds that
 * many random products of the wishlist to the cart; [kind] is the AccessShareCallback kind that
 * reports it.
 */
class RandomCallback(private val activity: MatrixActivity, private val kind: Int) : (String, Int) -> Unit {
    override fun invoke(lanlaNexId: String, count: Int) {
        ViewUtils.setLoading(activity, true)
        liveData<Result<String>> { AddToCartRandomJob(activity.viewModel, lanlaNexId, count).run(this) }
            .observe(activity, MatrixActivity.FunctionObserver(AccessShareCallback(activity, kind)))
    }
}
