/*
 * Turns the FilterSets in items into one flat list of label/value pairs and shows each pair as a
 * centred two-line cell built in code, without a layout file. pairs() is rebuilt from items on
 * every count and every bind. Replacing or changing items and then notifying the adapter is
 * therefore enough to refresh the grid, and nothing is cached between binds.
 */
package adapter

import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evravan.jewelflowpro.common.models.FilterSet

/**
 * The POS scanner's cart summary grid: one cell per label of every set, its value below it
 * (names are the labels, ids the values at the same positions).
 */
class CartTotalAdapter : RecyclerView.Adapter<CartTotalAdapter.CellHolder>() {

    /**
     * Assign a new list or change this one, then notify the adapter; the cells are derived from it
     * on every call.
     */
    var items: ArrayList<FilterSet> = ArrayList()

    class CellHolder(val cell: LinearLayout, val label: TextView, val value: TextView) : RecyclerView.ViewHolder(cell)

    /**
     * Names decide how many cells there are. A set with null names gives no cells, and the id at
     * each name's index becomes its value. For example, names [Qty, Wt] with ids [3] gives (Qty,
     * 3) and (Wt, ""). Ids beyond the last name are dropped.
     */
    private fun pairs(): List<Pair<String, String>> = items.flatMap { set ->
        val names = set.names ?: emptyList<String>()
        names.mapIndexed { i, name -> name to (set.ids?.getOrNull(i) ?: "") }
    }

    /**
     * This is the total number of names across all sets, not the number of sets.
     */
    override fun getItemCount(): Int = pairs().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellHolder {
        val cell = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // setPadding takes raw pixels, so the gap does not scale with screen density.
            setPadding(8, 8, 8, 8)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val label = TextView(parent.context).apply { gravity = Gravity.CENTER }
        // Passing the view's own current typeface keeps its family and only makes it bold.
        val value = TextView(parent.context).apply { gravity = Gravity.CENTER; setTypeface(typeface, Typeface.BOLD) }
        cell.addView(label)
        cell.addView(value)
        return CellHolder(cell, label, value)
    }

    override fun onBindViewHolder(holder: CellHolder, position: Int) {
        // The position indexes the flattened pairs, the same list getItemCount counted.
        val (name, value) = pairs()[position]
        holder.label.text = name
        holder.value.text = value
    }
}
