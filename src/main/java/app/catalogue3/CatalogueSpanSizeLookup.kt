/*
 * Scroll listener that attaches to the given grid layout manager with a threshold of 2 and exposes
 * the activity as a JVM field.
 */
package app.catalogue3

import androidx.recyclerview.widget.GridLayoutManager
import app.diamond.ui.EndlessGridScrollListener
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity

class CatalogueSpanSizeLookup(layoutManager: GridLayoutManager,
                              @JvmField val activity: CatalogueListActivity): EndlessGridScrollListener() {



    init {

        this.layoutManager = layoutManager
        threshold = 2
    }



}
