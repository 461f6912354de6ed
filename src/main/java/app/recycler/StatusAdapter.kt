/*
 * Renders order statuses as pills in a RecyclerView, each with a title, an optional count badge
 * and a background that marks whether the item is highlighted. onCreateViewHolder inflates
 * item_order_status and checks that its count and title views exist. onBindViewHolder colors the
 * badge from the item's note and unit, and it picks the pill's theme colors by item.code. A tap on
 * a row reports that row's adapter position to listener.buttonClicked.
 */
package app.recycler

import databinding.StatusItemBinding
import views.dp
import extensions.hide
import views.setOnClick
import extensions.show
import urls.UrlBuilder
import app.dispatch.SwitchCallback
import app.util3.DrawableFactory
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evravan.jewelflowpro.common.models.ItemRecord
import theme.colorOf
import theme.parseColor
import com.evravan.jewelflowpro.R

class StatusAdapter(
    var items: ArrayList<ItemRecord>,
    val listener: SwitchCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Track the selected position
    var selectedPosition = 0

    inner class StatusViewHolder(val binding: StatusItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // The NO_POSITION check drops taps on a row that is being removed or has not been laid
            // out, so the callback only receives valid indexes.
            binding.root.rootView.setOnClick {
                if (adapterPosition != RecyclerView.NO_POSITION) listener.buttonClicked(adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = UrlBuilder.inflate(parent, R.layout.item_order_status, parent, false)
        // The cast comes before the lookups, so a root that is not a LinearLayout fails with a
        // ClassCastException before any id is checked.
        val layout = view as LinearLayout
        // Id of the child view looked up last, reported if it is missing
        var missingId = R.id.status_count_text
        val countView = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.status_count_text) as TextView?
        if (countView != null) {
            missingId = R.id.cart_session_tv_session_name
            val titleView = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.cart_session_tv_session_name) as TextView?
            if (titleView != null) {
                val binding = StatusItemBinding(layout, countView, titleView, 4)
                return StatusViewHolder(binding)
            }
        }
        // For example, if the count view exists but the title does not, missingId has moved to
        // cart_session_tv_session_name and that resource name goes into the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        val statusHolder = holder as StatusViewHolder
        statusHolder.binding.apply {
            // Set the status title
            title.text = item.subtitle

            val count = item.quantity
            // Only a positive quantity shows the badge: quantity 3 shows "3", while 0 or a
            // negative value hides it.
            if (count > 0) {
                // show the count and set its pill drawable
                this.count.text = count.toString()
                // get the color code from item.note
                this.count.setTextColor(item.note.parseColor())
                // The shared DrawableFactory instance is created on first need, then reused, and
                // it is always set before each createRoundRect call.
                if (DrawableFactory.instance == null) {
                    DrawableFactory.instance = DrawableFactory()
                }
                // Border and background both come from item.unit, so the badge is one solid color,
                // while its text color comes from item.note.
                this.count.background =
                    DrawableFactory.createRoundRect(
                        root.context,
                        item.unit.parseColor(), // border color
                        item.unit.parseColor(), // background color
                        dp(2).toInt(),
                        2
                    )
                this.count.show()

            } else { // hide the count
                // Hiding is needed because a recycled view may still show the badge of an earlier
                // item.
                this.count.hide()
            }

            // Highlight the item whose code is "1"
            if (item.code == "1") {
                // Both branches set the background and the title color, so a recycled row never
                // keeps the highlight of the item it showed before.
                if (DrawableFactory.instance == null) {
                    DrawableFactory.instance = DrawableFactory()
                }
                holder.itemView.rootView.background =
                    DrawableFactory.createRoundRect(
                        root.context,
                        colorOf("button_unselected_border_color"), // border color
                        colorOf("btn_primary_color"), // background color
                        dp(2).toInt(),
                        3
                    )
                title.setTextColor(colorOf("btn_primary_foreground_color"))
            } else {
                if (DrawableFactory.instance == null) {
                    DrawableFactory.instance = DrawableFactory()
                }
                holder.itemView.rootView.background =
                    DrawableFactory.createRoundRect(
                        root.context,
                        colorOf("button_unselected_border_color"), // border color
                        colorOf("button_unselected_bg_color"), // background color
                        dp(2).toInt(),
                        3
                    )
                title.setTextColor(colorOf("button_unselected_fg_color"))
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size // Return the number of items in the list
    }
}
