/*
 * Appends picked image attachments, skipping nulls, to the fragment's selectedImages as ImageItem
 * entries. It then refreshes imageAdapter with the whole list and recomputes remainingImageSlots;
 * with maxImages 5, two held and two picked, one slot remains.
 */
package app.order.form

import attachments.ImageAttachment
import com.evravan.jewelflowpro.common.models.ImageItem
import listeners.ImageLoadListener

class SelectedItemsCallback(private val fragment: KamOrderFragment) :
    ImageLoadListener {

    override fun onImagesSelected(uris: ArrayList<ImageAttachment>) {
        fragment.apply {
            val listpro =
                selectedImages
            val attachments = uris.filterNotNull()
            val imageItems = attachments.map { attachment ->
                ImageItem(attachment, "", attachment.name, true, true)
            }
            listpro.addAll(imageItems)
            imageAdapter?.updateItems(listpro)
            remainingImageSlots =
                maxImages - selectedImages.size
        }
    }
}
