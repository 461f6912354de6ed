/*
 * Tab listener whose only action is to call the activity's resetList when a tab is selected.
 * Reselecting or unselecting a tab does nothing.
 */
package app.catalogue3

import com.google.android.material.tabs.TabLayout
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity

class CatalogueTabListener (private val activity: CatalogueListActivity) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        activity.resetList()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }
}
