/*
 * Shows catalogue cards in a RecyclerView, with one extra placeholder cell at the end when
 * showAddButton is false. Each CatalogueViewHolder styles itself once, when it is created, from
 * ThemeColors and AppSession config, and attaches click listeners that receive the adapter and the
 * holder. onBindViewHolder then fills in the per-item parts: the name, the product count, the
 * cover image, the expired label, which action icon to show and whether the share row is visible.
 * The fixed mode and the AppSession "allow_mycatalogue" setting are read both when a holder is
 * created and on every bind.
 */
package catalogue.adapters

import listeners.SelectionClickListener
import ui.binding.CardItemBinding
import app.catalogue.mode.CatalogueMode2
import app.catalogue.click.CatalogueClickListener
import com.bumptech.glide.Glide
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListHolder
import app.util3.AppSession
import app.util3.AppUtils
import app.util3.ViewUtils as DimensionUtils
import app.util3.DrawableFactory
import app.util3.SessionManager
import app.handlers.MultiActionClickListener as IconClickListener
import app.diamond.ui.GlideRequestManager
import layouts.CategoryStoryBinding
import app.listeners.MultiActionClickListener
import app.catalogue.data.CatalogueItem
import theme.ThemeColors
import app.util3.ViewUtils
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * mode decides which rows and icons appear, items are bound by adapter position, and showAddButton
 * is a var that getItemCount reads each time it is called.
 */
