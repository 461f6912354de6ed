/*
 * Shows PDF entries as cards, reusing the catalogue card layout, with one extra placeholder cell
 * at the end when showAddButton is false. PdfViewHolder styles the card once, when it is created:
 * theme colors, rounded row backgrounds, an optional icon size, a fixed 100dp height with margins,
 * and a hidden first row. It also attaches an ActionClickListener with the holder and this
 * adapter. onBindViewHolder sets the display name and loads the icon from the config "cdn" prefix
 * plus the item's pdfIcon path. The view-type and item-count rules match CatalogueAdapter.
 */
package catalogue.adapters

import listeners.ActionClickListener
import com.bumptech.glide.Glide
import app.diamond.ui.GlideRequestManager
import ui.binding.CardItemBinding
import layouts.CategoryStoryBinding
import app.util3.AppSession
import app.util3.AppUtils
import app.util3.ViewUtils as DimensionUtils
import app.util3.DrawableFactory
import app.catalogue.data.CatalogueItem2
import theme.ThemeColors
import app.util3.ViewUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.catalogue3.CatalogueItemActionHandler
import com.evravan.jewelflowpro.R

/**
 * pdfs is bound by position. showAddButton is a var that getItemCount reads each time it is
 * called.
 */
class PdfCatalogueAdapter(
    @JvmField val pdfs: ArrayList<CatalogueItem2>,
    var showAddButton: Boolean,
    @JvmField val listener: CatalogueItemActionHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class PdfViewHolder(val binding: CardItemBinding) : RecyclerView.ViewHolder(binding.card) {
        val context = binding.card.context

        init {
            // Apply theme colors
            binding.card.setCardBackgroundColor(ThemeColors.getColor("mycatalogue_cell_bg_color"))
            binding.subtitle.setTextColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))
            binding.imageThird.setColorFilter(ThemeColors.getColor("mycatalogue_cell_button_fg_color"))
            // A DrawableFactory instance is created first if none exists, so the static
            // createRoundRect call has one to use.
            if (DrawableFactory.instance == null) {
                DrawableFactory.instance = DrawableFactory()
            }
            val rowSecondBg = DrawableFactory.createRoundRect(context,
                ContextCompat.getColor(context, R.color.tile_border_color),
                0, 4, ViewUtils.dp(1).toInt())
            binding.rowSecond.background = rowSecondBg

            binding.imageFirst.setColorFilter(ThemeColors.getColor("btn_secondary_foreground_color"))
            binding.labelFirst.setTextColor(ThemeColors.getColor("btn_secondary_foreground_color"))

            if (DrawableFactory.instance == null) {
                DrawableFactory.instance = DrawableFactory()
            }
            val rowThirdBg = DrawableFactory.createRoundRect(context,
                ThemeColors.getColor("btn_primary_color"),
                ThemeColors.getColor("btn_primary_color"), 4, 2)
            binding.rowThird.background = rowThirdBg

            binding.imageFourth.setColorFilter(ThemeColors.getColor("btn_primary_foreground_color"))
            binding.labelThird.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"))

            // When this optional config value is missing or empty, innerCard keeps its inflated
            // size. Otherwise width and height get the same converted value, so innerCard is
            // square.
            val iconSize = AppSession.getInstance().config["mycatalogue_icon_size"]
            if (!iconSize.isNullOrEmpty()) {
                val size = AppUtils.toDecimalString(
                    AppSession.getInstance().config["mycatalogue_icon_size"]
                ).toInt()
                if (DimensionUtils.instance == null) {
                    DimensionUtils.instance = DimensionUtils()
                }
                binding.innerCard.layoutParams.width = DimensionUtils.dimenToPixels(context, size)
                if (DimensionUtils.instance == null) {
                    DimensionUtils.instance = DimensionUtils()
                }
                binding.innerCard.layoutParams.height = DimensionUtils.dimenToPixels(context, size)
            }

            // These params replace whatever the card had after inflation. The card fills the
            // parent's width, is 100dp tall, and has 8dp side margins and 4dp top and bottom
            // margins.
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dp(100).toInt()
            )
            params.setMargins(
                ViewUtils.dp(8).toInt(),
                ViewUtils.dp(4).toInt(),
                ViewUtils.dp(8).toInt(),
                ViewUtils.dp(4).toInt()
            )
            binding.card.layoutParams = params
            binding.card.radius = ViewUtils.dp(8)

            // The first row is hidden for every PDF card and never shown again on bind.
            ViewUtils.hide(binding.rowFirst)

            binding.card.setOnClickListener(
                ActionClickListener(6, this, this@PdfCatalogueAdapter))
        }
    }

    inner class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * When showAddButton is false, one placeholder slot is added. For example, 0 pdfs give a count
     * of 1, and position 0 gets type 15 because the list is empty.
     */
    override fun getItemCount(): Int = if (showAddButton) pdfs.size else pdfs.size + 1

    /**
     * Positions that index into pdfs get type 20 (a PDF card), and all others get 15 (the
     * placeholder).
     */
    override fun getItemViewType(i: Int): Int = if (pdfs.isNotEmpty() && pdfs.size > i) 20 else 15

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is PlaceholderViewHolder) return  // placeholder — nothing to bind

        val viewHolder = holder as PdfViewHolder
        val pdf = pdfs[i]
        val path = pdf.pdfIcon
        val binding = viewHolder.binding

        binding.subtitle.text = pdf.fileDisplayName
        // The subtitle line and the action icon are hidden on every bind, so PDF cards never show
        // a product count or the more, delete or duplicate icon.
        ViewUtils.hide(binding.nameView)

        ViewUtils.hide(binding.imageThird)

        val img = binding.imageSecond
        if (path.isNotEmpty() && path.isNotEmpty()) {
            ViewUtils.show(img)
            // The full URL is the config "cdn" value with the relative pdfIcon path appended
            // directly, with no separator added.
            val url = "${AppSession.getInstance().config["cdn"]}$path"
            (Glide.with(viewHolder.context) as GlideRequestManager)
                .loadString(url)
                .placeholder(R.drawable.spinner)
                .error(R.drawable.spinner)
                .into(img)
        } else {
            ViewUtils.show(img)
            img.setImageResource(R.drawable.spinner)
        }

        // The foreground is cleared on every bind, so no foreground drawable from the card layout
        // stays over the image.
        img.foreground = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // View type 15 builds the placeholder from CategoryStoryBinding with the cart cell
        // background. Every other type builds a PdfViewHolder.
        return if (i == 15) {
            val binding = CategoryStoryBinding.inflate(
                LayoutInflater.from(parent.context), parent)
            val placeholder = PlaceholderViewHolder(binding.outerCard as CardView)
            (binding.container as LinearLayout).setBackgroundColor(ThemeColors.getColor("cart_cell_bg_color"))
            placeholder
        } else {
            PdfViewHolder(CardItemBinding.inflate(LayoutInflater.from(parent.context), parent))
        }
    }
}
