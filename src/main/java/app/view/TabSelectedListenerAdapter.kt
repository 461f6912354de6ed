package app.view

import com.google.android.material.tabs.TabLayout
import functions.Function1

/** Hands each newly selected tab to the given function; unselect and reselect are ignored. */
class TabSelectedListenerAdapter(private val onSelected: Function1<TabLayout.Tab, Any?>) :
    TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        onSelected.invoke(tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
