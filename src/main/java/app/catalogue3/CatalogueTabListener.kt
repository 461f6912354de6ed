package app.catalogue3

import com.google.android.material.tabs.TabLayout
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity

/**
 * Only event b reloads the list; a and c do nothing.
 */
class CatalogueTabListener (private val activity: CatalogueListActivity) : TabLayout.d_2 {

    override fun a(tab: TabLayout.g_2) {
    }

    override fun b(tab: TabLayout.g_2) {
        activity.resetList()
    }

    override fun c(tab: TabLayout.g_2?) {
    }
}
