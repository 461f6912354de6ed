/*
 * Shows a list of option strings, each row with a check icon. onCreateViewHolder finds the row's
 * child views by id and builds a RowBinding from them, throwing if one is missing.
 * OptionViewHolder tints the row and sends clicks on it to a CatalogueClickListener with the
 * holder and adapter. selectedPosition is read on every bind to decide which rows show the check.
 */
package catalogue.adapters

import app.catalogue.click.CatalogueClickListener
import theme.ThemeColors
import viewbinding.RowBinding
import app.util3.ViewUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evravan.jewelflowpro.R

class OptionListAdapter(
    @JvmField val items: ArrayList<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField val onSelected: (Int) -> Unit = { }

    /**
     * A value of -1 means nothing is selected. The value is only read when rows are bound, so
     * after changing it the rows must be re-bound before the checks update.
     */
    var selectedPosition = -1

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as OptionViewHolder
        val text = items[position]
        viewHolder.binding.run {
            (textView as TextView).text = text
            // The check shows for every position up to and including selectedPosition. For
            // example, with 2, rows 0, 1 and 2 show it, and with -1 none do.
            ViewUtils.setVisible(primaryView as ImageView, position <= selectedPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.option_item, parent, false)
        // Look up the required child views; report the first one that is missing
        var missingId = R.id.separator
        val separator = com.google.gson.internal.b_2.findViewByIdRecursive<View>(itemView, R.id.separator)
        if (separator != null) {
            missingId = R.id.ivCheck
            val check = com.google.gson.internal.b_2.findViewByIdRecursive(itemView, R.id.ivCheck) as ImageView?
            if (check != null) {
                missingId = R.id.llOption
                if (com.google.gson.internal.b_2.findViewByIdRecursive(itemView, R.id.llOption) as LinearLayout? != null) {
                    // The inflated root must itself be a LinearLayout. It is passed as both the
                    // root and the llOption slot of the RowBinding, and the llOption lookup only
                    // checks that the view exists.
                    val layout = itemView as LinearLayout
                    missingId = R.id.tvOption
                    val label = com.google.gson.internal.b_2.findViewByIdRecursive(itemView, R.id.tvOption) as TextView?
                    if (label != null) {
                        return OptionViewHolder(RowBinding(layout, separator, check, layout, label))
                    }
                }
            }
        }
        // This is reached only when one of the four lookups returned null.
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    inner class OptionViewHolder(val binding: RowBinding) :
        RecyclerView.ViewHolder(binding.root as LinearLayout) {

        init {
            // Apply theme colors
            (binding.separator as View).setBackgroundColor(
                ThemeColors.getColor("menu_separator_color")
            )
            (binding.textView as TextView).setTextColor(
                ThemeColors.getColor("menu_cell_fg_color")
            )

            // Row click listener
            (binding.secondaryView as LinearLayout).setOnClickListener(
                CatalogueClickListener(8, this, this@OptionListAdapter)
            )
        }
    }
}
