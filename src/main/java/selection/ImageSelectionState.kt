/*
 * Shows the picker's folders or one folder's images in a single RecyclerView by swapping which of
 * two adapters is attached. Both adapters share one ImageLoader and one three-column grid, so only
 * the content changes. setFolders shows the folder adapter and restores savedLayoutState.
 * setImages and setItems show the image adapter.
 */
package selection

import android.os.Parcelable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalogue.adapters.WishlistCallbacks
import app.dispatch.ActionHandler
import app.dispatch.ImagePickerConfig
import app.dispatch.PickerSheet
import app.dispatch.SelectedImagesHandler
import app.dispatch.SwitchCallback
import app.picker.adapter.FolderAdapter
import app.picker.adapter.MediaAdapter
import app.picker.loader.ImageLoader
import attachments.ImageAttachment
import attachments.NamedItems

/**
 * Runs the gallery picker's list: the folder grid or one folder's images, the picked images, and
 * the folder grid's scroll state kept while a folder is open.
 */
class ImageSelectionState(@JvmField val recyclerView: RecyclerView, config: ImagePickerConfig, sheet: PickerSheet) {
    /**
     * Only read here, in setFolders. When it is non-null, the grid's scroll position is restored
     * as the folders come back. This class never sets it.
     */
    @JvmField var savedLayoutState: Parcelable? = null
    private val imageLoader = ImageLoader()
    private val folderAdapter = FolderAdapter(recyclerView.context, imageLoader, WishlistCallbacks(1, this, ActionHandler(0, this, sheet)))
    private val imageAdapter = MediaAdapter(recyclerView.context, imageLoader, emptyList(), config, SwitchCallback(sheet, 19)).apply {
        selectedImagesHandler = SelectedImagesHandler(sheet, sheet.interactionListener, config)
    }

    init {
        // The layout manager is set once and kept; switching adapters later does not replace it.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
    }

    /**
     * Compares identity against this instance's folder adapter, not whether any adapter is
     * attached.
     */
    val isShowingFolders: Boolean get() = recyclerView.adapter === folderAdapter
    /**
     * Returns the image adapter's items list as it is.
     */
    val selectedImages: List<ImageAttachment> get() = imageAdapter.items

    fun setFolders(folders: List<NamedItems>) {
        // The folders list is refilled in place, so the adapter keeps the same list object.
        folderAdapter.folders.clear()
        folderAdapter.folders.addAll(folders)
        recyclerView.adapter = folderAdapter
        // Runs after the adapter is attached, so the restored position applies to the folder rows.
        savedLayoutState?.let { recyclerView.layoutManager?.onRestoreInstanceState(it) }
    }

    fun setImages(images: List<ImageAttachment>) {
        recyclerView.adapter = imageAdapter
        imageAdapter.submitList(images)
    }

    /** A folder was tapped: its images show. */
    fun setItems(items: List<*>?) = setImages(items.orEmpty().filterIsInstance<ImageAttachment>())
}
