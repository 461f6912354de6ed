package app.animation

import android.graphics.drawable.Drawable

/**
 * A drawable fading in or out: [view] takes the 0-255 alpha, [fadeAlpha] keeps the 0-1 value.
 */
class FadeView(@JvmField val view: Drawable) {
    @JvmField var fadeAlpha: Float = 1f
}
