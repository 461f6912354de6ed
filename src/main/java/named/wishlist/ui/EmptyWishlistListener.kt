package named.wishlist.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import app.ui.dialogs.AlertDialogBuilder
import app.util3.ViewUtils
import com.evravan.jewelflowpro.feature_named_wishlist.ui.LanlaNexActivity
import wishlistmodel.NamedWishlist

class EmptyWishlistListener(
    val activity: LanlaNexActivity,
    val wishlist: NamedWishlist
) : AlertDialogBuilder.ButtonListener {

    /**
     * Shows loading, then runs EmptyLanlaNexContinuation for this wishlist;
     * ResultObserver is bound to the activity lifecycle, so results after destroy are
     * dropped.
     */
    override fun onPositive() {
        val act: LanlaNexActivity = activity as LanlaNexActivity

        ViewUtils.showLoading(act, true)

        val wishlistId = wishlist.id

        // Run the block as LiveData and observe its result
        liveData(
            block = EmptyLanlaNexContinuation(act.getViewModel(), wishlistId, null)
        ).observe(act, Observer(ResultObserver(act, 0)))
    }

    override fun onNegative() {
    }

}
