/*
 * Binds one level of the category tree to check rows and keeps a caller-owned list of selected ids
 * in step with taps. The list is changed in place, and then onSelectionChanged lets the caller
 * react. A row tap goes to CatalogueCallbacks kind 0 with the holder. A box tap goes to
 * onItemClick, which toggles the category and its whole subtree together.
 */
package app.catalogue.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.DesignItem

/**
 * Rows of one level of the category tree, each with its box. A row with children opens them
 * (onGroupClick, through CatalogueCallbacks kind 0); a leaf row, or any row's box, selects or
 * clears the category with all its descendants.
 */
class DesignItemAdapter(
    @JvmField val items: List<DesignItem>,
    @JvmField val selected: MutableList<String?>,
    @JvmField val onGroupClick: (DesignItem) -> Unit,
    private val onSelectionChanged: () -> Unit
) : RecyclerView.Adapter<DesignItemAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val check: CheckBox = view.findViewById(R.id.category_check)
        val name: TextView = view.findViewById(R.id.category_name)
        val more: View = view.findViewById(R.id.category_more)

        /**
         * Only the tapped item's own id decides the direction. Say A has children B and C and
         * selected = [B]. A is absent, so select is true, removeAll leaves [] and addAll gives [A,
         * B, C]. Tapping A again clears all three.
         */
        fun onItemClick(item: DesignItem, position: Int) {
            val ids = mutableListOf<String?>()
            collectIds(item, ids)
            val select = !selected.contains(item.id)
            // Removing first keeps an id from appearing twice when a subtree is selected over a
            // partly selected one.
            selected.removeAll(ids)
            if (select) selected.addAll(ids)
            notifyItemChanged(position)
            onSelectionChanged()
        }
    }

    private fun collectIds(item: DesignItem, into: MutableList<String?>) {
        into.add(item.id)
        item.children?.forEach { collectIds(it, into) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_category_check, parent, false)).also { holder ->
            holder.itemView.setOnClickListener {
                val position = holder.bindingAdapterPosition
                // NO_POSITION means the holder has no bound item, so such a tap is dropped rather
                // than indexing items with -1.
                if (position != RecyclerView.NO_POSITION) CatalogueCallbacks(0, this, holder).invoke(position)
            }
            holder.check.setOnClickListener {
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) holder.onItemClick(items[position], position)
            }
        }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.cat_name
        // Null and empty children both hide the marker.
        holder.more.visibility = if (item.children.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.check.isChecked = selected.contains(item.id)
    }
}
