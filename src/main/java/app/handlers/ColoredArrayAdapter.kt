/*
 * Array adapter whose collapsed item view gets the theme colour "kam_cell_title_fg_color".
 * Dropdown rows keep the default look, since only getView is overridden.
 */
package app.handlers

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import theme.ThemeColors

class ColoredArrayAdapter(context: Context, resource: Int, objects: MutableList<String>) :
    ArrayAdapter<String>(context, resource, objects) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The resource layout must be a TextView, or the cast below throws.
        val view = super.getView(position, convertView, parent)
        (view as TextView).setTextColor(ThemeColors.color("kam_cell_title_fg_color"))
        return view
    }
}
