package app.picker.loader

import android.widget.ImageView
import attachments.ImageAttachment
import com.bumptech.glide.Glide
import com.evravan.jewelflowpro.R

/**
 * Loads the picker's thumbnails with Glide, cropped to fill the square cell; an empty folder (no
 * image) shows the placeholder.
 */
class ImageLoader {
    fun load(image: ImageAttachment?, view: ImageView, kind: ImageKind) {
        if (image == null) {
            view.setImageResource(R.drawable.pro_placeholder)
            return
        }
        val request = Glide.with(view).load(image.uri).centerCrop()
        // Folder covers are decoded at a smaller size than the grid's cells.
        (if (kind == ImageKind.FOLDER) request.override(300, 300) else request)
            .placeholder(R.drawable.pro_placeholder)
            .into(view)
    }
}
