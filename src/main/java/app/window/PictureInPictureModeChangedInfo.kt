package app.window

/**
 * Information about an [Activity]'s change of its in-picture-in-picture-mode state.
 */
class PictureInPictureModeChangedInfo(
    val inPictureInPictureMode: Boolean
)
