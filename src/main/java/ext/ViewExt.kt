package ext

import android.content.res.Resources
import android.view.View
import androidx.core.view.doOnLayout
import androidx.core.view.doOnNextLayout

fun show(view: View) {
    view.visibility = View.VISIBLE
}

/** Hidden, keeping its place in the layout. */
fun hide(view: View) {
    view.visibility = View.INVISIBLE
}

/** Hidden, giving up its place in the layout. */
fun collapse(view: View) {
    view.visibility = View.GONE
}

fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

/**
 * Runs [load] with [container] once its size is known: mode 1 waits for the next layout pass
 * (the popup's, after the dialog is shown), any other mode for the first one.
 */
fun loadMedia(container: View, mode: Int, load: (View) -> Any?) {
    if (mode == 1) container.doOnNextLayout { load(it) } else container.doOnLayout { load(it) }
}
