package app.tasks

import android.net.Uri
import app.order.form.KamOrderFragment
import attachments.ImageAttachment
import com.evravan.jewelflowpro.common.models.ImageItem
import com.evravan.jewelflowpro.common.models.ShareImage
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import java.io.File
import java.io.IOException
import java.net.URL

/**
 * Fetches the order's reference images (type 5, the one its callers use) into the cache folder
 * and emits them once as local image items for the order form's image grid. An image that
 * can't be fetched is left out.
 */
class TaskCallable(
    private val type: Int,
    private val fragment: KamOrderFragment,
    private val images: List<ShareImage>
) : ObservableOnSubscribe<ArrayList<ImageItem>> {

    override fun subscribe(emitter: ObservableEmitter<ArrayList<ImageItem>>) {
        val folder = fragment.requireContext().externalCacheDir
        val items = ArrayList<ImageItem>()
        for (image in images) {
            try {
                val file = File(folder, image.text)
                URL(image.imagePath).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                val uri = Uri.fromFile(file).toString()
                items.add(ImageItem(ImageAttachment(uri, uri, image.text, metadata = null), "", image.text, true, true))
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        emitter.onNext(items)
        emitter.onComplete()
    }
}
