/*
 * Shows image pages in a RecyclerView, each page being a zoomable image with a progress bar.
 * onCreateViewHolder inflates item_zoom_page, checks that both child views exist and wraps them in
 * a CardBannerBinding. The holder's init caps the zoom and attaches a ZoomTouchListener, whose
 * scale detector sees every touch on the image. onBindViewHolder reads the matching entry of
 * images: a null entry shows the progress bar and clears the image, while a present entry loads
 * its file path as a Uri. images must be assigned before the RecyclerView asks for a count or
 * binds.
 */
package app.image2

import viewbinding.CardBannerBinding
import views.setVisible
import urls.UrlBuilder
import app.actions2.ActionDispatcher
import android.annotation.SuppressLint
import android.net.Uri
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.evravan.jewelflowpro.utils.jfview.JfZoomImageView
import media.ImageItem
import com.evravan.jewelflowpro.R

class ZoomImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null entries are allowed and are drawn as a visible progress bar over an empty image.
     */
    lateinit var images: ArrayList<ImageItem?>
    lateinit var listener: ActionDispatcher

    // ViewHolder
    @SuppressLint("ClickableViewAccessibility")
    inner class ZoomImageViewHolder(val binding: CardBannerBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.image.apply {
                maxZoom = 5f // Allow 5x zoom
                setOnTouchListener(ZoomTouchListener(this@ZoomImageViewHolder))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = UrlBuilder.inflate(parent, R.layout.item_zoom_page, parent, false)
        // Id of the child view looked up last, reported if it is missing
        var missingId = R.id.iv_zoom_page
        val image = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.iv_zoom_page) as JfZoomImageView?
        if (image != null) {
            missingId = R.id.pb_zoom_page
            val progress = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.pb_zoom_page) as ProgressBar?
            if (progress != null) {
                // The root is cast to FrameLayout, so a layout with another root type fails here
                // with a ClassCastException rather than the NullPointerException below.
                val layout = view as FrameLayout
                val binding = CardBannerBinding(layout, image, progress)
                return ZoomImageViewHolder(binding)
            }
        }
        // Reached when either child is missing. For example, if the image is found but the
        // progress bar is not, missingId has moved to pb_zoom_page and that resource name is
        // reported.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val imageItem = images[position]

        // The cast holds because onCreateViewHolder only returns ZoomImageViewHolder.
        val imgHolder = holder as ZoomImageViewHolder
        val imageView = imgHolder.binding.image
        val progress = imgHolder.binding.progress

        // Show progress when image is null
        progress.setVisible(imageItem == null)

        // Show the image when present, otherwise clear the view
        if (imageItem != null) {
            imageItem.file.apply {
                imageView.setImageURI(Uri.parse(path))
            }
        } else {
            imageView?.apply {
                // All three setters get null so that a recycled view drops whatever image it
                // showed before.
                setImageURI(null)
                setImageDrawable(null)
                setImageBitmap(null)
            }
        }
    }

    override fun getItemCount(): Int = images.size

    @SuppressLint("ClickableViewAccessibility")
    private inner class ZoomTouchListener(holder: ZoomImageViewHolder) : View.OnTouchListener {
        private val scaleGestureDetector: ScaleGestureDetector

        init {
            scaleGestureDetector = ScaleGestureDetector(
                holder.binding.root.context,
                object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    // Returning true marks each scale step as handled; no zoom state is kept here.
                    override fun onScale(detector: ScaleGestureDetector): Boolean {
                        return true
                    }
                })
        }

        override fun onTouch(view: View?, event: MotionEvent): Boolean {
            scaleGestureDetector.onTouchEvent(event)
            // Consuming ACTION_DOWN keeps the image view as the target for the rest of the
            // gesture. Every other event returns false, so it also reaches the view's own touch
            // handling.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    return true
                }
            }

            return false
        }

    }


}
