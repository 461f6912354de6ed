/*
 * Shows a list of ShortlistItem names, one row per item, and reports which row was tapped.
 * onCreateViewHolder inflates the row, finds the divider and the name label, and wraps them in a
 * CartSummary. CategoryViewHolder applies the theme colors and the click handler once per holder.
 * onBindViewHolder only sets the name text.
 */
package app.recycler

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.order.listeners.CallbackDispatcher
import com.google.gson.internal.b_2
import com.evravan.jewelflowpro.common.models.ShortlistItem
import theme.ThemeColors
import ui.layout.CartSummary
import com.evravan.jewelflowpro.R

/**
 * catList is read by position and is not copied, so changes to it need a matching notify call
 * before the list redraws.
 */
class CategoryListAdapter(
    val catList: ArrayList<ShortlistItem>,
    val listener: CallbackDispatcher
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_kam_category, viewGroup, false)
        // Id of the view that is looked up last; reported when it is missing
        var missingId = R.id.cart_session_divider_view
        // A null result means the layout lacks the view, and this leads to the exception below.
        // The divider is checked first, then the name label.
        val divider = b_2.findViewByIdRecursive<View>(view, R.id.cart_session_divider_view)
        if (divider != null) {
            // The row root must be a LinearLayout, or this cast throws. It is passed twice to
            // CartSummary, serving as both the holder root and the tinted, clickable container.
            val layout = view as LinearLayout
            val nameText = b_2.findViewByIdRecursive(view, R.id.tv_wishlist_name) as TextView?
            if (nameText != null) {
                val binding = CartSummary(layout, divider, layout, nameText)
                return CategoryViewHolder(binding)
            }
            // The divider was found, so the name label is what is missing.
            missingId = R.id.tv_wishlist_name
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = catList[position]
        val viewHolder = holder as CategoryViewHolder
        // Only the name changes per row; colors and the click listener were set once in the
        // holder's init.
        viewHolder.binding.nameText.text = category.name
    }

    override fun getItemCount(): Int = catList.size

    @SuppressLint("NotifyDataSetChanged")
    inner class CategoryViewHolder(val binding: CartSummary) :
        RecyclerView.ViewHolder(binding.root) {

        init {

            binding.container.setBackgroundColor(ThemeColors.getColor("kam_cell_bg_color"))

            binding.nameText.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))

            binding.divider.setBackgroundColor(ThemeColors.getColor("kam_hairline_color"))

            // The listener gets the adapter position, not the item, so the receiver must index the
            // same list. NO_POSITION is skipped because the row may be removed or not yet laid
            // out.
            binding.container.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener.invoke(adapterPosition)
                }
            }
        }
    }
}
