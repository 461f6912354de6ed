/*
 * Shows a RecyclerView of checkbox rows, one per id/name pair in items, where tapping a row adds
 * or removes its id in the shared selectedNames list. Each holder wraps the inflated layout's
 * checkbox and hairline in a CartSummary binding and applies the theme colors once. Binding reads
 * selectedNames to set each check state, so a tap only changes the list and then redraws every
 * row. The colors are read from ThemeColors when the adapter is built.
 */
package app.picker

import bindings.CartSummary
import com.google.gson.internal.b_2
import urls.UrlBuilder
import theme.ThemeColors
import app.util3.ViewUtils
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.evravan.jewelflowpro.R

/**
 * Adapter for a checkbox list of id/name pairs; the checked ids are kept in [selectedNames].
 */
class CheckboxFilterAdapter(
    val selectedNames: ArrayList<String>,
    private val onSelectionChangedCallback: (position: Int, name: String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The first value is the id kept in selectedNames and the second is the label shown on the
     * checkbox.
     */
    var items = listOf<Pair<String, String>>() // id name pair
    private val onSelectionChanged = { sorting: Pair<String, String> ->
    }

    var sortTextColor = ThemeColors.getColor("sort_fg_color")
    var filterCheckboxColor =
        ThemeColors.getColor("filter_content_checkbox_color")
    var hairlineColor =
        ThemeColors.getColor("filter_content_hairline_color")

    /**
     * List equality depends on order, so this is true only when selectedNames holds every item id
     * in the same order. For example, items (a, b) with selectedNames [b, a] gives false.
     */
    fun isSameSelection(): Boolean {
        return selectedNames == items.map { it.first }
    }

    @SuppressLint("NotifyDataSetChanged")
    inner class CheckboxViewHolder(val binding: CartSummary) :
        RecyclerView.ViewHolder(binding.root as LinearLayout) {
        init {
            (binding.llItem as LinearLayout).setOnClickListener {
                // getOrNull ignores a tap whose position is NO_POSITION (-1) or past the end of
                // items.
                items.getOrNull(absoluteAdapterPosition)?.let { newSelection ->
                    if (newSelection.first !in selectedNames) selectedNames.add(newSelection.first)
                    else selectedNames.remove(newSelection.first)
                    // A full refresh is needed because each row's checked state comes from
                    // selectedNames at bind time.
                    notifyDataSetChanged()
                }
            }


            (binding.checkBox as CheckBox).setTextColor(sortTextColor)
            (binding.checkBox as CheckBox).buttonTintList = ColorStateList.valueOf(filterCheckboxColor)
            (binding.hairline as View).setBackgroundColor(hairlineColor)
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        type: Int
    ): RecyclerView.ViewHolder {
        val view = UrlBuilder.inflate(viewGroup, R.layout.item_checkbox_filter, viewGroup, false)
        // id reported when a required child view is missing
        var missingId = R.id.filter_check_box
        val checkBox = b_2.findViewByIdRecursive(view, R.id.filter_check_box) as CheckBox?
        if (checkBox != null) {
            // missingId moves forward before each lookup, so the exception names the first child
            // view that was not found.
            missingId = R.id.cart_session_divider_view
            val hairline = b_2.findViewByIdRecursive<View>(view, R.id.cart_session_divider_view)
            if (hairline != null) {
                val layout = view as LinearLayout
                val binding = CartSummary(layout, checkBox, hairline, layout)
                return CheckboxViewHolder(binding)
            }
        }
        // Reached whenever the checkbox or the hairline lookup returns null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val vh = viewHolder as CheckboxViewHolder
        val item = items[position]

        with(vh.binding) {
            (checkBox as CheckBox).text = item.second
            val isChecked = selectedNames.contains(item.first)
            (checkBox as CheckBox).isChecked = isChecked

            // The hairline shows under every row but the last. With 3 items, positions 0 and 1
            // show it (2 > position) and position 2 hides it.
            if (items.size - 1 > position)
                ViewUtils.visible(hairline as View)
            else
                ViewUtils.gone(hairline as View)
        }
    }

    override fun getItemCount() = items.size
}
