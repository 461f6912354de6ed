package app.dispatch

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.lifecycle.lifecycleScope
import app.matrix2.MatrixAdapter
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import app.util3.Result
import app.util3.ViewUtils
import app.videocall2.ScheduleListingObserverCoroutine
import com.evravan.jewelflowpro.feature_kam.KamOrderListing
import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity
import com.evravan.jewelflowpro.video_calling.ui.VideoCalling
import com.evravan.jewelflowpro.video_calling.ui.VideoCallingList
import kotlinx.coroutines.launch
import wishlist.ui.WishlistPopup
import wishlistmodel.NamedWishlist

/**
 * One callback answering several screens: type picks the case, and target must be the type that
 * case casts it to. Adapters hand it a position through buttonClicked or switchTo.
 */
class SwitchCallback(val target: Any, val type: Int) : Function1<Any?, Unit> {

    fun buttonClicked(position: Int) = invoke(position)

    fun switchTo(position: Int) = invoke(position)

    override fun invoke(p1: Any?) {
        when (type) {
            // The update check answered: an available update starts, otherwise startup goes on.
            7 -> {
                val activity = target as SplashActivity
                val info = p1 as AppUpdateInfo
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    activity.appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 1640)
                } else {
                    activity.requestStartupPermissions()
                }
            }
            // A tapped product reports itself, unless unavailable products are dimmed.
            10 -> {
                val adapter = target as MatrixAdapter
                val position = p1 as Int
                if (!adapter.dimUnavailable) {
                    adapter.selectionListener?.onItemSelected(adapter.productList[position], position, false)
                }
            }
            // The new wishlist came back: the list is redrawn with the selection kept.
            15 -> {
                val fragment = target as WishlistPopup
                ViewUtils.setLoading(fragment.context, false)
                when (val result = p1 as Result<*>) {
                    is Result.Success -> @Suppress("UNCHECKED_CAST") fragment.applyItems(result.data as List<NamedWishlist>, false)
                    is Result.Error -> ViewUtils.showMessage(fragment.context, result.message)
                }
            }
            // A completed call closes the call screen; a failure shows its message.
            16 -> {
                val activity = target as VideoCalling
                ViewUtils.setLoading(activity, false)
                when (val result = p1 as Result<*>) {
                    is Result.Success -> activity.finish()
                    is Result.Error -> ViewUtils.showMessage(activity, result.message)
                }
            }
            // A status tab of the KAM order list was tapped: that status's first page loads.
            18 -> (target as KamOrderListing).onStatusSelected(p1 as Int)
            // A call scheduled on the next screen reloads the schedules.
            17 -> {
                val activity = target as VideoCallingList
                if ((p1 as ActivityResult).resultCode == Activity.RESULT_OK) {
                    activity.lifecycleScope.launch { ScheduleListingObserverCoroutine(activity) }
                }
            }
        }
    }
}
