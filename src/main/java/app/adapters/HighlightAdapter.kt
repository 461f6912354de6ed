/*
 * Lists story highlights on the home screen, with a synthetic entry inserted at the head of the
 * caller's list at construction. Each holder uses one of two near-identical card layouts. The
 * layout is chosen by the "highlight_style_on_homescreen" setting, not by the view type, and each
 * holder is themed once in its init block. Binding sets the title and thumbnail on every row. The
 * indicator appears only on the first row, depending on the login and block-status session values.
 */
package app.adapters

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.actions2.ActionDispatcher
import app.binding.DeviceItemBinding
import app.diamond.ui.GlideRequestManager
import app.dispatch.ActivityCallback
import com.bumptech.glide.request.RequestOptions as ImageOptions
import app.homescreen.HighlightSelectionHandler
import params.ParamsBuilder
import app.stories.Story
import theme.ThemeColors
import app.util3.ViewUtils
import views.ViewInflater
import app.util3.AppSession
import com.bumptech.glide.Glide
import com.google.gson.internal.b_2
import com.evravan.jewelflowpro.R
import ui.binding.ItemAdapter

class HighlightAdapter(val items: MutableList<Story>, val listener: HighlightSelectionHandler) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This mutates the list passed in: every original item moves up one position. Building two
     * adapters over the same list inserts two entries.
     */
    init {
        items.add(0,Story("-1","Brightwell Calculator","", emptyList()))
    }

    inner class HighlightViewHolder( val binding: DeviceItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The click handler is attached to the card and built with this adapter and 5, unlike
            // the 3 used by the other style.
            val onClick: ActivityCallback = ActivityCallback(this@HighlightAdapter, 5)
            ViewUtils.setupClick(binding.cardMain, this, onClick)

            binding.titleText.setTextColor(ThemeColors.color("highlight_thumbview_cell_fg_color"))
            binding.cardMain.setCardBackgroundColor(ThemeColors.color("highlight_thumbview_cell_bg_color"))
            // The thumbnail in device_item must have a foreground drawable, since it is
            // dereferenced here; the other style skips this tint.
            binding.thumbnail.foreground.setTint(ThemeColors.color("fsv_hairline_color"))

            binding.indicator.setColorFilter( ThemeColors.color("highlight_color"))
        }
    }

    inner class WhatsAppViewHolder( val binding: ItemAdapter) : RecyclerView.ViewHolder(binding.getRoot()) {
        init {
            val onClick: ActionDispatcher = ActionDispatcher(this@HighlightAdapter, 3)
            ViewUtils.setupClick(binding.cardMain, this, onClick)

            binding.titleText.setTextColor(ThemeColors.color("highlight_thumbview_cell_fg_color"))
            binding.cardMain.setCardBackgroundColor(ThemeColors.color("highlight_thumbview_cell_bg_color"))
            binding.indicator.setColorFilter( ThemeColors.color("highlight_color"))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0, the inserted entry, gets type 0 and the rest get 1. onCreateViewHolder does
        // not read this value, so every row gets the same holder class.
        return if (position == 0) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Read again for each new holder. The value "whatsapp", in any case, selects item_adapter
        // and WhatsAppViewHolder. Anything else, including a missing value, selects device_item
        // and HighlightViewHolder.
        val highlightWhatsapp = AppSession.getInstance().settings["highlight_style_on_homescreen"].equals("whatsapp", true)

        if (highlightWhatsapp) {
            val lapel = ViewInflater.inflate(parent, R.layout.item_adapter, parent, false)

            // All three views are required; a failed lookup throws with the missing ID's resource
            // name.
            val indicator = (b_2.findViewByIdRecursive(lapel, R.id.indicator) as ImageView?)
                ?: throw NullPointerException( "Missing required view with ID: ".plus(lapel.resources.getResourceName(R.id.indicator)),)

            val thumbnail = (b_2.findViewByIdRecursive(lapel, R.id.thumbnail) as ImageView?)
                ?: throw NullPointerException("Missing required view with ID: ".plus(lapel.resources.getResourceName(R.id.thumbnail)),)

            val titleText = (b_2.findViewByIdRecursive(lapel, R.id.titleText) as TextView?)
                ?: throw NullPointerException("Missing required view with ID: ".plus(lapel.resources.getResourceName(R.id.titleText)),)

            // The root must be a CardView and serves as both the binding root and the card.
            val binding = ItemAdapter((lapel as CardView), lapel, indicator, thumbnail, titleText)

            return WhatsAppViewHolder(binding)
        } else {
            val lapel = ViewInflater.inflate(parent, R.layout.device_item, parent, false)

            val indicator = (b_2.findViewByIdRecursive(lapel, R.id.indicator) as ImageView?)
                ?: throw NullPointerException( "Missing required view with ID: ".plus(lapel.resources.getResourceName(R.id.indicator)),)

            val thumbnail = (b_2.findViewByIdRecursive(lapel, R.id.thumbnail) as ImageView?)
                ?: throw NullPointerException("Missing required view with ID: ".plus(lapel.resources.getResourceName(R.id.thumbnail)),)

            val titleText = (b_2.findViewByIdRecursive(lapel, R.id.titleText) as TextView?)
                ?: throw NullPointerException("Missing required view with ID: ".plus(lapel.resources.getResourceName(R.id.titleText)),)

            val binding = DeviceItemBinding((lapel as CardView), lapel, indicator, thumbnail, titleText)

            return HighlightViewHolder(binding)
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both branches bind identically and differ only in the binding type they read; a change
        // to one likely belongs in the other.
        if (holder is WhatsAppViewHolder) {
            val item = items[position]
            val binding = holder.binding
            binding.titleText.text = item.highlightName
            (Glide.with(binding.root.context) as GlideRequestManager)
                .loadString(item.thumbImageUrl)
                .apply((ParamsBuilder.param(R.drawable.placeholder) as ImageOptions).error(R.drawable.placeholder))
                .into(binding.thumbnail)

            // Only the first entry shows the indicator, for logged-in users with the block status enabled
            val shouldShowIndicator = if (position != 0) {
                false
            } else {
                // A missing or empty show_app_block_status counts as "1". For example, logged in
                // with no value gives true, while logged in with "0" gives false. Any is_logged_in
                // other than "1" gives false.
                if (AppSession.getInstance().sessionData["is_logged_in"] == "1") (AppSession.getInstance().sessionData["show_app_block_status"] ?: "").ifEmpty { "1" } == "1" else false
            }
            ViewUtils.setVisible(binding.indicator, shouldShowIndicator)
        } else if (holder is HighlightViewHolder) {
            val item = items[position]
            val binding = holder.binding
            binding.titleText.text = item.highlightName
            (Glide.with(binding.root.context) as GlideRequestManager)
                .loadString(item.thumbImageUrl)
                .apply((ParamsBuilder.param(R.drawable.placeholder) as ImageOptions).error(R.drawable.placeholder))
                .into(binding.thumbnail)

            // Same rule as the other branch: only position 0, the inserted entry, can show the
            // indicator.
            val shouldShowIndicator = if (position != 0) {
                false
            } else {
                if (AppSession.getInstance().sessionData["is_logged_in"] == "1") (AppSession.getInstance().sessionData["show_app_block_status"] ?: "").ifEmpty { "1" } == "1" else false
            }

            ViewUtils.setVisible(binding.indicator, shouldShowIndicator)
        }
    }

    override fun getItemCount(): Int {
        // This includes the inserted entry, so it is one more than the caller's original list
        // size.
        return items.size
    }
}
