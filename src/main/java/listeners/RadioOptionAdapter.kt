/*
 * Shows MenuOption entries as radio-button rows in a RecyclerView and reports taps to an optional
 * listener. The row icon is shown only when menuUiMode is IMAGE_TEXT. onCreateViewHolder inflates
 * a row, uses its root as the container and looks up the icon, radio button and title, throwing if
 * one is missing. onBindViewHolder applies title, colour and icon visibility. The holder styles
 * its radio button once and maps clicks back to optionList by position.
 */
package listeners

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.menu.MenuOption
import com.evravan.jewelflowpro.R
import binding.RadioOptionBinding
import com.google.gson.internal.b_2
import app.share.ShareIconStyle
import theme.ThemeColors
import app.util3.ViewUtils
import urls.UrlBuilder

class RadioOptionAdapter(
    private val menuUiMode: ShareIconStyle,
    @JvmField val optionList: List<MenuOption>,
    @JvmField val selectionListener: ((MenuOption) -> Unit)?
) : RecyclerView.Adapter<RadioOptionAdapter.RadioOptionViewHolder>() {
    override fun getItemCount(): Int {
        return optionList.size
    }

    override fun onBindViewHolder(holder: RadioOptionViewHolder, position: Int) {
        val opt = optionList[position]
        val c: Int = opt.color
        // A colour of 0 falls back to the theme's sort_fg_color, for both the label text and the
        // icon tint.
        holder.binding.label.setTextColor(if (c == 0) ThemeColors.getColorOf("sort_fg_color") else c)
        val img = holder.binding.image
        ViewUtils.tintImage(img, if (c == 0) ThemeColors.getColorOf("sort_fg_color") else c)
        holder.binding.label.text = opt.title
        // Visibility is set on every bind because a recycled holder may have come from a row bound
        // under different conditions.
        ViewUtils.setImageVisible(img, (menuUiMode === ShareIconStyle.IMAGE_TEXT))
        // Only in IMAGE_TEXT mode is the option's image loaded, and it is then tinted again with
        // the same resolved colour.
        if ((menuUiMode === ShareIconStyle.IMAGE_TEXT)) {
            img.setImageResource(opt.image)
            ViewUtils.tintImage(img, if (c == 0) ThemeColors.getColorOf("sort_fg_color") else c)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioOptionViewHolder {
        val view = UrlBuilder.inflate(
            parent, R.layout.radio_option,
            parent, false
        )
        // Tracks the view id to report if a required child view is missing
        var missingId = R.id.crash_icon
        // Lookups run in the order crash_icon, option_radio, option_title, and missingId is moved
        // forward before each one, so the exception names the first view not found.
        val image = b_2.findViewByIdRecursive(view, R.id.crash_icon) as ImageView?
        if (image != null) {
            // The inflated root is cast directly, so a root that is not a LinearLayout fails here
            // with a ClassCastException, not the missing-view exception.
            val layout = view as LinearLayout
            missingId = R.id.option_radio
            val radioButton = b_2.findViewByIdRecursive(view, R.id.option_radio) as RadioButton?
            if (radioButton != null) {
                missingId = R.id.option_title
                val label = b_2.findViewByIdRecursive(view, R.id.option_title) as TextView?
                if (label != null) {
                    // The root LinearLayout is passed twice, as the binding's root and as its
                    // container.
                    val binding = RadioOptionBinding(layout, image, layout, radioButton, label)
                    return RadioOptionViewHolder(binding)
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    inner class RadioOptionViewHolder(val binding: RadioOptionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Styling is done once per holder at creation, not on each bind.
            ViewUtils.styleRadioButton(binding.radioButton)
            // Taps are taken on the whole row container.
            binding.container.setOnClickListener(
                {
                    // An out-of-range or NO_POSITION layoutPosition gives null from getOrNull, and
                    // the tap is dropped without calling the listener.
                    var x: MenuOption = optionList.getOrNull(this.layoutPosition) ?: return@setOnClickListener
                    selectionListener?.invoke(x)
                })
        }
    }
}
