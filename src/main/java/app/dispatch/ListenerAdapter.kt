package app.dispatch

import activityresult.ActivityResult
import androidx.activity.result.ActivityResultCallback as ResultCallback
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentResultListener
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.catalogue.data.CatalogueItem
import app.catalogue.selection.IntentExtras as CatalogueIntentExtras
import app.compat2.DiamondInfoSheet
import app.dispatch2.IntentExtras
import app.home.listeners.ResponseListener
import app.image.ImageConfig
import app.design.MatrixFragment
import app.splash.SplashBaseActivity
import app.util3.AppLogger
import app.util3.CallbackAdapter
import app.cart.ui2.MaterialInfoAdapter
import app.util3.AppSession
import app.util3.SessionManager
import app.order.form.KamCategoryFragment as CategoryController
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestListingActivity
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity
import com.evravan.jewelflowpro.feature_home.MainActivity
import com.evravan.jewelflowpro.feature_kam.KamOrderListing
import com.evravan.jewelflowpro.feature_bralania.GoldRateActivity
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity
import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity
import com.evravan.jewelflowpro.utils.jfview.JfSegmentControl
import com.evravan.jewelflowpro.video_calling.ui.VideoCallingList
import app.ui.adapter.SessionListAdapter as VideoCallScheduleAdapter
import com.evravan.jfimagepicker.features.ImagePickerActivity
import androidx.core.view.ContentInfoCompat as ReceivedContent
import androidx.core.view.ViewCompat as ViewContent
import androidx.core.view.inputmethod.InputContentInfoCompat as InputContent
import java.io.IOException
import network.ApiClient
import product.ProductDetailFragment
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import app.presenter.ButtonSelector
import urls.UrlBuilder
import app.util3.ViewUtils

/**
 * Implements several callback interfaces and dispatches each call on tag, casting target to the
 * screen that tag expects. The target and tag must be chosen together, because each branch casts
 * without checking. A mismatched pair throws ClassCastException the first time the callback fires.
 */
