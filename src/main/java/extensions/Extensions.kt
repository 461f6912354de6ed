package extensions

import android.app.Activity
import android.content.res.Resources
import android.view.View

/** This many dp in pixels, on the screen's density. */
val Number.dp: Float
    get() = toFloat() * Resources.getSystem().displayMetrics.density

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.showIf(condition: Boolean) {
    if (condition) show() else hide()
}

fun View.bindClick(action: () -> Unit) {
    setOnClickListener { action() }
}

fun View.setOnClick(listener: View.OnClickListener) {
    setOnClickListener(listener)
}

/** The window's width and height in pixels. */
fun Activity.getScreenSize(): Pair<Int, Int> {
    val metrics = resources.displayMetrics
    return metrics.widthPixels to metrics.heightPixels
}
