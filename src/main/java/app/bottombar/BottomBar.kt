/*
 * Builds the bottom navigation bar from session settings and draws one tile for each visible tab
 * into the given LinearLayout. The constructor reads labels and on/off flags from AppSession
 * settings and creates the tabs in a fixed order. It then colours the container and renders at
 * once, so constructing a BottomBar already fills the layout. renderTabs stores each inflated tile
 * on its tab, and updateBadges later uses that stored tile to change the cart badge and the total
 * text without rendering again. bindTab copies one tab's data and colours into a tile's views.
 */
package app.bottombar

import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.base.BaseActivity

import app.listeners.MultiActionClickListener
import app.menu.MenuOption
import com.evravan.jewelflowpro.feature_bulkorder.PastBulkOrder
import com.evravan.jewelflowpro.feature_order.AllOrders
import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesignListing
import app.util3.AppHelpers
import app.util3.AppSession


import app.util3.ViewUtils

import com.evravan.jewelflowpro.R

import theme.ThemeColors

/**
 * BottomBar
 * - Holds a prebuilt list of BottomBarTab
 * - Renders itself into a provided LinearLayout container
 * - Visibility / enablement comes from AppSession.settings
 */

class BottomBar(
    val activity: BaseActivity,
    val selected: BottomBarTab.ShortCode,
    val llBottomToolbar: LinearLayout,
    var visible: Boolean
) {
    /**
     * Replaced in init; the list order is the left-to-right order of the rendered tiles, and
     * hidden tabs keep their slot without getting a view.
     */
    var tabs = ArrayList<BottomBarTab>()

    var onTabSelected: ((BottomBarTab) -> Unit) = {

    }

    init {

        // isSelected = true here is overwritten by renderTabs, which marks only the tab whose code
        // equals the selected code.
        val HOME          = BottomBarTab("Home", BottomBarTab.ShortCode.HOME, R.drawable.ic_homw, isSelected = true)
        val CART          = BottomBarTab("Cart", BottomBarTab.ShortCode.CART, R.drawable.ic_cartw)

        // The elvis applies only to a missing or null value, so a setting stored as an empty
        // string gives an empty label.
        val shortlistLabel = AppSession.getInstance().settings["shortlist_label"] ?: "Shortlist"
        // A missing key gives null, and null.equals("Yes", true) is false, so the shortlist stays
        // hidden unless the setting is "yes" in any letter case.
        val enableShortlist = AppSession.getInstance().settings["enable_shortlist"].equals("Yes", true)
        val SHORTLIST     = BottomBarTab(shortlistLabel, BottomBarTab.ShortCode.SHORTLIST, R.drawable.ic_shortlist, isVisible = enableShortlist)

        val calcLabel     = AppSession.getInstance().settings["tabbar_live_calculator_title_text"] ?: "Calculator"
        // The calculator tab is always hidden; only its label comes from settings.
        val CALCULATOR    = BottomBarTab(calcLabel, BottomBarTab.ShortCode.GOLD_CALCULATOR, R.drawable.ic_calculation, isVisible = false)

        val LIVE_RATE     = BottomBarTab("Live Rate", BottomBarTab.ShortCode.LIVE_RATE, R.drawable.ic_dashboard, isVisible = false)
        val SEARCH        = BottomBarTab("Search", BottomBarTab.ShortCode.SEARCH, R.drawable.ic_menu_search, isVisible = false)
        val LOCATE_US     = BottomBarTab("Locate Us", BottomBarTab.ShortCode.LOCATE_US, R.drawable.ic_location, isVisible = false)
        val VIDEO_CALL    = BottomBarTab("Video Call", BottomBarTab.ShortCode.VIDEO_CALLING, R.drawable.ic_video_call, isVisible = false)

        val totalLabel    = AppSession.getInstance().settings["total_bottombar_title"] ?: "Total"
        // The total is text-based unless the setting equals "icon" in any case; a missing key
        // gives null.equals(...) = false, negated to true, so text is the default.
        val isTextForTotal = !AppSession.getInstance().settings["info_total_in_bottombar"].equals("icon", true)
        val showTotalAll  = AppSession.getInstance().settings["show_total_in_bottombar"].equals("Yes", true)
        // The total tile starts at "0.000" until updateBadges supplies a weight.
        val TOTAL         = BottomBarTab(totalLabel, BottomBarTab.ShortCode.CART_TOTAL, R.drawable.ic_total, isTextBased = isTextForTotal, text="0.000", isVisible = showTotalAll)

        val kamLabel      = AppSession.getInstance().settings["kam_module_title"] ?: "Kam Order"
        val KAM_ORDER     = BottomBarTab(kamLabel, BottomBarTab.ShortCode.KAM_ORDER, R.drawable.ic_sales_14, isVisible = false)
        val FIND_STORE    = BottomBarTab("Find Store", BottomBarTab.ShortCode.STORE_LOCATION, R.drawable.ic_location, isVisible = false)

        AppHelpers.getInstance()
        val ME            = BottomBarTab("ME", BottomBarTab.ShortCode.ACCOUNT, R.drawable.ic_user, isVisible = true)

        // Shown only when the key exists and its value is "yes" in any case.
        val showAllOrder  = AppSession.getInstance().settings.containsKey("show_allorder_in_tabbar") &&
                AppSession.getInstance().settings["show_allorder_in_tabbar"].equals("yes", true)
        val ALL_ORDERS    = BottomBarTab("All Order", BottomBarTab.ShortCode.ORDERS, R.drawable.ic_order, isVisible = showAllOrder)
        // The WhatsApp and ME tabs are visible whatever the settings say.
        val WHATSAPP_ME   = BottomBarTab("Whatsapp", BottomBarTab.ShortCode.WHATSAPP, R.drawable.ic_whats, isVisible = true)

        // Order (hidden items keep their place but are not rendered)
        tabs = arrayListOf(
            HOME, CART, SHORTLIST, CALCULATOR, LIVE_RATE, SEARCH,
            LOCATE_US, VIDEO_CALL, TOTAL, KAM_ORDER, FIND_STORE,
            ME, ALL_ORDERS, WHATSAPP_ME
        )

        llBottomToolbar.setBackgroundColor(ThemeColors.getColor("tab_bar_bg_color"))
        renderTabs(selected, llBottomToolbar)
    }

    /**
     * Sets the container's visibility from visible, then removes all children so repeated calls do
     * not stack duplicate tiles. Selection is updated on every tab, hidden ones included, but only
     * visible tabs get a new tabView; a hidden tab keeps whatever tabView it already had.
     */
    fun renderTabs(current: BottomBarTab.ShortCode, layout: LinearLayout) {
        ViewUtils.setVisible(layout, visible)

        layout.removeAllViews()

        for (tab in tabs) {
            tab.isSelected =  tab.shortCode == current
            if (tab.isVisible) {
                val isTablet = ViewUtils.isTablet(activity)

                // The tablet layout is used only for icon tabs. A text-based total on a tablet
                // gets the phone tile but is still bound with isTablet true, so bindTab's tablet
                // title sizing applies to it.
                val tabView = if (isTablet && !tab.isTextBased) {
                    val view = LayoutInflater.from(activity).inflate(R.layout.toolbar_tile_tablet, null, false)
                    // Each of the four views must be found, otherwise a NullPointerException
                    // naming the missing resource id is thrown.
                    val icon = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.IconIV) as ImageView?
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.IconIV))
                    val badge = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.BadgeTV) as TextView?
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.BadgeTV))
                    val value = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.ValueTV) as TextView?
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ValueTV))
                    val title = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.TitleTV) as TextView?
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.TitleTV))
                    bindTab(tab,true, icon, badge, value, title)
                    // The cast requires the tile layout's root to be a LinearLayout.
                    view as LinearLayout
                } else {
                    val view = LayoutInflater.from(activity).inflate(R.layout.toolbar_tile, null, false)
                    val icon = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.IconIV) as ImageView?
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.IconIV))
                    val badge = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.BadgeTV) as TextView?
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.BadgeTV))
                    val value = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.ValueTV) as TextView?
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ValueTV))
                    val title = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.TitleTV) as TextView?
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.TitleTV))
                    bindTab(tab,isTablet, icon, badge, value, title)
                    view as LinearLayout
                }
                // Kept so updateBadges can reach this tile's BadgeTV and ValueTV later.
                tab.tabView = tabView

                // bgColor is applied whether or not the tab is selected; selectedBgColor is not
                // read here.
                tabView.setBackgroundColor(tab.bgColor)

                // Clicks go to MultiActionClickListener, which receives the tab and this bar.
                tabView.setOnClickListener(MultiActionClickListener(1, tab, this))

                // weight = 1 per tab so they space evenly
                layout.addView(tabView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            }
        }
    }

    /**
     * Changes only tiles that are already rendered: if the CART or CART_TOTAL tab is hidden or was
     * never drawn, its tabView is null and that update is skipped. For example, ("3", "") sets the
     * cart badge to 3 and the total text to "0.000".
     */
    fun updateBadges(count: String, totalWt: String) {
        tabs.firstOrNull { it.shortCode == BottomBarTab.ShortCode.CART }?.tabView?.findViewById<TextView>(R.id.BadgeTV)?.also {
            ViewUtils.setBadgeCount(it, count)
        }
        tabs.firstOrNull { it.shortCode == BottomBarTab.ShortCode.CART_TOTAL }?.tabView?.findViewById<TextView>(R.id.ValueTV)?.also {
            it.text = if (totalWt.isEmpty()) "0.000" else totalWt
        }
    }

    /** Opens the past orders that the Kam Order menu option names. */
    fun handleOrderOption(option: MenuOption) {
        // Every optionCode other than "syod" and "bulk_order" opens AllOrders.
        val target = when (option.optionCode) {
            "syod" -> SubmitYourOwnDesignListing::class.java
            "bulk_order" -> PastBulkOrder::class.java
            else -> AllOrders::class.java
        }
        activity.startActivity(Intent(activity, target))
    }

    companion object {

        /**
         * Static, so it needs only a tab and four views and uses no bar state.
         */
        @JvmStatic
        fun bindTab(tab: BottomBarTab, isTablet: Boolean, icon: ImageView, badge: TextView, text: TextView, title: TextView) {
            icon.setImageResource(tab.icon)
            text.text = tab.text
            // Text-based tabs show the value text and hide the icon; for other tabs the icon and
            // text keep the visibility the layout gives them.
            if (tab.isTextBased) {
                ViewUtils.show(text)
                ViewUtils.hide(icon)
            }
            ViewUtils.setBadgeCount(badge, tab.badgeCount)
            // The badge is visible only for a non-empty count other than "0"; the default
            // badgeCount is "0", so it starts hidden.
            ViewUtils.setVisible(badge, tab.badgeCount.isNotEmpty() && tab.badgeCount != "0")
            title.text = tab.title
            // A selected tab uses selectedFgColor for the title, the value text and the icon tint;
            // other tabs use fgColor.
            title.setTextColor(if (tab.isSelected) tab.selectedFgColor else tab.fgColor)
            text.setTextColor(if (tab.isSelected) tab.selectedFgColor else tab.fgColor)
            // The WhatsApp icon is left untinted so it keeps its own colours. It is resized to
            // 38dp on tablets and 56dp on phones, its padding is removed and its title is made
            // bold.
            if (tab.shortCode == BottomBarTab.ShortCode.WHATSAPP) {
                ViewUtils.setTextBold(title)
                icon.clearColorFilter()
                val lp = icon.layoutParams
                lp.width = ViewUtils.dpToPx(if (isTablet) 38 else 56).toInt()
                lp.height = ViewUtils.dpToPx(if (isTablet) 38 else 56).toInt()
                icon.layoutParams = lp
                icon.setPadding(0, 0, 0, 0)
            } else {
                icon.setColorFilter(if (tab.isSelected) tab.selectedFgColor else tab.fgColor)
            }

            // This runs before the next check, so a text-based total on a tablet ends with a 13sp
            // title instead of 14.
            if (isTablet) title.textSize = 14f
            if (isTablet && tab.shortCode == BottomBarTab.ShortCode.CART_TOTAL && tab.isTextBased) {
                ViewUtils.setMargins(title, -4, 0)
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            }
        }

        @JvmStatic
        fun updateShortlistCount(count: String) {
            val show = AppSession.getInstance().settings["enable_shortlist"].equals("Yes", true)
        }
    }
}
