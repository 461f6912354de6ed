package target

import android.widget.ImageView

/** Holds the image view a drawable transition shows its image in. */
interface ImageViewHolder {
    val imageView: ImageView
}
