package app.order.form

import android.content.DialogInterface
import com.evravan.jewelflowpro.common.models.ImageItem

/** "Yes" on the remove-image dialog: the image leaves the order form and frees its slot. */
class RemoveImageListener(private val fragment: KamOrderFragment, private val image: ImageItem) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.apply {
            selectedImages.remove(image)
            imageAdapter?.updateItems(selectedImages)
            remainingImageSlots = maxImages - selectedImages.size
        }
    }
}
