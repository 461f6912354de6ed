package theme

import android.graphics.Color

/** The theme's colour for key. */
fun colorOf(key: String): Int = ThemeColors.getColor(key)

/** A colour code such as "#FF0000" as a colour int. */
fun String.parseColor(): Int = Color.parseColor(this)