class ListenerAdapter(
    val target: Any,
    val tag: Int
) :
    ResultCallback<ActivityResult>,
    FragmentResultListener,
    SwipeRefreshLayout.OnRefreshListener,
    ObservableOnSubscribe<String>,
    OnFailureListener,
    ButtonSelector.ItemSelectListener,
    Continuation<Bundle, String>,
    JfSegmentControl.TabChangeListener {

    override fun onItemSelected(position: Int, title: String?) {
        // Negative positions are ignored. Any position from zero upward becomes the fragment's
        // selected category index before details are opened, so openCategoryDetails reads the new
        // index.
        if (position >= 0) {
            val index = position
            val frag = target as CategoryController
            frag.selectedCategoryIndex = index
            frag.openCategoryDetails()
        }
    }

    /**
     * With tag 0, the result code decides the image picker's path. Any other tag treats target as
     * a SplashBaseActivity and refreshes it whatever the result was.
     */
    override fun onActivityResult(result: ActivityResult) {
        val activity = target
        when (tag) {
            0 -> {
                val imagePickerActivity = activity as ImagePickerActivity
                val captureHandler = imagePickerActivity.captureHandler
                val code = result.resultCode
                // A cancelled capture discards the pending capture, then passes RESULT_CANCELED
                // back to the picker's own caller and closes the picker.
                if (code == Activity.RESULT_CANCELED) {
                    captureHandler.discard(imagePickerActivity)
                    imagePickerActivity.setResult(Activity.RESULT_CANCELED)
                    imagePickerActivity.finish()
                } else if (code == Activity.RESULT_OK) {
                    captureHandler.deliver(imagePickerActivity, CallbackAdapter(imagePickerActivity, 0))
                }
            }
            else -> {
                val splashBase = activity as SplashBaseActivity
                splashBase.refresh(true)
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // requestKey is not read. The branch depends only on tag, so one instance should be
        // registered for a single key.
        val fragment = target
        when (tag) {
            8 -> {
                fragment as DiamondInfoSheet
                // Rebuilds the material cards first. It then re-emits an empty result under
                // "ProductMaterialBs" on the parent manager, so listeners on that key run after
                // the list is current.
                val list = fragment.binding.recycler as RecyclerView
                (list.adapter as MaterialInfoAdapter?)?.rebuildCardDetails(true)
                val fm = fragment.parentFragmentManager
                fm.setFragmentResult("ProductMaterialBs", Bundle())
            }
            9 -> {
                // Redraws the gallery and then reloads product details. The reload uses the
                // fragment's current size, purity and colour selections, so those must be set
                // before this result arrives.
                fragment as ProductDetailFragment
                fragment.showGallery(fragment.galleryModel)
                val galleryModel = fragment.galleryModel
                fragment.loadProductDetails(
                    galleryModel,
                    fragment.productId,
                    fragment.categoryId,
                    fragment.collectionId,
                    galleryModel.designMasterId,
                    fragment.selectedSize,
                    fragment.selectedPurity,
                    fragment.selectedColor
                )
            }
            22 -> {
                // A missing "mode" counts as "ADD". Only the exact string "UPDATE" sets the
                // session's matrixUpdated flag and reloads the whole matrix through the host
                // MatrixActivity. Every other value only redraws the existing adapter.
                val prefill = result.getString("mode", "ADD")
                fragment as MatrixFragment
                if (prefill == "UPDATE") {
                    val pref = AppSession.getInstance()
                    pref.matrixUpdated = true
                    val act = fragment.requireActivity()
                    (act as MatrixActivity).reloadMatrix()
                } else {
                    fragment.adapter?.notifyDataSetChanged()
                }
            }
            else -> {
                val sdkInt = Build.VERSION.SDK_INT
                // On API 33 and above, typed helpers read both parcelables. Older versions use the
                // deprecated untyped getParcelable, which is why DEPRECATION is suppressed.
                val items = (if (sdkInt >= 33) IntentExtras.getCatalogueItem(result)
                else result.getParcelable<Parcelable>("CatalogueItem")) as CatalogueItem?
                val configItem = (if (sdkInt >= 33) CatalogueIntentExtras.getImageConfiguration(result)
                else result.getParcelable<Parcelable>("ImageConfigurationItem")) as ImageConfig?

                if (items != null && configItem != null) {
                    (fragment as CatalogueListActivity).showPageSelectionDialog(items, configItem)
                }
            }
        }
    }

    override fun onRefresh() {
        val i = tag
        val screen = target
        when (i) {
            // Tag 10 reloads access requests. Any other tag treats target as KamOrderListing,
            // clears its refresh spinner and then forces an order fetch.
            10 -> {
                screen as AccessRequestListingActivity
                screen.loadRequests()
            }
            else -> {
                screen as KamOrderListing
                screen.binding.swipeRefresh.isRefreshing = false
                screen.fetchOrders(true)
            }
        }
    }

    override fun subscribe(emitter: ObservableEmitter<String>) {
        val activity = target
        when (tag) {
            // Tag 11 uses MainActivity. Every other tag uses GoldRateActivity. The two branches
            // build the same Live_rates request and differ only in the host and the log label.
            11 -> {
                val mainActivity = activity as MainActivity
                // Skips the network call when the subscriber has already disposed.
                // ResponseListener wraps the emitter, so the response goes to the emitter rather
                // than being returned here.
                if (!emitter.isDisposed()) {
                    val builder = StringBuilder().append(mainActivity.apiConfig.baseUrl)
                    val mStrLiveRates = UrlBuilder.buildUrl(mainActivity.apiConfig, builder, "online_api/v3/Live_rates")
                    val hashMap = HashMap<String, String>()
                    // The request body has a single field: the user_id stored in SessionManager.
                    hashMap["user_id"] = SessionManager.getString("user_id")
                    ApiClient.postQuiet(mainActivity, mStrLiveRates, hashMap, "MainActivity", "Live_rates", ResponseListener(emitter))
                }
            }
            else -> {
                val goldRateActivity = activity as GoldRateActivity
                if (!emitter.isDisposed()) {
                    val builder = StringBuilder().append(goldRateActivity.apiConfig.baseUrl)
                    val mStrLiveRates = UrlBuilder.buildUrl(goldRateActivity.apiConfig, builder, "online_api/v3/Live_rates")
                    val hashMap = HashMap<String, String>()
                    hashMap["user_id"] = SessionManager.getString("user_id")
                    ApiClient.postQuiet(goldRateActivity, mStrLiveRates, hashMap, "Gold rate activity", "Live_rates", ResponseListener(emitter))
                }

            }
        }
    }

    override fun onTabChanged(position: Int) {
        val videoListActivity = target as VideoCallingList
        // Position 0 shows pendingRooms and any other position shows pastRooms. selectedTab is set
        // before the list changes, so code that reads it sees the new tab.
        if (position == 0) {
            videoListActivity.selectedTab = "pending"
            val binding = videoListActivity.binding
            val list = binding.recyclerView
            // Without an adapter, the empty view is shown and the list hidden. Nothing is swapped
            // in that case.
            if (list.adapter != null) {
                val sessionAdapter = list.adapter as VideoCallScheduleAdapter
                sessionAdapter.sessions = videoListActivity.pendingRooms
                val sessions = sessionAdapter.sessions
                val sessionList = list.adapter
                sessionList?.notifyDataSetChanged()
                // Visibility is decided after the new sessions are assigned. For example,
                // switching to a tab whose list holds zero rooms hides the recycler and shows
                // emptyView.
                if (sessions.size > 0) {
                    ViewUtils.hide(binding.emptyView)
                    ViewUtils.show(list)
                } else {
                    ViewUtils.show(binding.emptyView)
                    ViewUtils.hide(list)
                }
            } else {
                ViewUtils.show(binding.emptyView)
                ViewUtils.hide(list)
            }
        } else {
            videoListActivity.selectedTab = "completed"
            val binding = videoListActivity.binding
            val list = binding.recyclerView
            if (list.adapter != null) {
                val sessionAdapter = list.adapter as VideoCallScheduleAdapter
                sessionAdapter.sessions = videoListActivity.pastRooms
                val sessions = sessionAdapter.sessions
                list.adapter?.notifyDataSetChanged()
                if (sessions.size > 0) {
                    ViewUtils.hide(binding.emptyView)
                    ViewUtils.show(list)
                } else {
                    ViewUtils.show(binding.emptyView)
                    ViewUtils.hide(list)
                }
            } else {
                ViewUtils.show(binding.emptyView)
                ViewUtils.hide(list)
            }
        }
        // Runs after either tab's list update, whether or not an adapter was attached.
        videoListActivity.updateButtonVisibility()
    }

    /**
     * The error is printed and logged, and then startup permissions are requested anyway. A
     * failure here therefore does not stop the splash flow.
     */
    override fun onFailure(throwable: Exception) {
        throwable.printStackTrace()
        AppLogger.e("force_app_update", "onError : " + throwable.localizedMessage)
        (target as SplashActivity).requestStartupPermissions()
    }

    override fun then(task: Task<Bundle>): String {
        // getResult with IOException::class.java rethrows an IOException failure of the task
        // directly. Other failures arrive wrapped in a RuntimeExecutionException.
        var arrlength =
            task.getResult(IOException::class.java)
        // A task that succeeds with no bundle is reported as SERVICE_NOT_AVAILABLE.
        if (arrlength == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }

        // Keys are checked in a fixed order: registration_id, then unregistered, then error. A
        // bundle holding both a token and an error still returns the token.
        val token = arrlength.getString("registration_id")
        if (token != null) return token

        val unregistered = arrlength.getString("unregistered")
        if (unregistered != null) return unregistered

        val error = arrlength.getString("error")
        // The error "RST" is translated to INSTANCE_ID_RESET, and any other error string becomes
        // the exception message as is. A bundle with none of the three keys is logged with a stack
        // trace and reported as SERVICE_NOT_AVAILABLE.
        if ("RST" == error) {
            throw IOException("INSTANCE_ID_RESET")
        } else if (error != null) {
            throw IOException(error)
        } else {
            Log.w("FirebaseMessaging", "Unexpected response: $arrlength", Throwable())
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
    }

    fun commitContent(inputContent: InputContent, i: Int, bundle: Bundle?): Boolean {
        val flags = i
        var opts = bundle
        val inputLinkUriGranted =  Build.VERSION.SDK_INT >= 25
        // Permission is requested only on API 25 and above, and only when bit 0 of flags is set.
        // If requestPermission throws, false is returned and no content reaches the view.
        if (inputLinkUriGranted && flags and 1 != 0) {
            try {
                inputContent.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }

            val obj = inputContent.unwrap()
            // The caller's bundle is copied rather than changed. Adding the INPUT_CONTENT_INFO
            // entry then leaves the original untouched, and a null bundle becomes a fresh one.
            opts = if (opts == null) {
                Bundle()
            } else {
                Bundle(opts)
            }

            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", obj as Parcelable?)
        }

        val clipDescription = inputContent.description
        val contentUri = inputContent.contentUri
        // Wraps the single content URI in a ClipData under the IME's description. Link URI and
        // extras are attached on the builder rather than on the clip.
        val clip = android.content.ClipData(clipDescription, android.content.ClipData.Item(contentUri))

        val builder : ReceivedContent.Builder
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            builder = ReceivedContent.Builder(clip, 2)
        } else {
            builder = ReceivedContent.Builder(clip, 2)
        }

        val link = inputContent.linkUri
        builder.setLinkUri(link)
        builder.setExtras(opts)
        val adaptationId = builder.build()

        val skin = target as AppCompatEditText
        // performReceiveContent returns whatever part of the payload was not consumed.
        val result = ViewContent.performReceiveContent(skin, adaptationId)
        // Reports true only when the edit text consumed everything, that is, when nothing comes
        // back. Any leftover part makes this return false.
        return if (result == null) true else false
    }
}
