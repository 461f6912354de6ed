package ui

import android.view.Window

/** Styles an activity's window. */
interface WindowStyler {
    fun applyWindowStyle(window: Window)
}
