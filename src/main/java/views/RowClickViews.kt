package views

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Clicks on this view call onClick with the view, the holder's adapter position at the time of the
 * click and the holder; a click while the holder has no position is ignored.
 */
fun View.setClickHandler(holder: RecyclerView.ViewHolder, onClick: (View, Int, RecyclerView.ViewHolder) -> Unit) {
    setOnClickListener { view ->
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            onClick(view, position, holder)
        }
    }
}

/** VISIBLE when [condition] holds, else GONE. */
fun View.setVisibleIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/** VISIBLE when [visible], else GONE. */
fun View.setVisible(visible: Boolean) = setVisibleIf(visible)
