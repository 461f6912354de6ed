package app.picker.adapter

import android.view.View
import app.dispatch.SelectionMode
import attachments.ImageAttachment

/**
 * A tap on a gallery row: the image leaves the selection if it was in it, else joins it (a
 * single-image picker keeps only it; a full multi-image selection takes no more). The selection
 * handler then gets the new selection.
 */
class MediaClickListener(
    private val adapter: MediaAdapter,
    private val isSelected: Boolean,
    private val image: ImageAttachment,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val items = adapter.items
        if (isSelected) {
            items.removeAll { it.uri == image.uri }
        } else {
            if (adapter.config.mode == SelectionMode.SINGLE) {
                items.clear()
                adapter.notifyDataSetChanged()
            } else if (adapter.config.maxCount > 0 && items.size >= adapter.config.maxCount) {
                return
            }
            items.add(image)
        }
        adapter.notifyItemChanged(position)
        adapter.selectedImagesHandler?.invoke(items)
    }
}
