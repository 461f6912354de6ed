/*
 * Collects picker settings in public fields and chained setters, and build writes them into a
 * Bundle under the keys ImagePickerBottomSheet reads in onCreateView. build always writes
 * showCameraOption as true and isIncludeVideo as false, so those two cannot be changed here. The
 * listener is assigned directly to the new sheet instead of going into the Bundle.
 */
package app.dispatch2

import android.graphics.Color
import android.os.Bundle
import attachments.ImageAttachment
import attachments.ProminentDisclosure
import listeners.ImageLoadListener

class ImagePickerBuilder {

    @JvmField var maxSelectionCount: Int = 5
    @JvmField var cropCameraImage: Boolean = false
    @JvmField var cameraDisclosure: ProminentDisclosure = ProminentDisclosure.DEFAULT
    @JvmField var showGalleryOption: Boolean = true
    @JvmField var cropGalleryImage: Boolean = false
    @JvmField var galleryDisclosure: ProminentDisclosure = ProminentDisclosure.DEFAULT
    @JvmField var lightStatusBar: Boolean = true
    @JvmField var navBgColor: Int = Color.WHITE
    @JvmField var navFgColor: Int = Color.BLACK
    @JvmField var accentColor: Int = Color.BLACK
    @JvmField var backgroundColor: Int = Color.WHITE
    /**
     * The no-op default lets build run without a listener, in which case selections are discarded.
     */
    @JvmField var listener: ImageLoadListener = NoOpListener()

    class NoOpListener : ImageLoadListener {
        override fun onImagesSelected(imageAttachments: ArrayList<ImageAttachment>) = Unit
    }

    // Chained setters for the theme and disclosure setup (ViewUtils.ThemeSetup).
    fun setLightStatusBar(value: Boolean) = apply { lightStatusBar = value }
    fun setNavBgColor(value: Int) = apply { navBgColor = value }
    fun setNavFgColor(value: Int) = apply { navFgColor = value }
    fun setAccentColor(value: Int) = apply { accentColor = value }
    fun setBackgroundColor(value: Int) = apply { backgroundColor = value }
    fun setCameraDisclosure(value: ProminentDisclosure) = apply { cameraDisclosure = value }
    fun setGalleryDisclosure(value: ProminentDisclosure) = apply { galleryDisclosure = value }

    /**
     * Each call creates a new ImagePickerBottomSheet with a fresh argument Bundle.
     */
    fun build(): ImagePickerBottomSheet {
        return ImagePickerBottomSheet().apply {
            arguments = Bundle().apply {
                putInt(
                    "maxSelectionCount",
                    this@ImagePickerBuilder.maxSelectionCount
                )
                // Because the camera is always enabled, setting showGalleryOption to false gives
                // camera-only mode, where the sheet opens the camera after its 300 ms delay.
                putBoolean(
                    "showCameraOption",
                    true
                )
                putBoolean(
                    "isCropCameraImage",
                    this@ImagePickerBuilder.cropCameraImage
                )
                putParcelable("cameraProminentDisclosure", this@ImagePickerBuilder.cameraDisclosure)
                putBoolean(
                    "showGalleryOption",
                    this@ImagePickerBuilder.showGalleryOption
                )
                putBoolean(
                    "isCropGalleryImage",
                    this@ImagePickerBuilder.cropGalleryImage
                )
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
            // Also set directly on the instance. onCreateView then overwrites it from the
            // arguments with the same value.
            maxSelectionCount = this@ImagePickerBuilder.maxSelectionCount
            // The listener is held only by this instance and is not part of the arguments Bundle.
            listener = this@ImagePickerBuilder.listener
        }
    }
}
