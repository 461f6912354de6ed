package app.share

/** How the option sheet shows its options: text only, a small image beside text, or a grid of big images with text. */
enum class ShareIconStyle {
    TEXT,
    IMAGE_TEXT,
    BIG_IMAGE_TEXT
}
