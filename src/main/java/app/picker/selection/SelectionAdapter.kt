/*
 * Base adapter holding a list of selected items and a selection-mode flag that subclasses share.
 */
package app.picker.selection

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import app.handlers.OrderSelectionHandler
import app.handlers.SelectionModeHandler

abstract class SelectionAdapter<T, VH : RecyclerView.ViewHolder>(
    val onItemClick: OrderSelectionHandler,
    val onSelectionChanged: SelectionModeHandler
) : RecyclerView.Adapter<VH>() {

    val selectedItems: ArrayList<T> = arrayListOf()
    var selectionMode: Boolean = false

    @SuppressLint("NotifyDataSetChanged")
    fun clearSelection() {
        selectionMode = false
        selectedItems.clear()
        onSelectionChanged.invoke(selectionMode)
        notifyDataSetChanged()
    }
}
