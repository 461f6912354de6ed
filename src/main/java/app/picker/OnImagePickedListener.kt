package app.picker

import attachments.ImageAttachment
import listeners.ImageLoadListener

/** Receives the images that a picker session hands back (the picker's ImageLoadListener role). */
interface OnImagePickedListener : ImageLoadListener {
    fun onImagePicked(images: ArrayList<ImageAttachment>)

    override fun onImagesSelected(images: ArrayList<ImageAttachment>) = onImagePicked(images)
}
