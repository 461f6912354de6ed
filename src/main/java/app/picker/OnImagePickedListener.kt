package app.picker

import attachments.ImageAttachment

/** Receives the images that a picker session hands back. */
interface OnImagePickedListener {
    fun onImagePicked(images: ArrayList<ImageAttachment>)
}
