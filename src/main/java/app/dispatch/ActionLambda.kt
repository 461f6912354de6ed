package app.dispatch

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import app.util3.Result
import app.util3.ViewUtils
import com.evravan.jewelflowpro.feature_named_wishlist.ui.LanlaNexActivity
import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity
import named.wishlist.ui.addProductViaCategory
import ui.binding.StoriesBinding
import wishlistmodel.NamedWishlist

/**
 * A callback with two captured values: type picks the case, first and second must be the types
 * that case casts them to.
 */
class ActionLambda(val type: Int, val first: Any?, val second: Any?) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (type) {
            // The master data arrived: the update check comes next. A failure leaves the retry
            // title showing with the message.
            2 -> {
                val activity = first as SplashActivity
                val binding = second as StoriesBinding
                binding.divider.visibility = android.view.View.GONE
                when (val result = p1 as Result<*>) {
                    is Result.Success -> SplashActivity.checkAppUpdate(activity)
                    is Result.Error -> {
                        binding.title.visibility = android.view.View.VISIBLE
                        ViewUtils.showMessage(activity, result.message)
                    }
                }
            }
            // The categories picked for a wishlist: their products are added to it, then the
            // wishlists are loaded again.
            4 -> {
                val activity = first as LanlaNexActivity
                val wishlist = second as NamedWishlist
                val result = p1 as ActivityResult
                val categoryIds = result.data?.getStringArrayListExtra("category_list")?.joinToString(",")
                if (result.resultCode != Activity.RESULT_OK || categoryIds.isNullOrEmpty()) return
                ViewUtils.showLoading(activity, true)
                liveData(block = addProductViaCategory(activity.getViewModel(), wishlist.id, categoryIds))
                    .observe(activity, Observer { added ->
                        ViewUtils.showLoading(activity, false)
                        when (added) {
                            is Result.Success -> activity.loadWishlists()
                            is Result.Error -> ViewUtils.showMessage(activity, added.message)
                        }
                    })
            }
        }
    }
}
