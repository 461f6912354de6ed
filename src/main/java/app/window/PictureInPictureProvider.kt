package app.window

import androidx.core.util.Consumer as ValueConsumer

/**
 * Each added listener receives a PictureInPictureModeChangedInfo carrying the new
 * picture-in-picture state.
 */
interface PictureInPictureProvider {

    /**
     * Add a listener that will be called when the [Activity] changes to/from picture-in-picture mode.
     */
    fun addOnPictureInPictureModeChangedListener(
        listener: ValueConsumer<PictureInPictureModeChangedInfo>
    )

    /**
     * Remove a listener that was previously added via [addOnPictureInPictureModeChangedListener].
     */
    fun removeOnPictureInPictureModeChangedListener(
        listener: ValueConsumer<PictureInPictureModeChangedInfo>
    )
}
