package app.dispatch2

import android.graphics.Color
import android.os.Bundle
import attachments.ImageAttachment
import attachments.ProminentDisclosure
import listeners.ImageLoadListener

/**
 * Packs its settings into the sheet's arguments, which are kept across recreation. The listener
 * cannot go in a Bundle and is set on the instance only.
 */
class ImagePickerBuilder {

    var maxSelectionCount: Int = 5
    var isCropCameraImage: Boolean = false
    var cameraDisclosure: ProminentDisclosure = ProminentDisclosure.DEFAULT
    var showGalleryOption: Boolean = true
    var isCropGalleryImage: Boolean = false
    var galleryDisclosure: ProminentDisclosure = ProminentDisclosure.DEFAULT
    var lightStatusBar: Boolean = true
    var navBgColor: Int = Color.WHITE
    var navFgColor: Int = Color.BLACK
    var accentColor: Int = Color.BLACK
    var backgroundColor: Int = Color.WHITE
    var listener: ImageLoadListener = NoOpListener()

    class NoOpListener : ImageLoadListener {
        override fun onImagesSelected(imageAttachments: ArrayList<ImageAttachment>) = Unit
    }

    fun build(): ImagePickerBottomSheet {
        return ImagePickerBottomSheet().apply {
            arguments = Bundle().apply {
                putInt(
                    "maxSelectionCount",
                    this@ImagePickerBuilder.maxSelectionCount
                )
                // Always true, since the builder has no camera toggle.
                putBoolean(
                    "showCameraOption",
                    true
                )
                putBoolean(
                    "isCropCameraImage",
                    this@ImagePickerBuilder.isCropCameraImage
                )
                putParcelable("cameraProminentDisclosure", this@ImagePickerBuilder.cameraDisclosure)
                putBoolean(
                    "showGalleryOption",
                    this@ImagePickerBuilder.showGalleryOption
                )
                putBoolean(
                    "isCropGalleryImage",
                    this@ImagePickerBuilder.isCropGalleryImage
                )
                // Sheets built here never include video.
                putBoolean(
                    "isIncludeVideo",
                    false
                )
                putParcelable("galleryProminentDisclosure", this@ImagePickerBuilder.galleryDisclosure)
                putInt("navBgColor", this@ImagePickerBuilder.navBgColor)
                putInt("navFgColor", this@ImagePickerBuilder.navFgColor)
                putInt("accentColor", this@ImagePickerBuilder.accentColor)
                putInt("backgroundColor", this@ImagePickerBuilder.backgroundColor)
                putBoolean("isLightStatusBar", this@ImagePickerBuilder.lightStatusBar)
            }
            // Also set directly. onCreateView then overwrites it from the arguments with the same
            // value.
            maxSelectionCount = this@ImagePickerBuilder.maxSelectionCount
            // Not stored in the arguments, so a sheet the system recreates from them gets the
            // no-op listener.
            listener = this@ImagePickerBuilder.listener
        }
    }
}
