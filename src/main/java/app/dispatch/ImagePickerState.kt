package app.dispatch

import attachments.ImageAttachment
import attachments.NamedItems
import events.Event

/**
 * What the gallery picker shows: the images and folders read from the device, whether it is
 * loading, and the one-time events (folders or images to show, an error, the picked images to hand
 * back, a captured photo to reload for).
 */
data class ImagePickerState(
    @JvmField val jfLocalImages: List<ImageAttachment> = emptyList(),
    @JvmField val folders: List<NamedItems> = emptyList(),
    @JvmField val isFolder: Event<Boolean>? = null,
    @JvmField val isLoading: Boolean = false,
    @JvmField val error: Event<Throwable>? = null,
    @JvmField val finishPickJfLocalImage: Event<List<ImageAttachment>>? = null,
    @JvmField val showCapturedImage: Event<Unit>? = null,
) {
    companion object {
        /** Java's copy: a clear bit 5 of [mask] takes [finishPick], a clear bit 6 takes [captured]. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun copy(state: ImagePickerState, finishPick: Event<*>?, captured: Event<*>?, mask: Int): ImagePickerState = state.copy(
            finishPickJfLocalImage = if (mask and 32 == 0) finishPick as Event<List<ImageAttachment>>? else state.finishPickJfLocalImage,
            showCapturedImage = if (mask and 64 == 0) captured as Event<Unit>? else state.showCapturedImage,
        )
    }
}
