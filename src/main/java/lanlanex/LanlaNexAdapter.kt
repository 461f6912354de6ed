/*
 * Binds named wishlists to three-photo cards in a RecyclerView. onCreateViewHolder inflates and
 * checks the cell views, and the holder applies theme colours and click handlers once.
 * onBindViewHolder fills in the name, the product count and up to three images per row, clearing
 * unused photo slots so recycled rows show none of the previous images. In INVENTORY_SELECTION
 * mode, a red "Pending" line is added under the count.
 */
package lanlanex

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.bottombar.OrderOptionHandler
import app.diamond.ui.GlideRequestManager
import app.bravotec.live.ItemClickHandler
import app.recycler.DeferredAction
import app.util3.DrawableFactory
import com.bumptech.glide.Glide
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.utils.jfview.RoundedImageView
import urls.UrlBuilder
import wishlistmodel.NamedWishlist
import selection.SelectionMode
import named.wishlist.ui.ActivityResultHandler
import theme.ThemeColors
import ui.binding.LanlaNexCellBinding
import app.util3.ViewUtils

class LanlaNexAdapter(val lanlaNexMode: SelectionMode, val selectionListener: ActivityResultHandler, val editListener: OrderOptionHandler) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced wholesale by callers. Setting it does not notify the RecyclerView.
     */
    var wishlists: List<NamedWishlist> = emptyList()

    override fun getItemCount(): Int {
        return wishlists.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever returns LanlaNexViewHolder.
        val hold = holder as LanlaNexViewHolder
        val wishlist = wishlists[position]
        val binding = hold.binding
        binding.title.text = wishlist.name
        val prodCount = "Product(s)"
        // For example, a productCount of 4 gives "4 Product(s)".
        val count = "${wishlist.productCount} $prodCount"

        // Only INVENTORY_SELECTION adds the Pending line. Every other mode shows just the count.
        val isInventorySelection = lanlaNexMode == SelectionMode.INVENTORY_SELECTION

        // Create SpannableStringBuilder for managing text styles
        val spannableString = SpannableStringBuilder(count)

        if (isInventorySelection) {
            val prefix = "\nPending"
            // With "4 Product(s)" (12 characters), the red span covers characters 12 to 20, which
            // is the newline plus "Pending". EXCLUSIVE_EXCLUSIVE keeps text inserted at either
            // edge uncoloured.
            val startIndex = spannableString.length
            spannableString.append(prefix)

            // Set color for the appended "Pending" text
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF0000")), // Red color
                startIndex,
                startIndex + prefix.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        
        binding.subtitle.text = spannableString

        // bind the image views; only loaded urls take up a slot
        val urls = wishlist.imageUrls
        // imageIndex counts only loaded URLs, so empty strings do not take a slot. For example,
        // ["a", "", "b"] fills photo0 and photo1, and URLs past the third slot are skipped.
        var imageIndex = 0
        for (url in urls) {
            val photoView = when (imageIndex) {
                0 -> binding.photo0
                1 -> binding.photo1
                2 -> binding.photo2
                else -> null
            }
            if (url.isNotEmpty() && photoView != null) {
                val manager = Glide.with(binding.root.context) as GlideRequestManager
                manager.loadString(url).into(photoView)
                imageIndex++
            }
        }
        // Leftover slots have their pending Glide requests cleared and their bitmaps nulled, so a
        // recycled holder does not keep the previous wishlist's images.
        val slotCount = 3
        if (imageIndex < slotCount) {
            while (imageIndex < slotCount) {
                val photoView = when (imageIndex) {
                    0 -> binding.photo0
                    1 -> binding.photo1
                    2 -> binding.photo2
                    else -> null
                }
                if (photoView != null) Glide.with(binding.root.context).clear(photoView)
                photoView?.setImageBitmap(null)
                imageIndex++
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Same pattern as the fragment: missingId names the view being looked up. ll_photos must
        // exist but is not kept in the binding.
        val root = UrlBuilder.inflate(parent, R.layout.named_wishlist_cell, parent, false)
        var missingId = R.id.cl_named_wishlist
        val container = com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.cl_named_wishlist) as ConstraintLayout?
        if (container != null) {
            // The cell's root must be a CardView. It serves as both the binding root and the card.
            val card = root as CardView
            missingId = R.id.iv_edit_wishlist
            val icon = com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.iv_edit_wishlist) as ImageView?
            if (icon != null) {
                missingId = R.id.iv_photo0
                val photo0 = com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.iv_photo0) as RoundedImageView?
                if (photo0 != null) {
                    missingId = R.id.iv_photo2
                    val photo2 = com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.iv_photo2) as RoundedImageView?
                    if (photo2 != null) {
                        missingId = R.id.iv_photo1
                        val photo1 = com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.iv_photo1) as RoundedImageView?
                        if (photo1 != null) {
                            missingId = R.id.ll_photos
                            if ((com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.ll_photos) as LinearLayout?) != null) {
                                missingId = R.id.tv_wishlist_name
                                val title = com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.tv_wishlist_name) as TextView?
                                if (title != null) {
                                    missingId = R.id.tv_product_count
                                    val subtitle = com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.tv_product_count) as TextView?
                                    if (subtitle != null) {
                                        val binding = LanlaNexCellBinding(card, container, card, icon, photo0, photo2, photo1, title, subtitle)
                                        return LanlaNexViewHolder(binding)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    inner class LanlaNexViewHolder(val binding: LanlaNexCellBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Styles
            binding.card.setCardBackgroundColor(ThemeColors.colorOf("named_wishlist_cell_bg_color"))
            // Theme colours and backgrounds are set once when the holder is created, not on each
            // bind.
            binding.title.setTextColor(ThemeColors.colorOf("named_wishlist_cell_fg_color"))
            binding.subtitle.setTextColor(ThemeColors.colorOf("named_wishlist_cell_fg_color"))
            binding.icon.setColorFilter(ThemeColors.colorOf("named_wishlist_cell_fg_color"))

            val imageBgColor = ThemeColors.colorOf("named_wishlist_cell_imageview_bg_color")
            // DrawableFactory is created lazily and shared. createRoundRect is called once per
            // photo view.
            if (DrawableFactory.instance == null) {
                DrawableFactory.instance = DrawableFactory()
            }
            DrawableFactory.instance!!.createRoundRect(binding.root.context, imageBgColor, imageBgColor, 4, 4).also {
                binding.photo0.background = it
            }
            if (DrawableFactory.instance == null) {
                DrawableFactory.instance = DrawableFactory()
            }
            DrawableFactory.instance!!.createRoundRect(binding.root.context, imageBgColor, imageBgColor, 4, 4).also {
                binding.photo1.background = it
            }
            if (DrawableFactory.instance == null) {
                DrawableFactory.instance = DrawableFactory()
            }
            DrawableFactory.instance!!.createRoundRect(binding.root.context, imageBgColor, imageBgColor, 4, 4).also {
                binding.photo2.background = it
            }

            // Interactions
            ViewUtils.onClick(binding.container, ItemClickHandler(1, this, this@LanlaNexAdapter))
            ViewUtils.onClick(binding.icon, DeferredAction(this@LanlaNexAdapter, this, 1))
        }
    }
}
