/*
 * Reacts to the search text dialog on the order listing. A non-empty entry becomes the search
 * text, the listing is reset and orders are fetched again. An empty or null entry only shows a
 * toast. Cancelling clears the search text and resets the listing. It then hands the selection
 * adapter's orders and the activity's orderList to ThemeColors.replaceItems, notifies the adapter
 * and fetches again.
 */
package app.handlers

import android.widget.Toast
import theme.ThemeColors
import app.ui.dialogs.AlertDialogBuilder
import com.evravan.jewelflowpro.feature_kam.KamOrderListing

class SearchInputCallback(private val activity: KamOrderListing) : AlertDialogBuilder.TextInputListener {

    override fun onPositive(inputText: String?) {
        if ((inputText ?: "").isNotEmpty()) {
            activity.searchText = inputText ?: ""
            activity.resetAndReload()
            activity.fetchOrders(true)
            activity.updateSearchIcon()
        } else {
            Toast.makeText(activity, "Please enter " + activity.getSearchPlaceholder(), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onNegative(clearedList: String?) {
        activity.searchText = ""
        activity.resetAndReload()
        if (activity.selectionState != null) {
            ThemeColors.replaceItems(activity.selectionState!!.orders, activity.orderList)
            activity.selectionState!!.notifyDataSetChanged()
        }
        activity.fetchOrders(true)
        activity.updateSearchIcon()
    }
}
