package app.picker.adapter

import android.view.View
import android.widget.Toast
import app.dispatch.SelectionMode
import attachments.ImageAttachment

/**
 * A tapped image of the picker grid: a picked one is dropped, another is added (in single mode it
 * replaces the pick; past maxCount it is refused). The adapter's selection handler then hears of
 * the new pick list.
 */
class MediaClickListener(
    private val adapter: MediaAdapter,
    private val isSelected: Boolean,
    private val image: ImageAttachment,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val picked = adapter.items
        if (isSelected) {
            picked.removeAll { it.uri == image.uri }
        } else {
            if (adapter.config.mode == SelectionMode.SINGLE) {
                picked.clear()
            } else if (adapter.config.maxCount > 0 && picked.size >= adapter.config.maxCount) {
                Toast.makeText(view.context, "You can select up to ${adapter.config.maxCount} images", Toast.LENGTH_SHORT).show()
                return
            }
            picked.add(image)
        }
        adapter.notifyDataSetChanged()
        adapter.selectedImagesHandler?.invoke(picked)
    }
}
