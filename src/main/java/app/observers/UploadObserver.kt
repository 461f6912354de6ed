package app.observers

import app.order.form.KamOrderFragment
import app.ui.dialogs.LoaderDialog
import com.evravan.jewelflowpro.common.models.ImageItem
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Puts the fetched reference images into the order form's image grid, then builds the form and
 * closes the loader, as the form's callback does when there are no images.
 */
class UploadObserver(private val fragment: KamOrderFragment) : Observer<ArrayList<ImageItem>> {

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(items: ArrayList<ImageItem>) {
        fragment.apply {
            selectedImages.addAll(items)
            imageAdapter?.updateItems(selectedImages)
            remainingImageSlots = maxImages - selectedImages.size
        }
    }

    override fun onError(e: Throwable) = showForm()

    override fun onComplete() = showForm()

    private fun showForm() {
        KamOrderFragment.buildFormFields(fragment, fragment.binding.layBsPage, fragment.formFields)
        LoaderDialog.getInstance().dismiss(fragment.requireActivity())
    }
}
