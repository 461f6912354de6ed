package actions

import androidx.recyclerview.widget.RecyclerView
import app.recycler.LabelSelectionAdapter

/** A row click handed back to its adapter by position; type 7 is a label row picking its item. */
class AdapterAction(private val adapter: RecyclerView.Adapter<*>, private val type: Int) : (Int) -> Unit {

    override fun invoke(position: Int) {
        val labels = adapter as LabelSelectionAdapter
        labels.onItemClick(labels.items[position])
    }
}
