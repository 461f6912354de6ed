package views

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * Clicks on this view call onClick with the view and the holder's adapter position at the time
 * of the click; a click while the holder has no position is ignored.
 */
fun View.setClickListener(holder: RecyclerView.ViewHolder, onClick: (View, Int) -> Unit) {
    setOnClickListener { view ->
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            onClick(view, position)
        }
    }
}

/** Shows the view when the text has characters, else hides it (GONE). */
fun View.showIfNotEmpty(text: CharSequence?) {
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}

/** Tints the image with one colour. */
fun ImageView.tint(color: Int) {
    imageTintList = ColorStateList.valueOf(color)
}
