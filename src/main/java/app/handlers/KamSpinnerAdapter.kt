/*
 * String adapter that keeps ArrayAdapter's own view inflation and only recolours the
 * closed-spinner text with the kam_cell_title_fg_color theme colour.
 */
package app.handlers

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import theme.ThemeColors

internal class KamSpinnerAdapter(context: Context, textViewResourceId: Int, objects: List<String>) :
    ArrayAdapter<String>(context, textViewResourceId, objects) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Only getView is overridden, so drop-down rows from getDropDownView keep their default
        // colour.
        val tv = super.getView(position, convertView, parent)
        (tv as TextView).setTextColor(ThemeColors.colorOf("kam_cell_title_fg_color"))
        return tv
    }
}
