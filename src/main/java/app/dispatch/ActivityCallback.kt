package app.dispatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.adapters.HighlightAdapter
import app.picker.CheckboxFilterAdapter
import app.recycler.StatusAdapter
import app.util3.Result
import app.util3.ViewUtils
import app.videocall2.ScheduleListingObserverCoroutine
import categorybinding.CategoryItemBinding
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestApproveActivity
import com.evravan.jewelflowpro.common.models.NamedItem
import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity
import com.evravan.jewelflowpro.feature_other.PdfViewActivity
import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity
import com.evravan.jewelflowpro.video_calling.ui.VideoCallingList
import document.DocumentItem
import kotlinx.coroutines.launch

/**
 * One callback answering several screens: type picks the case, and target must be the type that
 * case casts it to.
 */
class ActivityCallback(val target: Any, val type: Int) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (type) {
            // The design-status picker returns the chosen items; the field shows their names.
            3 -> {
                val activity = target as AccessRequestApproveActivity
                val result = p1 as ActivityResult
                if (result.resultCode == Activity.RESULT_OK) {
                    val chosen = result.data?.getParcelableArrayListExtra<NamedItem>("selectedItem") ?: return
                    activity.selectedItems.clear()
                    activity.selectedItems.addAll(chosen)
                    activity.binding.itemText.text = chosen.joinToString(", ") { it.name }
                }
            }
            // On resume, an immediate update that was started and left goes on.
            4 -> {
                val activity = target as SplashActivity
                val info = p1 as AppUpdateInfo
                if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    activity.appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 1640)
                }
            }
            // p1 is the tapped position; the listener gets it with its story.
            5 -> {
                val adapter = target as HighlightAdapter
                val position = p1 as Int
                adapter.listener.invoke(position, adapter.items[position])
            }
            // A tapped row toggles its id in the selection and the list is redrawn.
            6 -> {
                val adapter = target as CheckboxFilterAdapter
                val item = adapter.items.getOrNull((p1 as RecyclerView.ViewHolder).absoluteAdapterPosition) ?: return
                if (item.first !in adapter.selectedNames) adapter.selectedNames.add(item.first)
                else adapter.selectedNames.remove(item.first)
                adapter.notifyDataSetChanged()
            }
            // The widget was pinned and has sent its first update.
            8 -> Toast.makeText(target as Context, "Offline POS mode widget added", Toast.LENGTH_LONG).show()
            // The search text filters each source from its full copy, then the list is redrawn.
            9 -> {
                val activity = target as ItemSelectActivity
                val query = p1?.toString().orEmpty().trim()
                ViewUtils.setVisible(activity.searchClearIcon, query.isNotEmpty())
                filter(activity.clientItemsCache, activity.clientItems, query) { it.name }
                filter(activity.karigarItemsCache, activity.karigarItems, query) { it.name }
                filter(activity.categoryItemsCache, activity.categoryItems, query) { it.name }
                filter(activity.masterItemsCache, activity.masterItems, query) { it.name }
                activity.loadItems()
            }
            // A tapped status row reports its position.
            10 -> {
                val adapter = target as StatusAdapter
                adapter.listener.buttonClicked((p1 as RecyclerView.ViewHolder).adapterPosition)
            }
            // A tapped document opens in the PDF viewer.
            11 -> {
                val activity = target as Activity
                val document = p1 as DocumentItem
                val intent = Intent(activity, PdfViewActivity::class.java)
                intent.putExtra("title", document.displayName)
                intent.putExtra("url", document.url)
                activity.startActivity(intent)
            }
            // The sticky title shows once the list's title row has scrolled away.
            14 -> ViewUtils.setVisible((target as CategoryItemBinding).titleView as View, p1 as Boolean)
            // A cancelled call reloads the schedules; a failure shows its message.
            16 -> {
                val activity = target as VideoCallingList
                ViewUtils.showLoading(activity, false)
                when (val result = p1 as Result<*>) {
                    is Result.Success -> activity.lifecycleScope.launch { ScheduleListingObserverCoroutine(activity) }
                    is Result.Error -> Toast.makeText(activity, result.message.resolve(activity), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun <T> filter(all: List<T>, shown: MutableList<T>, query: String, nameOf: (T) -> String?) {
        shown.clear()
        all.filterTo(shown) { query.isEmpty() || nameOf(it).orEmpty().contains(query, ignoreCase = true) }
    }
}
