/*
 * Dialog button listener for the order listing. The positive button clears the current order
 * selection, if there is one, and the negative button does nothing.
 */
package app.handlers

import app.ui.dialogs.AlertDialogBuilder
import com.evravan.jewelflowpro.feature_kam.KamOrderListing

class RefreshCallback(private val activity: KamOrderListing) : AlertDialogBuilder.ButtonListener {
    override fun onPositive() {
        if (activity.selectionState != null) {
            activity.selectionState!!.clearSelection()
        }
    }

    override fun onNegative() {
    }
}
