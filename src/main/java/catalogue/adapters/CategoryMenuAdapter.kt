/*
 * Lists catalogue categories, showing each one's name and product count in a themed menu row. Each
 * CategoryViewHolder sets its colors, badge background, text case and click listener once, when it
 * is created, and binding only sets the two texts. Clicks on the row background go to a
 * MultiActionClickListener that receives the holder and this adapter.
 */
package catalogue.adapters

import app.dispatch.SwitchCallback
import app.listeners.MultiActionClickListener
import app.util3.AppSession
import theme.ThemeColors
import viewbinding.RowBinding
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.feature_catalogue.data.model.CatalogueCategory

/**
 * categories is read by position in every bind. The listener lambda is stored as a field for
 * callers to reach.
 */
class CategoryMenuAdapter(
    val categories: ArrayList<CatalogueCategory>,
    val listener: (CatalogueCategory) -> Unit
) : RecyclerView.Adapter<CategoryMenuAdapter.CategoryViewHolder>() {

    override fun getItemCount(): Int = categories.size

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        // Only the texts change per position; all styling was set in the holder's init.
        holder.binding.run {
            (secondaryView as TextView).text = category.catName
            (textView as TextView).text = category.productCount
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.menu_cell, parent, false)
        return CategoryViewHolder(RowBinding.bind(itemView))
    }

    inner class CategoryViewHolder(val binding: RowBinding) :
        RecyclerView.ViewHolder(binding.root as LinearLayout) {

        init {
            // Apply theme colors
            (binding.primaryView as LinearLayout).setBackgroundColor(
                ThemeColors.getColor("menu_cell_bg_color")
            )
            (binding.secondaryView as TextView).setTextColor(
                ThemeColors.getColor("menu_cell_fg_color")
            )
            (binding.separator as View).setBackgroundColor(
                ThemeColors.getColor("menu_separator_color")
            )
            (binding.textView as TextView).setTextColor(
                ThemeColors.getColor("count_badge_foreground")
            )
            // Apply badge background color via drawable
            (binding.textView as TextView).setBackgroundResource(R.drawable.badge_bg)
            ((binding.textView as TextView).background as GradientDrawable).setColor(
                ThemeColors.getColor("count_badge_background")
            )

            // Text case from config
            binding.run {
                // A missing config value makes the null-safe equals return false, so the category
                // name keeps its layout's case. Only "upper_case", in any letter case, turns on
                // all caps.
                val caseRaw = AppSession.getInstance().config["category_text_case"]
                (secondaryView as TextView).isAllCaps = caseRaw.equals("upper_case", ignoreCase = true)
            }

            // Click listener on the cell background
            (binding.primaryView as LinearLayout).setOnClickListener(
                MultiActionClickListener(8, this, this@CategoryMenuAdapter)
            )
        }
    }
}
