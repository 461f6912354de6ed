/*
 * Displays categories as rows with a tri-state checkbox that reflects how many of each category's
 * leaf names sit in a shared selection list. Binding derives the state from that list. Tapping the
 * row's container toggles every leaf of that category in the list, redraws the row and calls
 * onChanged. Tapping the row itself passes the position to the listener's switchTo. The selection
 * list is changed in place, so the caller sees every edit.
 */
package app.catalogue.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RemarksDialogBinding
import app.dispatch.SwitchCallback
import theme.ThemeColors
import app.ui.dialogs.CheckedState
import app.util3.AppHelpers
import views.setClickListener
import extensions.showIf
import views.tint
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.DesignItem as CategoryItem

class CategoryFilterAdapter(
    val categoryList: List<CategoryItem>,
    val selectedIdList: MutableList<String>,
    val listener: SwitchCallback,
    val onChanged: () -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.category_cell, parent, false)
        return CategoryViewHolder(RemarksDialogBinding.bind(itemView))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CategoryViewHolder

        val category = categoryList[position]

        // Calculate check state from the category's leaf titles
        val leaves = ArrayList<String>()
        AppHelpers.CatalogHelper.collectLeafNames(leaves, category)

        // For leaves [a, b, c], a selection of {a} gives INTERMEDIATE and {a, b, c} gives CHECKED.
        // A category with no leaves counts as CHECKED, because all on an empty list is true.
        val state = when {
            leaves.all { it in selectedIdList } ->
                CheckedState.CHECKED

            leaves.any { it in selectedIdList } ->
                CheckedState.INTERMEDIATE

            else -> CheckedState.UNCHECKED
        }

        viewHolder.binding.apply {
            checkBox.setState(state)
            textView.text = category.title
            arrowIcon.showIf(!category.children.isNullOrEmpty())
            // With three rows, only positions 0 and 1 show a separator, so the last row has none.
            separator.showIf(position < categoryList.size - 1)
        }
    }

    inner class CategoryViewHolder(val binding: RemarksDialogBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setBackgroundColor(ThemeColors.colorFor("menu_cell_bg_color"))
            binding.textView.setTextColor(ThemeColors.colorFor("menu_cell_fg_color"))
            binding.arrowIcon.tint(ThemeColors.colorFor("menu_cell_fg_color"))
            binding.checkBox.buttonTintList =
                ColorStateList.valueOf(ThemeColors.colorFor("filter_content_checkbox_color"))
            binding.separator.setBackgroundColor(
                ContextCompat.getColor(binding.root.context, R.color.md_theme_dark_secondary)
            )
            // This theme colour replaces the resource colour set just above.
            binding.separator.setBackgroundColor(ThemeColors.colorFor("menu_separator_color"))

            // Positions outside the list are ignored, so a stale index reaches neither switchTo
            // nor toggleCategory.
            binding.root.setClickListener(this) { _, pos ->
                if (pos in categoryList.indices) {
                    listener.switchTo(pos)
                }
            }

            binding.container.setClickListener(this) { _, pos ->
                if (pos in categoryList.indices) {
                    toggleCategory(categoryList[pos], pos)
                }
            }
        }

        fun toggleCategory(category: CategoryItem, position: Int) {

            val leaves = ArrayList<String>()
            AppHelpers.CatalogHelper.collectLeafNames(leaves, category)

            val isChecked = leaves.all { it in selectedIdList }

            // A fully selected category is cleared. Otherwise its leaves are removed and then
            // added once, so selection [a] with leaves [a, b] becomes [a, b] without a duplicate
            // a.
            if (isChecked) {
                selectedIdList.removeAll(leaves)
            } else {
                selectedIdList.removeAll(leaves)
                selectedIdList.addAll(leaves)
            }

            // Only this row is rebound here, and onChanged lets the owner react to the new
            // selection.
            notifyItemChanged(position)
            onChanged()
        }
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }
}
