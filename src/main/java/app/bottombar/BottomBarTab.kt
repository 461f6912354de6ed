/*
 * Describes one bottom-bar tile. BottomBar writes two mutable fields while rendering: isSelected,
 * which is recomputed on every render, and tabView, which holds the inflated tile. The theme
 * colour defaults are read from ThemeColors each time a tab is constructed.
 */
package app.bottombar

import android.graphics.Color
import android.widget.LinearLayout

import theme.ThemeColors

data class BottomBarTab (
    val title: String,
    val shortCode: ShortCode,
    val icon: Int,
    val text: String="",
    val isTextBased: Boolean = false,

    val bgColor: Int = ThemeColors.getColor("tab_bar_bg_color"),
    val fgColor: Int = Color.parseColor("#747474"),

    val selectedBgColor: Int = Color.BLACK,
    val selectedFgColor: Int = ThemeColors.getColor("tab_bar_foreground_color"),

    val badgeCount: String = "0",
    val isVisible: Boolean = true,
    var isSelected: Boolean = false,

    var tabView: LinearLayout? = null
) {
    /** What a tab opens; MultiActionClickListener switches on it. */
    enum class ShortCode {
        HOME, CART, SHORTLIST, GOLD_CALCULATOR, LIVE_RATE, SEARCH, LOCATE_US, VIDEO_CALLING, CART_TOTAL,
        KAM_ORDER, STORE_LOCATION, ACCOUNT, ORDERS, WHATSAPP
    }
}
