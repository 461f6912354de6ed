/*
 * Handles results sent back to a catalogue list screen, and the constructor's type picks what
 * happens. Type 0 merges a page of catalogue items into the activity's list and updates its paging
 * flags. Type 1 copies a returned URL to the clipboard and shows a toast. Any other type treats
 * the input as an activity result and steps through page indices by calling the activity's
 * fetchPage. All state is kept in fields on the activity.
 */
package app.catalogue3

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import theme.ThemeColors as ListUtils
import app.util3.ViewUtils
import app.util3.AppSession
import app.util3.Result
import app.catalogue.mode.CatalogueMode2
import app.catalogue.data.CatalogueItem
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity

class CatalogueEventHandler(private val activity: CatalogueListActivity, private val type: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
            // Input that is not a Result throws a ClassCastException, so type 0 must only receive
            // Result values.
            val result = p1 as Result<*>
            // The progress indicator is hidden only while the first page is loading.
            if (activity.pageCount == 0) {
                ViewUtils.showProgress(activity, false)
            }

            when (result) {
                is Result.Success<*> -> {
                    // Data is expected to be a pair of the page's items and a flag saying whether
                    // more items exist. This cast is unchecked.
                    val newItems = result.data as Pair<List<CatalogueItem>, Boolean>

                    // If the current page is 0
                    if (activity.pageCount == 0) {
                        ListUtils.replaceAll(activity.catalogues, newItems.first)

                    } else {
                        activity.catalogues.addAll(newItems.first)

                    }
                    activity.hasMoreItems = newItems.second

                    // If the list is still empty after the merge, for example when page 0 returns
                    // no items, the no-data view is shown instead of refreshing the adapter.
                    if(activity.catalogues.isNotEmpty()) {
                        activity.updateAdapter()
                    }
                    else {
                        activity.showNoData()
                    }

                    if (!activity.hasMoreItems) {
                        activity.pageCount++
                    }

                    // The in-flight flag is cleared on both success and error, so a failed load
                    // does not leave it set.
                    activity.isRequestInFlight = false
                }
                is Result.Error -> {
                    // On error the no-data view appears only when nothing has been loaded yet, and
                    // items already loaded stay in place.
                    if(activity.catalogues.size == 0) {
                        activity.showNoData()
                    }
                    activity.isRequestInFlight = false
                }
            }

        }
            1 -> {
            val result = p1 as Result<*>

            ViewUtils.showProgress(activity, false)

            when (result) {
                is Result.Success<*> -> {

                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("jf_catalogue", result.data as CharSequence)
                    clipboard.setPrimaryClip(clip)
                    // The toast label is "Quick Link" in quick-links mode. Otherwise it is the
                    // session's singular catalogue label followed by " Url".
                    val name = if (activity.mode == CatalogueMode2.QUICK_LINKS) "Quick Link" else AppSession.getInstance().labels["my_catalogue_label_singular"].toString() + " Url"


                    Toast.makeText(
                        activity.applicationContext,
                        "${name} is Copied to Clipboard!",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }

                is Result.Error -> {
                    Toast.makeText(activity, result.message.resolve(activity), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
            else -> {
            p1 as androidx.activity.result.ActivityResult

            // Advance to the next index, or reset once the last one is reached
            if (activity.isLoadingMore && activity.selectedCatalogue != null) {
                // With pageTotal 3, index 0 fetches page 1 and index 1 fetches page 2. Index 2
                // fails the check and everything resets.
                val index = activity.selectedPageIndex

                if (index < activity.pageTotal - 1) {
                    // The adapter marks the index that just finished before the index is advanced.
                    activity.pageAdapter?.selectedPosition = index
                    activity.pageAdapter?.notifyDataSetChanged()

                    activity.selectedPageIndex += 1
                    val callback = activity.pendingCallback
                    // The stored pending callback is passed to every fetch in the sequence.
                    activity.fetchPage(activity.selectedCatalogue!!, activity.selectedPageIndex, callback)
                } else {
                    activity.isLoadingMore = false
                    activity.selectedPageIndex = 0
                    activity.selectedCatalogue = null
                    activity.pendingCallback = null
                    activity.pageDialog?.dismiss()
                }
            } else {
                // When no loading sequence is active or no catalogue is selected, the same reset
                // runs as at the end of a sequence.
                activity.isLoadingMore = false
                activity.selectedPageIndex = 0
                activity.selectedCatalogue = null
                activity.pendingCallback = null
                activity.pageDialog?.dismiss()
            }
        }
        }

    }
}
