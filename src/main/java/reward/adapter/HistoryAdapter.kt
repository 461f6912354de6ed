/*
 * Lists reward history entries as cards that show a date, a title and a signed point value. Each
 * card gets a coloured bar and points text: green with the points when points are positive,
 * otherwise red with the penalty after a minus sign. Views are looked up once per holder in
 * onCreateViewHolder and filled in onBindViewHolder.
 */
package reward.adapter

import device.DeviceItemBinding
import model.HistoryEntry
import urls.UrlBuilder

import com.google.gson.internal.b_2

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.evravan.jewelflowpro.R

class HistoryAdapter(private val items: List<*>) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    inner class HistoryViewHolder(val binding: DeviceItemBinding) : RecyclerView.ViewHolder(binding.root as CardView)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val binding = holder.binding
        // The list is untyped, so any element that is not a HistoryEntry throws ClassCastException
        // here.
        val item = items[position] as HistoryEntry

        (binding.dateView as TextView).text = "Date: ${item.date}"
        (binding.titleView as TextView).text = item.title

        val bar = binding.bar as View
        val pointsView = binding.pointsView as TextView

        // Zero points counts as a penalty row: points 0 with penalty 5 shows "-5" in red.
        if (item.points > 0) {
            pointsView.text = item.points.toString()
            bar.setBackgroundColor(Color.parseColor("#008000"))
            pointsView.setTextColor(Color.parseColor("#008000"))
        } else {
            pointsView.text = "-${item.penalty}"
            bar.setBackgroundColor(Color.parseColor("#ff0000"))
            pointsView.setTextColor(Color.parseColor("#ff0000"))
        }
    }

    /**
     * The inflated root must be a CardView holding all four child ids; otherwise the cast or the
     * exception below stops creation.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val view = UrlBuilder.inflate(parent, R.layout.item_reward_history, parent, false)

        // Every required child is looked up in turn; the first missing id is reported.
        var missingId = R.id.tv_update_subtitle
        val dateView = b_2.findViewByIdRecursive(view, R.id.tv_update_subtitle) as TextView?
        if (dateView != null) {
            missingId = R.id.history_title_text
            val titleView = b_2.findViewByIdRecursive(view, R.id.history_title_text) as TextView?
            if (titleView != null) {
                missingId = R.id.history_points_text
                val pointsView = b_2.findViewByIdRecursive(view, R.id.history_points_text) as TextView?
                if (pointsView != null) {
                    missingId = R.id.history_bar
                    val bar = b_2.findViewByIdRecursive<View>(view, R.id.history_bar)
                    if (bar != null) {
                        val root = view as CardView
                        val binding = DeviceItemBinding(root, dateView, titleView, pointsView, bar)
                        return HistoryViewHolder(binding)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
