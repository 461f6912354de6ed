package views

import android.content.res.Resources
import android.view.View
import android.widget.CompoundButton

/** Converts dp to pixels with the screen's density. */
fun dp(value: Int): Float = value * Resources.getSystem().displayMetrics.density

/** Runs action on every click of this view. */
fun View.setOnClick(action: () -> Unit) = setOnClickListener { action() }

/** Runs action on every click of this view. */
fun View.setClickAction(action: () -> Unit) = setOnClickListener { action() }

/** Shows the box only where the list lets the user check rows. */
fun CompoundButton.isCheckable(checkable: Boolean) {
    visibility = if (checkable) View.VISIBLE else View.GONE
}
