package named.wishlist.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import app.ui.dialogs.AlertDialogBuilder
import app.util3.ViewUtils
import com.evravan.jewelflowpro.feature_named_wishlist.ui.LanlaNexActivity
import wishlistmodel.NamedWishlist

class CompleteWishlistListener(
    val activity: LanlaNexActivity,
    val wishlist: NamedWishlist
) : AlertDialogBuilder.ButtonListener {

    /**
     * Shows loading first, then runs MarkWishlistCompletedCoroutine for this wishlist;
     * ResultObserver, tied to the activity lifecycle, receives the result.
     */
    override fun onPositive() {
        val act = activity as LanlaNexActivity
        val viewModel = act.getViewModel()
        ViewUtils.showLoading(act, true)

        // Run the block as LiveData
        val sharedState = liveData(
            block = MarkWishlistCompletedCoroutine(
                viewModel,
                wishlist.id,
                null
            )
        )

        // Observe the result
        sharedState.observe(act, Observer(ResultObserver(act, 0)))
    }


    override fun onNegative() {
    }
}
