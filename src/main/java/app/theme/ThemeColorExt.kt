package app.theme

import theme.ThemeColors

/** The theme colour of a settings key (see theme.ThemeColors). */
fun getThemeColor(key: String): Int = ThemeColors.getColor(key)
