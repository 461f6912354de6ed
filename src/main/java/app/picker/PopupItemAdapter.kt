/*
 * Renders a fixed list of label/value rows, each with a title, an optional subtitle and a value.
 * onCreateViewHolder inflates item_popup_value, finds its three TextViews and wraps them in a
 * DeviceItemBinding, throwing if any of them is missing. The holder's init sets the row background
 * and the theme text colors once. onBindViewHolder then fills in each item's text, its value size
 * and a bold or regular style.
 */
package app.picker

import layouts.DeviceItemBinding
import app.util3.ViewUtils
import urls.UrlBuilder
import app.util3.DrawableFactory
import com.google.gson.internal.b_2
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.LabelValue as PopupItem
import theme.ThemeColors
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class PopupItemAdapter(val items: List<PopupItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class PopupItemViewHolder(val binding: DeviceItemBinding) :
        RecyclerView.ViewHolder(binding.root as LinearLayout) {
        init {
            // Makes sure DrawableFactory.instance exists before the background drawable is built.
            if (DrawableFactory.instance == null) {
                DrawableFactory.instance = DrawableFactory()
            }
            // The background uses the popup fill color with a hairline color whose width is 0.5 dp
            // converted to pixels.
            val drawable = DrawableFactory.createUnderlineLayer((binding.root as LinearLayout).context, ThemeColors.getColor("named_wishlist_popup_bg_color"), ThemeColors.getColor("fsv_hairline_color"), ViewUtils.dpToPx(0.5))
            (binding.background as LinearLayout).setBackground(drawable)
            val labelColor = ThemeColors.getColor("fullscreen_label_color")
            (binding.title as TextView).setTextColor(labelColor)
            (binding.subtitle as TextView).setTextColor(ThemeColors.getColor("fullscreen_value_color"))
            (binding.value as TextView).setTextColor(ThemeColors.getColor("fullscreen_value_color"))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder  {
        val view = UrlBuilder.inflate(parent, R.layout.item_popup_value, parent, false)
        // id reported when a required child view is missing
        var missingId = R.id.popup_item_title
        val title = b_2.findViewByIdRecursive(view, R.id.popup_item_title) as TextView?
        if (title != null) {
            val layout = view as LinearLayout
            // missingId moves forward before each lookup, so the exception names the first
            // TextView that was not found.
            missingId = R.id.popup_item_subtitle
            val subtitle = b_2.findViewByIdRecursive(view, R.id.popup_item_subtitle) as TextView?
            if (subtitle != null) {
                missingId = R.id.popup_item_value
                val value = b_2.findViewByIdRecursive(view, R.id.popup_item_value) as TextView?
                if (value != null) {
                    // The same LinearLayout serves as both the root and the background of the
                    // binding.
                    val binding = DeviceItemBinding(layout, title, layout, subtitle, value)
                    return PopupItemViewHolder(binding)
                }
            }
        }
        // Reached whenever the title, subtitle or value lookup returns null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as PopupItemViewHolder
        val item = items[position]
        with(vh.binding){
            (title as TextView).setText(item.label)
            // The subtitle is hidden when subName is empty, though its text is still set.
            ViewUtils.visibleIf(subtitle as TextView, item.subName.isNotEmpty())
            (subtitle as TextView).text = item.subName
            (value as TextView).setText(item.value)
            (value as TextView).textSize = item.size
            (value as TextView).setTextAppearance(if(item.isBold) R.style.AppTheme_Bold else R.style.AppTheme)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
