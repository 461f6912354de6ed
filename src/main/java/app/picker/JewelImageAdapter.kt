/*
 * Shows image thumbnails from imageList, plus one trailing add cell when showAddButton is set and
 * fewer than maxImages images are present. Taps go to an ImageClickListener. An image tap reports
 * the item, the add cell calls onAddClick, and the remove icon reports the item and its position.
 * The constructor and updateItems pass imageList and the caller's list to
 * ThemeColors.replaceContents. Binding loads each image with Glide from its local uri or remote
 * address and draws the add cell with a tinted icon. Holders are recycled between both kinds of
 * cell, so each bind branch resets what the other one sets.
 */
package app.picker

import app.diamond.ui.GlideRequestManager
import app.util3.ViewUtils
import theme.ThemeColors
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.ImageItem

class JewelImageAdapter(
    jfDisplayImageList: ArrayList<ImageItem>,
    val maxImages: Int,
    val listener: ImageClickListener,
    val showAddButton: Boolean,
    val imageSize: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Positions below its size are image cells, and the position equal to its size is the add
     * cell.
     */
    val imageList = ArrayList<ImageItem>()

    init {
        ThemeColors.replaceContents(imageList, jfDisplayImageList)
    }

    interface ImageClickListener {
        fun onImageClick(image: ImageItem)
        fun onRemoveClick(image: ImageItem, position: Int)
        fun onAddClick()
    }

    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.imageView)
        val removeView: ImageView = view.findViewById(R.id.remove)

        init {
            // -1 keeps the layout's own size; otherwise the thumbnail is forced to an imageSize by
            // imageSize square in pixels.
            if (imageSize != -1) {
                imageView.layoutParams.width = imageSize
                imageView.layoutParams.height = imageSize
            }

            removeView.setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The remove icon is hidden before the listener runs, and onBindViewHolder hides
                // it again on every bind.
                ViewUtils.invisible(removeView)
                listener.onRemoveClick(imageList[absoluteAdapterPosition], absoluteAdapterPosition)
            }

            imageView.setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Any position at or past imageList.size can only be the add cell.
                if (absoluteAdapterPosition < imageList.size)
                    listener.onImageClick(imageList[absoluteAdapterPosition])
                else
                    listener.onAddClick()
            }
        }
    }

    /**
     * Replaces the shown images and redraws every cell, which also adds or drops the add cell as
     * the count changes.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(itemList: ArrayList<ImageItem>) {
        ThemeColors.replaceContents(imageList, itemList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        val itemCount = imageList.size
        var addButtonCount = 0
        // With maxImages 5, 3 images and showAddButton true, this gives 4 cells. With 5 images it
        // gives 5 cells and no add cell.
        if (maxImages > imageList.size && showAddButton) addButtonCount = 1
        return itemCount + addButtonCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ImageViewHolder
        ViewUtils.invisible(vh.removeView)

        val realItemCount = imageList.size
        if (position < realItemCount) {
            val baseOptions = RequestOptions()
            // Without a fixed imageSize, Glide is limited to 200x200. Both the placeholder and the
            // error state show the no-image drawable.
            val requestOptions = (if (imageSize == -1) baseOptions.override(200, 200) else baseOptions)
                .placeholder(R.drawable.no_image_square)
                .error(R.drawable.no_image_square)

            val requestBuilder = (Glide.with(vh.itemView.context) as GlideRequestManager).asDrawable()
                .load(if (imageList[position].isLocalImage) imageList[position].getLocalImageUri() else imageList[position].remoteImage)

            requestBuilder.apply(requestOptions).into((vh.imageView))

            // Clears the tint and background fill the add-cell branch may have left on this
            // recycled view.
            vh.imageView.clearColorFilter()
            vh.imageView.setBackgroundColor(
                ContextCompat.getColor(
                    vh.itemView.context,
                    R.color.transparent
                )
            )

            vh.imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        } else {
            vh.imageView.setBackgroundColor(
                ContextCompat.getColor(
                    vh.itemView.context,
                    R.color.field_bg_color
                )
            )

            // The add cell shows the theme-tinted plus icon, kept at its own size by
            // CENTER_INSIDE.
            vh.imageView.setImageResource(R.drawable.ic_add)
            vh.imageView.setColorFilter(
                ThemeColors.getColor("kam_cell_title_fg_color")
            )
            vh.imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.jf_single_image_item, parent, false)
        return ImageViewHolder(itemView)
    }
}
