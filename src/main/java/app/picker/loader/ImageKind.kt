package app.picker.loader

/** Where a picker thumbnail shows: a folder's cover or a cell of the image grid. */
enum class ImageKind {
    FOLDER,
    GALLERY
}