class CatalogueAdapter(
    @JvmField val mode: CatalogueMode2,
    @JvmField val items: ArrayList<CatalogueItem>,
    var showAddButton: Boolean,
    @JvmField val listener: CatalogueListHolder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Everything in init runs once per created holder, and RecyclerView reuses holders across
     * positions. Anything that depends on a particular item must therefore be set in
     * onBindViewHolder.
     */
    inner class CatalogueViewHolder(val binding: CardItemBinding) : RecyclerView.ViewHolder(binding.card) {
        val context: Context

        init {
            this.context = binding.card.context

            binding.card.setCardBackgroundColor(ThemeColors.getColor("mycatalogue_cell_bg_color"))
            binding.subtitle.setTextColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))
            binding.nameView.setTextColor(ThemeColors.getColor("mycatalogue_cell_subtitle_fg_color"))

            binding.imageThird.setColorFilter(ThemeColors.getColor("mycatalogue_cell_button_fg_color"))

            // Second row: bordered button background
            if (DrawableFactory.instance == null) {
                DrawableFactory.instance = DrawableFactory()
            }
            // A DrawableFactory instance is created first if none exists, so the static
            // createRoundRect call always has one to use. Each holder gets its own background
            // drawable.
            val rowSecondBg = DrawableFactory.createRoundRect(context,
                ContextCompat.getColor(context, R.color.tile_border_color),
                0, 4, ViewUtils.dp(1).toInt())
            binding.rowSecond.background = rowSecondBg

            binding.imageFirst.setColorFilter(ThemeColors.getColor("btn_secondary_foreground_color"))
            binding.labelFirst.setTextColor(ThemeColors.getColor("btn_secondary_foreground_color"))

            // Third row: filled primary button background
            if (DrawableFactory.instance == null) {
                DrawableFactory.instance = DrawableFactory()
            }
            val rowThirdBg = DrawableFactory.createRoundRect(context,
                ThemeColors.getColor("btn_primary_color"),
                ThemeColors.getColor("btn_primary_color"), 4, 2)
            binding.rowThird.background = rowThirdBg

            binding.imageFourth.setColorFilter(ThemeColors.getColor("btn_primary_foreground_color"))
            binding.labelThird.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"))

            // The icon size is optional config. When it is missing or empty, innerCard keeps the
            // size it had after inflation.
            val iconSize = AppSession.getInstance().config["mycatalogue_icon_size"]
            if (!iconSize.isNullOrEmpty()) {
                val size = AppUtils.toDecimalString(
                    AppSession.getInstance().config["mycatalogue_icon_size"]
                ).toInt()
                if (DimensionUtils.instance == null) {
                    DimensionUtils.instance = DimensionUtils()
                }
                // Width and height are set from the same converted value, so innerCard ends up
                // square.
                binding.innerCard.layoutParams.width = DimensionUtils.dimenToPixels(context, size)
                if (DimensionUtils.instance == null) {
                    DimensionUtils.instance = DimensionUtils()
                }
                binding.innerCard.layoutParams.height = DimensionUtils.dimenToPixels(context, size)
            }

            // Show the first row only when my-catalogue is allowed or in quick links mode
            val cataloguesEnabled =
                (mode == CatalogueMode2.DEFAULT &&
                    (AppSession.getInstance().settings["allow_mycatalogue"] ?: "")
                        .ifEmpty { "0" } == "1")
                    || mode == CatalogueMode2.QUICK_LINKS
            // Worked example: in DEFAULT mode with "allow_mycatalogue" absent, the ?: gives "",
            // ifEmpty turns that into "0", and the row is hidden. In QUICK_LINKS mode the setting
            // is ignored and the row is shown.
            ViewUtils.setVisible(binding.rowFirst, cataloguesEnabled)

            // Action icon click
            binding.imageThird.setOnClickListener(IconClickListener(this@CatalogueAdapter, binding, this, 3))

            // Card click
            binding.card.setOnClickListener(
                SelectionClickListener(7, this@CatalogueAdapter, this))

            // Third-row button click
            binding.rowThird.setOnClickListener(
                CatalogueClickListener(7, this@CatalogueAdapter, this))

            // Second-row button click
            binding.rowSecond.setOnClickListener(MultiActionClickListener(9, this@CatalogueAdapter, this))
        }
    }

    inner class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * When showAddButton is false, one slot is added after the items. For example, 3 items give a
     * count of 4, and position 3 becomes the placeholder.
     */
    override fun getItemCount(): Int = if (showAddButton) items.size else items.size + 1

    /**
     * Positions inside the list get type 20 (a card), and every other position gets 15 (the
     * placeholder). With an empty list, every position is 15.
     */
    override fun getItemViewType(i: Int): Int = if (items.isNotEmpty() && items.size > i) 20 else 15

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is PlaceholderViewHolder) return  // placeholder — nothing to bind

        // Any holder that is not a placeholder was built for view type 20, so it is a
        // CatalogueViewHolder and index i lies inside items.
        val viewHolder = holder as CatalogueViewHolder
        val item = items[i]
        val url = item.catalogueCoverImage
        val binding = viewHolder.binding

        binding.subtitle.text = item.name
        // The count is put into the text as it is, e.g. productCount 5 shows "5 Product(s)".
        binding.nameView.text = "${item.productCount} Product(s)"

        // Image
        val img = binding.imageSecond
        // Both branches leave the image visible. An empty URL shows the spinner drawable directly,
        // while a non-empty one goes through Glide with the spinner as placeholder and error
        // image.
        if (url.isNotEmpty() && url.isNotEmpty()) {
            (Glide.with(viewHolder.context) as GlideRequestManager)
                .loadString(url)
                .placeholder(R.drawable.spinner)
                .error(R.drawable.spinner)
                .into(img)
            ViewUtils.show(img)
        } else {
            img.setImageResource(R.drawable.spinner)
            ViewUtils.show(img)
        }

        // Label (QUICK_LINKS only)
        val label = binding.labelSecond
        // isExpired is compared case-insensitively against "1", and the label also needs
        // QUICK_LINKS mode.
        ViewUtils.setVisible(label,
            item.isExpired.equals("1", ignoreCase = true) && mode == CatalogueMode2.QUICK_LINKS)

        // Action icon: more option, delete or duplicate
        val cataloguesEnabled =
            (mode == CatalogueMode2.DEFAULT &&
                (AppSession.getInstance().settings["allow_mycatalogue"] ?: "")
                    .ifEmpty { "0" } == "1")
                || mode == CatalogueMode2.QUICK_LINKS

        val moreIcon = binding.imageThird
        // The branch order matters: canDelete together with cataloguesEnabled gives "more",
        // canDelete alone gives "delete", cataloguesEnabled alone gives "duplicate", and neither
        // hides the icon. Each visible branch sets the image, tint, padding and tag again, because
        // a reused holder may still carry another variant.
        when {
            item.canDelete.equals("1", ignoreCase = true) && cataloguesEnabled -> {
                ViewUtils.show(moreIcon)
                moreIcon.setImageResource(R.drawable.ic_more)
                moreIcon.setColorFilter(ThemeColors.getColor("btn_secondary_foreground_color"))
                val m = ViewUtils.dp(2).toInt()
                moreIcon.setPadding(m, m, m, m)
                // The tag records which variant the icon currently shows.
                moreIcon.tag = "more_option"
            }
            item.canDelete.equals("1", ignoreCase = true) -> {
                ViewUtils.show(moreIcon)
                moreIcon.setImageResource(R.drawable.ic_delete)
                moreIcon.setColorFilter(ThemeColors.getColor("btn_secondary_foreground_color"))
                val m = ViewUtils.dp(2).toInt()
                moreIcon.setPadding(m, m, m, m)
                moreIcon.tag = "delete"
            }
            cataloguesEnabled -> {
                ViewUtils.show(moreIcon)
                moreIcon.setImageResource(R.drawable.ic_duplicate)
                moreIcon.setColorFilter(ThemeColors.getColor("btn_secondary_foreground_color"))
                // The duplicate icon gets 4dp of padding, where the other two variants get 2dp.
                val p = ViewUtils.dp(4).toInt()
                moreIcon.setPadding(p, p, p, p)
                moreIcon.tag = "duplicate"
            }
            else -> ViewUtils.hide(moreIcon)
        }

        // Share row
        val shareEnabled = listOf(
            "show_copyurl_option_on_app",
            "show_email_option_on_app",
            "show_sms_option_on_app",
            "show_push_option_on_app",
            "show_shareurl_option_on_app",
            "show_shareimages_option_on_app",
            "show_sharepdf_option_on_app"
        ).any { setting -> SessionManager.ConfigStore.resolveSetting(SessionManager.localIpAddress, setting) == "1" }
            || mode == CatalogueMode2.QUICK_LINKS
        // The row is shown if any one of the seven share settings resolves to "1" for
        // SessionManager.localIpAddress; any stops at the first match. QUICK_LINKS mode always
        // shows it.
        ViewUtils.setVisible(binding.rowThird, shareEnabled)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // View type 15 builds the placeholder from CategoryStoryBinding, uses outerCard as the
        // item view and tints the container with the cart cell color. onBindViewHolder leaves this
        // holder untouched.
        return if (i == 15) {
            val binding = CategoryStoryBinding.inflate(
                LayoutInflater.from(parent.context), parent)
            val placeholder = PlaceholderViewHolder(binding.outerCard as CardView)
            (binding.container as LinearLayout).setBackgroundColor(ThemeColors.getColor("cart_cell_bg_color"))
            placeholder
        } else {
            CatalogueViewHolder(CardItemBinding.inflate(LayoutInflater.from(parent.context), parent))
        }
    }
}
