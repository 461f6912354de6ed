package app.views

import android.os.SystemClock
import android.view.View

/** Clicks within this many milliseconds of the last handled one are dropped. */
private const val SINGLE_CLICK_INTERVAL_MS = 600L

/** A click listener that runs [onClick] once for a quick double tap. */
fun View.setOnSingleClickListener(onClick: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= SINGLE_CLICK_INTERVAL_MS) {
            lastClick = now
            onClick(view)
        }
    }
}

/** VISIBLE when [condition] holds, else GONE. */
fun View.visibleIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

/** This many dp in pixels, on the screen's density. */
fun Number.dpToPx(): Float = toFloat() * android.content.res.Resources.getSystem().displayMetrics.density
