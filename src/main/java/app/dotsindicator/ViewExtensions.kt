package app.dotsindicator

import android.view.View

/**
 * Changes width of [this] View
 *
 * @receiver View to be modified
 * @param viewWidth Wanted width dimension in pixels
 */
fun View.setViewWidth(viewWidth: Int) {
    layoutParams.width = viewWidth
    // Changing layoutParams alone does not re-measure the view, so a layout is requested.
    requestLayout()
}
