/*
 * Keeps the gallery picker's state and loads the device's media into it. Each change goes through
 * post, which replaces state and hands the same value to liveData with postValue, so the loader
 * can publish from its own thread. load first publishes isLoading. Then, on a new thread, it
 * queries images (and videos when config.showVideos is set), sorts all rows by date added, groups
 * them by folder name and publishes the lists. Any exception instead publishes isLoading false
 * with the exception wrapped in an Event.
 */
package common

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import app.dispatch.ImagePickerConfig
import app.dispatch.ImagePickerState
import attachments.ImageAttachment
import attachments.NamedItems
import events.Event

/**
 * The gallery picker's state: [state] is the latest value and every change goes to [liveData].
 * [load] reads the device's images (and videos when the config asks) newest first, grouped by
 * folder, off the main thread.
 */
class ItemClickCallback {
    @JvmField var state: Any = ImagePickerState()
    @JvmField val liveData = MutableLiveData<ImagePickerState>()

    private fun post(next: ImagePickerState) {
        state = next
        liveData.postValue(next)
    }

    fun load(context: Context, config: ImagePickerConfig) {
        post((state as ImagePickerState).copy(isLoading = true))
        Thread {
            try {
                val images = query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI) +
                    (if (config.showVideos) query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI) else emptyList())
                // Images and videos are merged before sorting, so a video added after an image
                // comes ahead of it in the single list.
                val sorted = images.sortedByDescending { it.second }
                // groupBy keeps first-seen order, so folders are ordered by their newest item and
                // each folder's items stay newest first.
                val folders = sorted.groupBy { it.third }.map { (name, list) ->
                    NamedItems().apply { title = name; items = ArrayList(list.map { it.first }) }
                }
                post((state as ImagePickerState).copy(jfLocalImages = sorted.map { it.first }, folders = folders, isFolder = Event(true), isLoading = false))
            } catch (e: Exception) {
                post((state as ImagePickerState).copy(isLoading = false, error = Event(e)))
            }
        }.start()
    }

    /** Each row as (attachment, date added, folder name). */
    private fun query(context: Context, collection: Uri): List<Triple<ImageAttachment, Long, String>> {
        val projection = arrayOf(
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_ADDED, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
        )
        val rows = ArrayList<Triple<ImageAttachment, Long, String>>()
        // A null cursor leaves the list empty.
        context.contentResolver.query(collection, projection, null, null, null)?.use { c ->
            while (c.moveToNext()) {
                // Column indexes follow the projection: 0 id, 1 name, 2 MIME type, 3 date added, 4
                // folder name. The content URI string serves as both of the first two arguments.
                val uri = ContentUris.withAppendedId(collection, c.getLong(0)).toString()
                val image = ImageAttachment(uri, uri, c.getString(1) ?: "", c.getString(2) ?: "image/*", null)
                // Rows with no folder name are grouped together under an empty title.
                rows.add(Triple(image, c.getLong(3), c.getString(4) ?: ""))
            }
        }
        return rows
    }
}
