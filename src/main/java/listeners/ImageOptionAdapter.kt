/*
 * Shows MenuOption entries as image-and-label cards in a RecyclerView and reports taps to an
 * optional listener. onCreateViewHolder inflates each card and looks up its three required child
 * views, throwing if one is absent. onBindViewHolder fills the image, title and text colour for a
 * position. The holder's click handler maps its current position back into optionList.
 */
package listeners

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.menu.MenuOption
import com.evravan.jewelflowpro.R
import binding.ImageOptionBinding
import com.google.gson.internal.b_2
import theme.ThemeColors
import urls.UrlBuilder

class ImageOptionAdapter(
    @JvmField val optionList: List<MenuOption>,
    @JvmField val selectionListener: ((MenuOption) -> Unit)?
) : RecyclerView.Adapter<ImageOptionAdapter.ImageOptionViewHolder>() {
    override fun getItemCount(): Int {
        return optionList.size
    }

    override fun onBindViewHolder(holder: ImageOptionViewHolder, position: Int) {
        val opt = optionList[position]
        holder.binding.image.setImageResource(opt.image)
        // A colour of 0 falls back to the theme's sort_fg_color, for example an option with color
        // 0 gets a sort_fg_color label.
        var c: Int = opt.color
        if (c == 0) c = ThemeColors.getColorOf("sort_fg_color")
        holder.binding.label.setTextColor(c)
        holder.binding.label.text = opt.title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageOptionViewHolder {
        val view = UrlBuilder.inflate(
            parent, R.layout.image_option,
            parent, false
        )
        // Tracks the view id to report if a required child view is missing
        var missingId = R.id.crash_icon
        // Lookups run in the order crash_icon, option_container, option_title, and missingId is
        // moved forward before each one, so the exception names the first view not found.
        val image = b_2.findViewByIdRecursive(view, R.id.crash_icon) as ImageView?
        if (image != null) {
            missingId = R.id.option_container
            val layout = b_2.findViewByIdRecursive(view, R.id.option_container) as LinearLayout?
            if (layout != null) {
                missingId = R.id.option_title
                val label = b_2.findViewByIdRecursive(view, R.id.option_title) as TextView?
                if (label != null) {
                    val binding = ImageOptionBinding(view as CardView, image, layout, label, 7)
                    return ImageOptionViewHolder(binding)
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * Inner so the click handler can read the adapter's optionList and selectionListener.
     */
    inner class ImageOptionViewHolder(val binding: ImageOptionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // The listener is attached once per holder, on the inner layout rather than the card
            // root.
            binding.layout.setOnClickListener(
                {
                    // During layout changes layoutPosition can be RecyclerView.NO_POSITION (-1) or
                    // past the end of the list; getOrNull then returns null and the tap is
                    // ignored.
                    var x: MenuOption = optionList.getOrNull(this.layoutPosition) ?: return@setOnClickListener
                    selectionListener?.invoke(x)
                })
        }
    }
}
