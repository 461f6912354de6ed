package named.wishlist.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import app.ui.dialogs.AlertDialogBuilder
import app.util3.ViewUtils
import com.evravan.jewelflowpro.feature_named_wishlist.ui.LanlaNexActivity
import wishlistmodel.NamedWishlist

class DeleteWishlistListener(
    val activity: LanlaNexActivity,
    val wishlist: NamedWishlist

) : AlertDialogBuilder.ButtonListener {



    /**
     * act.mode is read at confirm time and passed to CartRandomContinuation; ResultObserver
     * gets the result only while the activity is started.
     */
    override fun onPositive() {
        val act = activity as LanlaNexActivity

        ViewUtils.showLoading(act, true)

        val wishlistId = wishlist.id


        // Run the block as LiveData and observe its result
        liveData(
            block = CartRandomContinuation(act.getViewModel(), act.mode, wishlistId, null)
        )
            .observe(act, Observer(ResultObserver(act, 0)))
    }


    override fun onNegative() {
    }
}
