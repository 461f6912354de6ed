/*
 * Looks up the views of a category-list header cell from its inflated root and holds them as
 * fields.
 */
package header

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evravan.jewelflowpro.R

/** The "All" row heading a category list: a menu cell (R.layout.menu_cell) with its badge. */
class CategoryHeaderBinding(
    @JvmField val root: View,
    @JvmField val container: LinearLayout,
    @JvmField val titleView: TextView,
    @JvmField val separator: View,
    @JvmField val countBadge: TextView
) {
    companion object {
        @JvmStatic
        fun bind(view: View): CategoryHeaderBinding {
            val title: TextView = view.findViewById(R.id.menu_cell_title)
            // The container is the title's parent cast to LinearLayout, so the layout must keep
            // the title directly inside a LinearLayout, or the cast fails.
            return CategoryHeaderBinding(view, title.parent as LinearLayout, title,
                view.findViewById(R.id.separator), view.findViewById(R.id.menu_cell_count))
        }
    }
}
