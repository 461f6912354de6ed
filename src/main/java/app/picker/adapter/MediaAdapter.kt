/*
 * Shows a grid of images and videos, marks those whose uri appears in the selected list, labels
 * GIFs and shows each video's length. The visible list lives in an AsyncListDiffer fed by
 * submitList, while the items field holds the selection and is only compared by uri during
 * binding. Video lengths are read once per uri with MediaMetadataRetriever and kept in
 * durationCache for later binds. Each bind also sets a click listener that holds the selection
 * state and position seen at that moment.
 */
package app.picker.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.CartSummary
import app.dispatch.ImagePickerConfig
import app.dispatch.SelectedImagesHandler
import app.dispatch.SupplierAction
import app.dispatch.SwitchCallback
import app.picker.loader.ImageKind
import app.picker.loader.ImageLoader
import attachments.ImageAttachment
import com.evravan.jfimagepicker.R
import com.evravan.jfimagepicker.view.SquareFrameLayout
import java.util.Locale

class MediaAdapter(
    context: Context,
    imageLoader: ImageLoader,
    selectedImages: List<ImageAttachment>,
    val config: ImagePickerConfig,
    val mediaCallback: SwitchCallback
) : BaseMediaAdapter<MediaAdapter.MediaViewHolder>(context, imageLoader) {

    /**
     * Starts with the selectedImages passed in; rows are checked against it by uri, not by object
     * identity.
     */
    val items = mutableListOf<ImageAttachment>()
    var selectedImagesHandler: SelectedImagesHandler? = null
    val durationCache = HashMap<String, String>()

    /**
     * Built on first use; the casts below assume it yields an AsyncListDiffer of ImageAttachment.
     */
    val listDiffer = lazy(SupplierAction(this, 13))

    init {
        if (selectedImages.isNotEmpty()) {
            items.addAll(selectedImages)
        }
    }

    fun submitList(images: List<ImageAttachment>) {
        (listDiffer.value as AsyncListDiffer<ImageAttachment>).submitList(images)
    }

    override fun getItemCount(): Int = (listDiffer.value as AsyncListDiffer<ImageAttachment>).currentList.size

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        // currentList can lag behind a just-submitted list until the diff finishes; a position
        // past its end returns without binding.
        val jfImage = (listDiffer.value as AsyncListDiffer<ImageAttachment>).currentList.getOrNull(position) ?: return
        val uri = jfImage.uri
        // A linear scan over the whole selection for every bound row.
        val isSelected = items.any { it.uri == uri }

        imageLoader.load(jfImage, holder.thumbnail, ImageKind.GALLERY)

        // A null mime type counts as neither GIF nor video, so such rows hide the duration label.
        val isGif = jfImage.mimeType?.equals("image/gif", ignoreCase = true) == true
        val isVideo = jfImage.mimeType?.startsWith("video/", ignoreCase = true) == true

        val durationText: String
        val showDuration: Boolean

        if (isGif) {
            durationText = context.getString(R.string.gif_label)
            showDuration = true
        } else if (isVideo) {
            // Keyed by the uri string; a failed read is stored as "00:00" too, so it is not
            // retried for that uri.
            durationText = durationCache.getOrPut(uri) {
                val videoUri = Uri.parse(uri)
                try {
                    MediaMetadataRetriever().run {
                        setDataSource(context, videoUri)
                        val durationMs = extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        release()
                        durationMs?.toLongOrNull()?.let { ms ->
                            val totalSeconds = ms / 1000
                            val seconds = totalSeconds % 60
                            val minutes = ms / (1000 * 60) % 60
                            val hours = ms / (1000 * 60 * 60) % 24

                            if (hours > 0) {
                                String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
                            } else {
                                String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
                            }
                        } ?: "00:00"
                    }
                } catch (_: Exception) {
                    "00:00"
                }
            }
            showDuration = true
        } else {
            durationText = ""
            showDuration = false
        }

        holder.duration.text = durationText
        holder.duration.visibility = if (showDuration) View.VISIBLE else View.GONE
        holder.selectionOverlay.alpha = if (isSelected) 0.5f else 0f

        // Captures isSelected and position as they are now, so a later change in selection needs a
        // rebind before the listener sees it.
        holder.itemView.setOnClickListener(MediaClickListener(this, isSelected, jfImage, position))

        val overlayDrawable = if (isSelected) {
            // SRC_IN keeps the frame drawable's shape but paints it entirely in the configured
            // accent colour.
            ContextCompat.getDrawable(context, R.drawable.selected_image_frame)?.apply {
                setColorFilter(config.accentColor, PorterDuff.Mode.SRC_IN)
            }
        } else {
            null
        }

        // Set to null for unselected rows so a recycled holder drops the frame it showed before.
        holder.container.foreground = overlayDrawable
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.jf_image_item, parent, false)
        // Tracks the id being looked up so the exception names the first missing view, in the
        // order duration, thumbnail, overlay.
        var missingId = R.id.duration_text
        val duration = ViewBindings.findChildViewById<TextView>(view, R.id.duration_text)
        if (duration != null) {
            missingId = R.id.image_thumbnail
            val thumbnail = ViewBindings.findChildViewById<ImageView>(view, R.id.image_thumbnail)
            if (thumbnail != null) {
                missingId = R.id.selection_overlay
                val selectionOverlay = ViewBindings.findChildViewById<View>(view, R.id.selection_overlay)
                if (selectionOverlay != null) {
                    val binding = CartSummary(view as SquareFrameLayout, duration, thumbnail, selectionOverlay, 0)
                    return MediaViewHolder(binding)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    class MediaViewHolder(binding: CartSummary) : RecyclerView.ViewHolder(binding.root as SquareFrameLayout) {
        val thumbnail: ImageView = binding.thumbnail as ImageView
        val selectionOverlay: View = binding.selectionOverlay as View
        val duration: TextView = binding.duration as TextView
        val container: SquareFrameLayout = binding.root as SquareFrameLayout
    }
}
