package app.util3

import android.app.Activity
import androidx.window.layout.WindowMetricsCalculator

/** The current window's width and height in pixels. */
fun Activity.getScreenSize(): Pair<Int, Int> {
    val bounds = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds
    return Pair(bounds.width(), bounds.height())
}
