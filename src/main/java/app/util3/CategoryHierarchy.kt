package app.util3

import com.evravan.jewelflowpro.common.models.DesignItem

/** Walks of the category tree. */
class CategoryHierarchy {
    object Flattener {
        /** Adds the category's id, then each descendant's id, depth first. */
        @JvmStatic
        fun flattenInto(into: MutableList<String?>, item: DesignItem) {
            into.add(item.id)
            item.children?.forEach { flattenInto(into, it) }
        }
    }
}
