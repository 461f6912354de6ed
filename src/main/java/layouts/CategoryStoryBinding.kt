package layouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evravan.jewelflowpro.R

/** Views of the trailing placeholder card of the catalogue lists (layout item_catalogue_placeholder). */
class CategoryStoryBinding(val outerCard: View, val container: View) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): CategoryStoryBinding {
            val root = inflater.inflate(R.layout.item_catalogue_placeholder, parent, false)
            return CategoryStoryBinding(root, root.findViewById(R.id.container))
        }
    }
}
