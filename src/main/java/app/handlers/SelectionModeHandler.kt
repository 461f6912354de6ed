/*
 * Sets the order listing's views for selection mode when the flag is true and for normal mode when
 * it is false. It reads the activity through the function reference's bound receiver, so it must
 * be created bound to a KamOrderListing; otherwise the cast throws. Each call sets every affected
 * view, the filter and search menu items and the toolbar icons from the flag alone. Repeated calls
 * with the same value therefore give the same screen.
 */
package app.handlers

import app.util3.ViewUtils
import kotlin.jvm.internal.FunctionReference
import com.evravan.jewelflowpro.feature_kam.KamOrderListing
import com.evravan.jewelflowpro.R

class SelectionModeHandler(arity: Int, owner: Class<*>?, receiver: Any?, name: String, signature: String) : FunctionReference(arity, receiver, owner, name, signature, 0), Function1<Boolean, Any?> {

    override fun invoke(isSelectionModeEnabled: Boolean): Any? {
            val activity = boundReceiver as KamOrderListing
            val binding = activity.binding

            if (activity.filterMenuItem != null) {
                activity.filterMenuItem!!.setVisible(!isSelectionModeEnabled)
            }
            ViewUtils.setVisible(binding.normalActionsLayout, !isSelectionModeEnabled)
            ViewUtils.setVisibleAll(listOf(binding.selectionCountText), isSelectionModeEnabled)

            val toolbar = activity.toolbarHolder.value
            // drawable resource ids for the toolbar icon
            toolbar.setStartIcon(
                activity,
                if (isSelectionModeEnabled) R.drawable.ic_kam_close
                else if (activity.isKarigarUser()) 0
                else R.drawable.ic_kam_toolbar_back
            )
            toolbar.setEndIcon(activity, if (!isSelectionModeEnabled && activity.isKarigarUser()) 56 else 0)


            binding.searchView.setEnabled(!isSelectionModeEnabled)
            if (isSelectionModeEnabled) {
                // Entering shows selectionActionsLayout and collapses the filter button. Leaving
                // hides the layout and shows all four action buttons.
                ViewUtils.setVisible(binding.selectionActionsLayout, true)
                ViewUtils.collapse(binding.filterButton)
                if (activity.searchMenuItem != null) {
                    activity.searchMenuItem!!.setVisible(false)
                }
            }
            else {
                // This undoes any hiding done for an earlier selection, so every action button is
                // visible again the next time the selection layout is shown.
                ViewUtils.showAll(
                    listOf(
                        binding.selectAllButton,
                        binding.ibShareImage,
                        binding.ackButton,
                        binding.deleteButton
                    )
                )
                ViewUtils.hide(binding.selectionActionsLayout)

                // The filter button, collapsed on entry, comes back only for non-karigar users.
                ViewUtils.setVisible(activity.binding.filterButton, !activity.isKarigarUser())
                if (activity.searchMenuItem != null) {
                    activity.searchMenuItem!!.setVisible(true)
                }
            }
            return Unit
    }
}
