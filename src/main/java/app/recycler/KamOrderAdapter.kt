/*
 * Shows orders as themed cards in a RecyclerView, each with a thumbnail of the order's first
 * image, a "+N" count of its remaining images and the order title. Theme colours, the rounded
 * count badge and the click listeners are set once when a view holder is created. Binding then
 * only swaps the image, count and title for the order at that position. Clicks read `orders` again
 * at click time, so the list passed in is shared with the caller and is read live.
 */
package app.recycler

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.internal.b_2
import com.evravan.jewelflowpro.R
import kam.KamOrderItem
import theme.ThemeColors
import app.handlers.MultiOrderItemHandler
import app.actions2.ActionDispatcher
import app.util3.DrawableFactory
import ui.binding.StoryBinding

class KamOrderAdapter(
	@JvmField val orders: ArrayList<KamOrderItem>,
	@JvmField val onOrderClick: MultiOrderItemHandler,
	@JvmField val onDetailClick: ActionDispatcher,
	val onImageClick: MultiOrderItemHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	
	override fun getItemCount(): Int = orders.size
	
	/**
	 * Holds one inflated card; both init blocks run once per holder, so views keep these colours
	 * and listeners across rebinds.
	 */
	@SuppressLint("NotifyDataSetChanged")
	inner class KamOrderViewHolder(
		val binding: StoryBinding
	) : RecyclerView.ViewHolder(binding.progressBar as View) {
		init {
			(binding.header as View).setBackgroundColor(ThemeColors.colorOf("kam_cell_bg_color"))
			
			val color = ThemeColors.colorOf("kam_cell_bg_color")
			(binding.root as View).setBackgroundColor(color)
			
			val textColor: Int = ThemeColors.colorOf("kam_cell_bg_color")
			(binding.progressView as TextView).setTextColor(textColor)
			
			// The factory is created on first use and then reused by every later holder.
			if (DrawableFactory.instance == null) {
				DrawableFactory.instance = DrawableFactory()
			}
			// Builds the rounded background for the image-count badge, using the same title colour
			// for both colour arguments.
			val roundedDrawable: Drawable = DrawableFactory.instance!!.createRoundRect(
				itemView.context,
				ThemeColors.colorOf("kam_cell_title_fg_color"),
				ThemeColors.colorOf("kam_cell_title_fg_color"),
				4,
				2
			)
			(binding.progressView as View).setBackground(roundedDrawable)
			
			(binding.paint as TextView).setTextColor(ThemeColors.colorOf("kam_cell_title_fg_color"))
			
			val imageColor: Int = ThemeColors.colorOf("kam_cell_title_fg_color")
			(binding.avatar as ImageView).setColorFilter(imageColor)
		}
		
		/**
		 * Each listener looks up the order when clicked rather than when bound, so it always acts
		 * on the item now at that position.
		 */
		init {
			(binding.player as View).setOnClickListener {
				// getAdapterPosition() is -1 (NO_POSITION) while the item is being removed or
				// re-laid out; getOrNull then returns null and the click is dropped instead of
				// throwing.
				val order = orders.getOrNull(getAdapterPosition()) ?: return@setOnClickListener
				onImageClick(order)
			}
			
			(binding.root as View).setOnClickListener {
				val order = orders.getOrNull(getAdapterPosition()) ?: return@setOnClickListener
				onOrderClick(order)
			}
			
			(binding.avatar as View).setOnClickListener {
				val order = orders.getOrNull(getAdapterPosition()) ?: return@setOnClickListener
				onOrderClick(order)
			}
		}
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kam_order, parent, false)
		// Each required child is looked up in turn; the id of the first missing one is reported
		var missingId = R.id.order_images_layout
		// The lookups are nested so that each one runs only if the previous child was found; the
		// first missing id is the one left in missingId.
		val imagesLayout = b_2.findViewByIdRecursive(view, R.id.order_images_layout) as RelativeLayout?
		if (imagesLayout != null) {
			// The inflated root must be a CardView; it is passed twice to the binding.
			val cardView = view as CardView
			missingId = R.id.order_first_image
			val firstImage = b_2.findViewByIdRecursive(view, R.id.order_first_image) as ImageView?
			if (firstImage != null) {
				missingId = R.id.order_image
				val secondImage = b_2.findViewByIdRecursive(view, R.id.order_image) as ImageView?
				if (secondImage != null) {
					missingId = R.id.order_header_layout
					val headerLayout = b_2.findViewByIdRecursive(view, R.id.order_header_layout) as LinearLayout?
					if (headerLayout != null) {
						missingId = R.id.order_details_text
						val titleText = b_2.findViewByIdRecursive(view, R.id.order_details_text) as TextView?
						if (titleText != null) {
							missingId = R.id.order_image_count_text
							val countText = b_2.findViewByIdRecursive(view, R.id.order_image_count_text) as TextView?
							if (countText != null) {
								val binding = StoryBinding(
									cardView,
									imagesLayout,
									cardView,
									firstImage,
									secondImage,
									headerLayout,
									titleText,
									countText
								)
								return KamOrderViewHolder(binding)
							}
						}
					}
				}
			}
		}
		// Reached only when a lookup returned null, so missingId names that child, for example
		// order_image when the second image is absent.
		throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(missingId))
	}
	
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val binding: StoryBinding = (holder as KamOrderViewHolder).binding
		
		val order = orders.get(position)
		val images = order.images
		
		// An order with no images hides this whole view rather than showing an empty thumbnail.
		if (images.isNotEmpty()) {
			(binding.root as View).visibility = View.VISIBLE
			
			// Loads the first image in the map's iteration order, from its local URI if it is
			// stored on the device, otherwise from its remote address, with loading_state shown
			// while loading and on error.
			Glide.with((binding.progressBar as View).context)
				.load(images.values.first().let { if (it.isLocalImage) it.getLocalImageUri() else it.remoteImage })
				.apply(RequestOptions.errorOf(R.drawable.loading_state).placeholder(R.drawable.loading_state))
				.into(binding.thumbnail as ImageView)
		} else {
			(binding.root as View).visibility = View.GONE
		}
		
		// Example: 3 images give "+2"; 1 image gives 0 and 0 images give -1, and both of these
		// hide the badge.
		val leftImages = images.size - 1
		if (leftImages > 0) {
			(binding.progressView as TextView).text = "+$leftImages"
			(binding.progressView as View).visibility = View.VISIBLE
		} else {
			(binding.progressView as View).visibility = View.GONE
		}
		
		(binding.paint as TextView).text = order.title
	}
}
