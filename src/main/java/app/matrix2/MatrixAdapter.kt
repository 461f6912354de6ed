/*
 * Feeds a RecyclerView grid of catalogue items with two kinds of row: category-story rows that
 * show one Glide-loaded image, and product cards built on a large ItemQuantityBinding.
 * onCreateViewHolder inflates a card and looks up every view it needs. ProductViewHolder's init
 * then fixes the card's size, theme colours, badge and button positions from imageType and
 * AppSession settings, and attaches all click and text listeners once. bindProd runs on every
 * bind: it picks image or video, badges, cart and shortlist state, the quantity stepper and the
 * label rows from bindLabels, and it writes some values back into the CatalogueItem objects held
 * in productList. onViewRecycled releases a card's video player when the view is recycled, and
 * bindProd releases any existing player before it chooses between image and video.
 */
package app.matrix2

import app.dispatch.ActionHandler
import app.dispatch.MultiCaseSupplier
import app.dispatch.SwitchCallback
import ui.binding.CategoryStoryBinding
import app.catalogue.adapters.WishlistCallbacks
import listeners.AlignmentHolder
import layout.Formatter
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import selection.SelectionMode
import views.ViewInflater
import ui.binding.ItemQuantityBinding
import urls.UrlBuilder as NetUrlBuilder
import app.handlers.MultiActionClickListener
import com.bumptech.glide.Glide
import com.google.gson.internal.b_2
import com.evravan.jewelflowpro.common.models.UploadedImage
import app.catalogue.model.CatalogueItem
import app.catalogue.model.ProductLabelValue
import listeners.ActionClickListener
import app.util3.LongClickAdapter
import app.util3.ViewUtils
import app.diamond.ui.StepperInputFilter
import androidx.core.content.ContextCompat
import theme.ThemeColors
import app.util3.AppHelpers
import app.util3.AppLogger
import app.util3.AppSession
import app.util3.DrawableFactory
import app.util3.SessionCartStore
import app.util3.VideoPlayerFactory
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.InputFilter
import android.text.TextUtils
import android.util.Size
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import java.util.Locale
import com.evravan.jewelflowpro.R

/**
 * Takes the host activity, which serves as the Context for views, drawables and video players, the
 * product list, and a set of display flags. productList is held by reference, and bindProd changes
 * fields of its CatalogueItem objects, so the caller's list and this adapter see the same changed
 * objects. dimUnavailable is the only mutable constructor flag. A change to it reaches a card only
 * when that card is bound again, because the fading is applied in bindProd.
 */
class MatrixAdapter(
    @JvmField val hostFragment: FragmentActivity,
    @JvmField val productList: ArrayList<CatalogueItem>,
    @JvmField val mode: String,
    whichMaster: String,
    @JvmField val imageType: String,
    @JvmField val itemSize: Size,
    @JvmField val showPinButton: Boolean,
    @JvmField val selectionMode: Boolean,
    @JvmField var dimUnavailable: Boolean,
    @JvmField val selectedIdList: ArrayList<String>,
    @JvmField val lanlaNexMode: SelectionMode,
    @JvmField val selectionListener: AlignmentHolder?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * True when the stepper-and-buttons setting for this master kind reads Yes. It is computed
     * once at construction, so a later settings change does not reach an existing adapter.
     * bindProd uses it to choose the update label of the cart button and to decide whether the
     * stepper views are faded.
     */
    @JvmField val inventoryMaster: Boolean
    /**
     * Adapter-wide, not per card. bindProd overwrites it at the start of every product bind and
     * reads it again later in the same bind, so outside bindProd it holds the value for whichever
     * product was bound last.
     */
    @JvmField var cartControlsVisible = false

    init {
        // The comparison ignores case, so Inventory_Master also matches. Any other whichMaster
        // value, including an empty one, reads the design-master key instead.
        val inMode = whichMaster.equals("inventory_master", ignoreCase = true)
        this.inventoryMaster = if (inMode) {
            // Kotlin's equals on a nullable String returns false for null, so a missing setting
            // leaves inventoryMaster false rather than throwing. The same holds for every settings
            // comparison written this way below.
            AppSession.getInstance().settings.get("matrix_stepper_and_buttons_inventory")
                .equals("Yes", ignoreCase = true)
        } else {
            AppSession.getInstance().settings.get("matrix_stepper_and_buttons").equals(
                "Yes",
                ignoreCase = true
            )
        }
    }

    /**
     * Holds one story row. Its image height is set once here to 65% of the configured item width,
     * and its width matches the parent. For example, a width of 1000 px gives 650.0, which toInt
     * turns into 650 px. onBindViewHolder only loads the image into the row and never changes this
     * size.
     */
    inner class CategoryStoryViewHolder internal constructor(@JvmField val binding: CategoryStoryBinding) :
        RecyclerView.ViewHolder(binding.rootView as LinearLayout) {
        init {
            val calculatedHeight = (itemSize.width * 0.65).toInt()
            val lp = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                calculatedHeight
            )
            (binding.contentView as ImageView).layoutParams = lp
        }
    }


    /**
     * Created once per inflated product card. Its init applies everything that depends only on
     * adapter settings and imageType. Content that varies by product comes from bindProd and
     * bindLabels on each bind, so a maintainer adding a per-product visual must put it there, not
     * in init, or a recycled card will show the previous product's state.
     */
    inner class ProductViewHolder internal constructor(@JvmField val binding: ItemQuantityBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @JvmField val adapter: MatrixAdapter = this@MatrixAdapter
        /**
         * Copied from itemSize in init before any imageType layout code reads them. bindProd reads
         * itemWidth again to resize the image area for imageType 0 and 2.
         */
        val itemWidth: Int
        val itemHeight: Int


        /**
         * Rebuilds the text block under the image from scratch on every call. It first adds the
         * optional centre label chosen by settings, then one horizontal title-and-value row for
         * each entry in product.labels. Starting with removeAllViews keeps rows from a previously
         * bound product off this recycled card. Every text size follows the screen size class: 16
         * on xlarge, 14 on large and 13 otherwise, in scaled pixels, which is the unit the float
         * textSize setter uses.
         */
        fun bindLabels(product: CatalogueItem) {
            binding.layoutLabels.removeAllViews()
            val ctx: Context = hostFragment

            // The centre label is added only when show_center_label_matrix is Yes.
            // center_label_matrix_value then picks product name, mfg code or search item code, and
            // any other value adds no centre label.
            if (AppSession.getInstance().settings.get("show_center_label_matrix")
                    .equals("Yes", ignoreCase = true)
            ) {
                if (AppSession.getInstance().settings.get("center_label_matrix_value").equals(
                        "product_name",
                        ignoreCase = true
                    )
                ) {
                    val txt_product_name = TextView(ctx)
                    txt_product_name.layoutParams = LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    )

                    // Upper-casing with Locale.ROOT keeps the result from changing with the device
                    // language.
                    txt_product_name.text = product.productName.uppercase(Locale.ROOT)
                    txt_product_name.setTextColor(ThemeColors.themeColor("matrix_value_color"))
                    txt_product_name.setTextAppearance(R.style.poppins_semibold)
                    txt_product_name.gravity = Gravity.BOTTOM or Gravity.CENTER

                    // With minLines and maxLines both set to 2, a one-line name takes the same
                    // height as a two-line one. Longer names are cut with an ellipsis at the end.
                    txt_product_name.maxLines = 2
                    txt_product_name.minLines = 2
                    txt_product_name.ellipsize = TextUtils.TruncateAt.END

                    // The size bits of screenLayout are masked out and compared. Small and normal
                    // screens both fall through to the last branch.
                    if ((ctx.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                        txt_product_name.textSize = 16f
                    } else if ((ctx.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        txt_product_name.textSize = 14f
                    } else {
                        txt_product_name.textSize = 13f
                    }
                    binding.layoutLabels.addView(txt_product_name)
                } else if (AppSession.getInstance().settings.get("center_label_matrix_value")
                        .equals("mfg_code", ignoreCase = true)
                ) {
                    // A null mfgCode adds no view, so the centre area stays empty instead of
                    // holding a blank two-line label.
                    if (product.mfgCode != null) {
                        val txt_mfg_code_no = TextView(ctx)
                        txt_mfg_code_no.layoutParams = LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                        )
                        txt_mfg_code_no.gravity = Gravity.BOTTOM or Gravity.CENTER
                        txt_mfg_code_no.text = product.mfgCode

                        val v8dp = ViewUtils.dimenToPixels(ctx, 8)
                        txt_mfg_code_no.setPadding(
                            v8dp,
                            0,
                            ViewUtils.dimenToPixels(ctx, 8),
                            0
                        )
                        txt_mfg_code_no.setTextColor(ThemeColors.themeColor("matrix_label_color"))
                        txt_mfg_code_no.minLines = 2
                        txt_mfg_code_no.maxLines = 2
                        txt_mfg_code_no.setTextAppearance(R.style.poppins_semibold)
                        txt_mfg_code_no.ellipsize = TextUtils.TruncateAt.END
                        if ((ctx.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                            txt_mfg_code_no.textSize = 16f
                            // maxHeight is in pixels. Smaller screens get the larger cap of 120
                            // here, while large and xlarge screens are capped at 80.
                            txt_mfg_code_no.maxHeight = 80
                        } else if ((ctx.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                            txt_mfg_code_no.textSize = 14f
                            txt_mfg_code_no.maxHeight = 80
                        } else {
                            txt_mfg_code_no.textSize = 13f
                            txt_mfg_code_no.maxHeight = 120
                        }

                        binding.layoutLabels.addView(txt_mfg_code_no)
                    }
                } else if (AppSession.getInstance().settings.get("center_label_matrix_value")
                        .equals("search_item_code", ignoreCase = true)
                ) {
                    // Unlike the mfg code label, this one sets no line limits and no padding, and
                    // it is centred in both directions rather than bottom-aligned.
                    if (product.searchItemCode != null) {
                        val txt_si_code = TextView(ctx)
                        txt_si_code.layoutParams = LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                        )
                        txt_si_code.gravity = Gravity.CENTER
                        txt_si_code.text = product.searchItemCode
                        txt_si_code.setTextColor(ThemeColors.themeColor("matrix_label_color"))
                        txt_si_code.setTextAppearance(R.style.poppins_semibold)

                        txt_si_code.ellipsize = TextUtils.TruncateAt.END
                        if ((ctx.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                            txt_si_code.textSize = 16f
                            txt_si_code.maxHeight = 80
                        } else if ((ctx.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                            txt_si_code.textSize = 14f
                            txt_si_code.maxHeight = 80
                        } else {
                            txt_si_code.textSize = 13f
                            txt_si_code.maxHeight = 120
                        }

                        binding.layoutLabels.addView(txt_si_code)
                    }
                }
            }

            // Each label becomes one row. The row index is compared with the product's default
            // fields, which hold label positions as numeric strings, and that comparison decides
            // both title visibility and value formatting below.
            for (index in 0 until product.labels.size) {
                val data: ProductLabelValue = product.labels[index]
                val ll_parent = LinearLayout(ctx)
                ll_parent.layoutParams = LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )

                ll_parent.orientation = LinearLayout.HORIZONTAL
                ll_parent.gravity = Gravity.CENTER_HORIZONTAL


                var isLabelVisible = data.labelVisible
                // With four or more labels the code labels are shown without a title
                if (product.labels.size >= 4) {
                    // Hides the title of the label at position defaultSearchItemCode, or else the
                    // one at defaultMfgCode. toInt throws NumberFormatException for a non-empty
                    // value that is not a number. Example: with five labels and defaultMfgCode
                    // "1", label 1 shows only its value, centred. With three labels every title
                    // keeps data.labelVisible.
                    if (product.defaultSearchItemCode.isNotEmpty() && (index == product.defaultSearchItemCode.toInt())) {
                        isLabelVisible = false
                    } else if (product.defaultMfgCode.isNotEmpty() && (index == product.defaultMfgCode.toInt())) {
                        isLabelVisible = false
                    }
                }

                // A visible title is written as the label text followed by " : ", and labelBold
                // picks its bold or regular style.
                if (isLabelVisible) {
                    val txt_label_title = TextView(ctx)
                    txt_label_title.layoutParams = LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    txt_label_title.gravity = Gravity.END
                    txt_label_title.text = (data.label + " : ")


                    txt_label_title.setTextAppearance(if (data.labelBold) R.style.bold_font_family else R.style.regular_font_family)
                    txt_label_title.setTextColor(ThemeColors.themeColor("matrix_label_color"))
                    // Sets horizontal centring on the whole label container each time a visible
                    // title is added. Every call sets the same value, so repeating it has no
                    // further effect.
                    val params = binding.layoutLabels.layoutParams as LinearLayout.LayoutParams
                    params.gravity = Gravity.CENTER_HORIZONTAL
                    binding.layoutLabels.layoutParams = params

                    if ((ctx.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                        txt_label_title.textSize = 16f
                    } else if ((ctx.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        txt_label_title.textSize = 14f
                    } else {
                        txt_label_title.textSize = 13f
                    }
                    ll_parent.addView(txt_label_title)
                }

                val txt_label_val = TextView(ctx)
                txt_label_val.layoutParams = LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
                // A value with no title is centred in its row, while one with a title starts right
                // after it.
                if (isLabelVisible) {
                    txt_label_val.gravity = Gravity.START
                } else {
                    txt_label_val.gravity = Gravity.CENTER
                }
                txt_label_val.setTextAppearance(R.style.matrix_value_font)
                val value = data.value
                // An empty value shows a dash, whatever its position. Otherwise the first position
                // that matches wins, in this order: gross weight, net weight, karat rate, karat,
                // size, labour charges, karat cost, total cost, mfg code, search item code, then
                // the kalasha_price short code. Example: if defaultGrossWt and defaultMfgCode are
                // both "2", label 2 is formatted as gross weight.
                if (value == "") {
                    txt_label_val.text = "-"
                } else if ((product.defaultGrossWt != null) && product.defaultGrossWt.isNotEmpty() && (index == product.defaultGrossWt.toInt())) {
                    // The value passes through b_2.formatStringDigits with the gwt_decimal_count
                    // setting, and the net weight branch below does the same with
                    // nwt_decimal_count. The !! throws NullPointerException when that setting is
                    // missing.
                    txt_label_val.text = b_2.formatStringDigits(
                        value, (AppSession.getInstance().settings["gwt_decimal_count"]!!)
                    )
                } else if ((product.defaultNetWt != null) && product.defaultNetWt.isNotEmpty() && (index == product.defaultNetWt.toInt())) {
                    txt_label_val.text = b_2.formatStringDigits(
                        value, (AppSession.getInstance().settings["nwt_decimal_count"]!!)
                    )
                } else if ((product.defaultKaratRate != null) && product.defaultKaratRate.isNotEmpty() && (index == product.defaultKaratRate.toInt())) {
                    txt_label_val.text = b_2.formatCurrencyString(value)
                } else if ((product.defaultKarat != null) && product.defaultKarat.isNotEmpty() && (index == product.defaultKarat.toInt())) {
                    txt_label_val.text = value
                } else if ((product.defaultSize != null) && product.defaultSize.isNotEmpty() && (index == product.defaultSize.toInt())) {
                    txt_label_val.text = value
                } else if ((product.defaultLabourCharges != null) && product.defaultLabourCharges.isNotEmpty() && (index == product.defaultLabourCharges.toInt())) {
                    txt_label_val.text = b_2.formatCurrencyString(value)
                } else if ((product.defaultKaratCost != null) && product.defaultKaratCost.isNotEmpty() && (index == product.defaultKaratCost.toInt())) {
                    txt_label_val.text = b_2.formatCurrencyString(value)
                } else if ((product.defaultTotalCost != null) && product.defaultTotalCost.isNotEmpty() && (index == product.defaultTotalCost.toInt())) {
                    txt_label_val.text = b_2.formatCurrencyString(value)
                } else if ((product.defaultMfgCode != null) && product.defaultMfgCode.isNotEmpty() && (index == product.defaultMfgCode.toInt())) {
                    txt_label_val.text = value
                    if ((product.labels.size >= 4) && !isLabelVisible) {
                        txt_label_val.setTextAppearance(R.style.poppins_semibold)
                        txt_label_val.setTextColor(Color.BLACK)
                    }
                } else if ((product.defaultSearchItemCode != null) && product.defaultSearchItemCode.isNotEmpty() && (index == product.defaultSearchItemCode.toInt())) {
                    txt_label_val.text = value
                    if ((product.labels.size >= 4) && !isLabelVisible) {
                        txt_label_val.setTextAppearance(R.style.poppins_semibold)
                        txt_label_val.setTextColor(Color.BLACK)
                    }
                } else if (data.shortCode.equals("kalasha_price", true)) {
                    txt_label_val.text = b_2.formatCurrencyString(value)
                } else {
                    txt_label_val.text = value
                }

                txt_label_val.setTextColor(ThemeColors.themeColor("matrix_value_color"))
                // Values stay on one line and end with an ellipsis when they are too long.
                txt_label_val.maxLines = 1
                txt_label_val.ellipsize = TextUtils.TruncateAt.END

                if ((ctx.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    txt_label_val.textSize = 16f
                } else if ((ctx.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    txt_label_val.textSize = 14f
                } else {
                    txt_label_val.textSize = 13f
                }

                // Applied after the other text settings of the value, so valueBold decides the
                // final font family over the styles set earlier in this loop.
                txt_label_val.setTextAppearance(if (data.valueBold) R.style.bold_font_family else R.style.regular_font_family)
                ll_parent.addView(txt_label_val)
                binding.layoutLabels.addView(ll_parent)
                // Runs inside the loop, so the tablet padding is applied only when the product has
                // at least one label. It sets the same values on every pass.
                if (ViewUtils.isTabletCheck(ctx)) {
                    binding.layoutLabels.setPadding(
                        ViewUtils.dp(4).toInt(),
                        ViewUtils.dp(10).toInt(),
                        ViewUtils.dp(4).toInt(),
                        ViewUtils.dp(10).toInt()
                    )
                }
            }
        }

        /**
         * Runs once per card view. itemWidth and itemHeight must be assigned before the imageType
         * switch reads them. Every branch of that switch must assign frameParams, because the
         * shared margin code after it uses frameParams unconditionally.
         */
        init {
            // Colours are read from ThemeColors keys at holder creation. A theme change therefore
            // reaches only cards created afterwards, unless bindProd sets the same property again.
            val cardBgColor = ThemeColors.themeColor("matrix_card_bg_color")
            binding.layoutCardContent.setBackgroundColor(cardBgColor)
            val strValueColor = ColorStateList.valueOf(
                ThemeColors.themeColor("btn_primary_color")
            )
            binding.progressBar.progressTintList = strValueColor

            ViewUtils.tint(binding.stepperEnd, ThemeColors.themeColor("stepper_fg_color"))

            ViewUtils.tint(binding.stepperStart, ThemeColors.themeColor("stepper_fg_color"))
            val matrixFsvTextfieldFgColor = ThemeColors.themeColor("matrix_fsv_textfield_fg_color")
            binding.txtQuantity.setTextColor(matrixFsvTextfieldFgColor)

            // The quantity field gets a rounded rectangle whose border and fill come from the
            // textfield theme keys. The size arguments are ViewUtils.dp values for 2 and 1.
            val drawable = DrawableFactory.createRoundRect(
                hostFragment,
                ThemeColors.themeColor("matrix_fsv_textfield_border_color"),
                ThemeColors.themeColor("matrix_fsv_textfield_bg_color"),
                ViewUtils.dp(2).toInt(),
                ViewUtils.dp(1).toInt()

            )
            binding.txtQuantity.background = drawable
            ViewUtils.tint(binding.stepperEnd, ThemeColors.themeColor("stepper_border_color"), null)
            ViewUtils.tint(binding.stepperStart, ThemeColors.themeColor("stepper_border_color"), null)
            // Passes 0, a fully transparent ARGB value, in the place where the quantity field
            // drawable passes its fill colour. The edit button is then tinted with the same button
            // colour.
            val btnBorderDrawable = DrawableFactory.createRoundRect(
                hostFragment,
                ThemeColors.themeColor("button_background_color"), 0, 4, 2
            )
            binding.btnEdit.background = btnBorderDrawable
            ViewUtils.tint(binding.btnEdit, ThemeColors.themeColor("button_background_color"))

            itemWidth = itemSize.width
            itemHeight = itemSize.height
            val frameParams: FrameLayout.LayoutParams

            // ViewUtils.dp values for 4, 2 and 1. m takes the 4 value in the card display style
            // and the 1 value otherwise, and it feeds the Formatter.centeredOffset width formulas
            // below.
            val margins = ViewUtils.dp(4).toInt()
            val margins2 = ViewUtils.dp(2).toInt()
            val margins1 = ViewUtils.dp(1).toInt()
            val isCardStyle = AppSession.getInstance().settings.get("matrix_display_style")
                .equals("card", ignoreCase = true)
            val m = when {
                (isCardStyle) -> margins
                else -> margins1

            }

            // imageType sets the card's outer FrameLayout params and, for some types, the image
            // area and the orientation. These stay for the life of the holder. bindProd resizes
            // the image area again only for types 0 and 2. Types not listed here, such as 7, take
            // the else branch.
            when (imageType) {
                "0" -> frameParams = FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )

                "1" -> {
                    frameParams = FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    // On tablets the image height is 0.45 times the result of
                    // Formatter.centeredOffset. Phones use that result unchanged.
                    val scaleFactor = if (ViewUtils.isTabletCheck(hostFragment)) 0.45f else 1.0f
                    val imageParams = LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        (Formatter.centeredOffset(m, 4, itemWidth, 2) * scaleFactor).toInt()
                    )
                    imageParams.setMargins(
                        0, 0, 0, ViewUtils.dimenToPixels(hostFragment, 8)
                    )
                    binding.layoutImage.layoutParams = imageParams
                }

                "2" -> if (ViewUtils.isTabletCheck(hostFragment)) {
                    // Tablets get a fixed card size from itemSize, trimmed by dp(8) by dp(6) in
                    // card style or by dp(2) on each side otherwise. Phones keep a full-width card
                    // instead.
                    frameParams = if (AppSession.getInstance().settings.get("matrix_display_style")
                            .equals("card", ignoreCase = true)
                    ) {
                        FrameLayout.LayoutParams(
                            itemWidth - ViewUtils.dp(8).toInt(),
                            itemHeight - ViewUtils.dp(6).toInt()
                        )
                    } else {
                        FrameLayout.LayoutParams(
                            itemWidth - ViewUtils.dp(2).toInt(),
                            itemHeight - ViewUtils.dp(2).toInt()
                        )
                    }
                } else {
                    frameParams = FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    // On phones the image height equals itemWidth, minus dp(12) in card style. For
                    // example, with dp(12) at 36 px, a 500 px width gives 464.
                    val itemHeight1 = when {
                        AppSession.getInstance().settings.get("matrix_display_style")
                            .equals("card", ignoreCase = true) -> itemWidth - ViewUtils.dp(12).toInt()

                        else -> itemWidth
                    }
                    val linearLayoutParams = LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        itemHeight1
                    )
                    linearLayoutParams.setMargins(
                        0, 0, 0,
                        ViewUtils.dimenToPixels(
                            hostFragment,
                            8
                        )
                    )
                    binding.layoutImage.layoutParams = linearLayoutParams
                }

                "3" -> frameParams = if (ViewUtils.isTabletCheck(hostFragment)) {
                    FrameLayout.LayoutParams(
                        Formatter.centeredOffset(m, 8, itemWidth + margins2, 4),
                        LayoutParams.MATCH_PARENT
                    )
                } else {
                    FrameLayout.LayoutParams(
                        Formatter.centeredOffset(m, 4, itemWidth + margins2, 2),
                        LayoutParams.MATCH_PARENT
                    )
                }

                "4" -> frameParams = if (ViewUtils.isTabletCheck(hostFragment)) {
                    FrameLayout.LayoutParams(
                        Formatter.centeredOffset(m, 6, itemWidth + margins2, 3),
                        LayoutParams.MATCH_PARENT
                    )
                } else {
                    FrameLayout.LayoutParams(
                        Formatter.centeredOffset(m, 4, itemWidth + margins2, 2),
                        LayoutParams.MATCH_PARENT
                    )
                }

                "5" -> frameParams = FrameLayout.LayoutParams(
                    Formatter.centeredOffset(m, 4, itemWidth + margins2, 2),
                    LayoutParams.MATCH_PARENT
                )

                "6" -> if (ViewUtils.isTabletCheck(hostFragment)) {
                    frameParams = FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    // On tablets, type 6 lays out the card horizontally. The details column is 25%
                    // of itemWidth with dimenToPixels(24) on each side, it and the card have a
                    // minimum height of dimenToPixels(200), and the image takes the remaining
                    // width through weight 1.
                    binding.layoutCardContent.orientation = LinearLayout.HORIZONTAL
                    binding.layoutCardContent.minimumHeight = ViewUtils.dimenToPixels(hostFragment, 200)
                    val ll_weight_params2 = LinearLayout.LayoutParams(
                        (itemWidth * 0.25).toInt(),
                        LayoutParams.WRAP_CONTENT
                    )
                    ll_weight_params2.leftMargin = ViewUtils.dimenToPixels(hostFragment, 24)
                    ll_weight_params2.rightMargin = ViewUtils.dimenToPixels(hostFragment, 24)
                    binding.layoutDetails.layoutParams = ll_weight_params2
                    binding.layoutDetails.gravity = Gravity.CENTER
                    binding.layoutDetails.minimumHeight = ViewUtils.dimenToPixels(hostFragment, 200)

                    val imageParams2 = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    imageParams2.setMargins(
                        0, 0, 0, ViewUtils.dimenToPixels(hostFragment, 8)
                    )
                    binding.layoutImage.layoutParams = imageParams2

                } else {
                    frameParams = FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    // On phones the image height is half of itemHeight times 0.75, with integer
                    // halving first. For example, 801 becomes 400 and then 300.
                    val imageParams = LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        ((itemHeight / 2) * 0.75).toInt()
                    )
                    imageParams.setMargins(
                        0, 0, 0, ViewUtils.dimenToPixels(hostFragment, 8)
                    )
                    binding.layoutImage.layoutParams = imageParams
                }

                "8" -> {
                    frameParams = FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    // Type 8 is horizontal on every device. The details column takes 50% of
                    // itemWidth, and the image takes the rest by weight with a height of 35% of
                    // itemWidth.
                    binding.layoutCardContent.orientation = LinearLayout.HORIZONTAL
                    val ll_weight_params = LinearLayout.LayoutParams(
                        (itemWidth * 0.50).toInt(),
                        LayoutParams.MATCH_PARENT
                    )
                    ll_weight_params.leftMargin = ViewUtils.dimenToPixels(hostFragment, 24)
                    ll_weight_params.rightMargin = ViewUtils.dimenToPixels(hostFragment, 24)
                    binding.layoutDetails.layoutParams = ll_weight_params
                    binding.layoutDetails.gravity = Gravity.CENTER_VERTICAL

                    val imageParams = LinearLayout.LayoutParams(
                        0,
                        (itemWidth * 0.35).toInt(),
                        1f
                    )
                    imageParams.setMargins(0, 0, 0, 0)
                    binding.layoutImage.layoutParams = imageParams
                    // Move the status badge and cart button from the image into the overlay
                    val v1 = binding.txtStatus
                    val v2 = binding.addToCartBtn
                    // removeView detaches each view from the image layout first, because
                    // ViewGroup.addView throws IllegalStateException for a child that still has a
                    // parent. The move happens in init, so it happens once per holder.
                    binding.layoutImage.removeView(v1)
                    binding.layoutImage.removeView(v2)
                    val overlayFrame = binding.layoutOverlay
                    overlayFrame.addView(v1)
                    overlayFrame.addView(v2)
                }

                "9" -> frameParams = if (AppSession.getInstance().settings.get("matrix_display_style")
                        .equals("card", ignoreCase = true)
                ) {
                    FrameLayout.LayoutParams(
                        itemWidth - ViewUtils.dp(8).toInt(),
                        itemHeight - ViewUtils.dp(6).toInt()
                    )
                } else {
                    FrameLayout.LayoutParams(
                        itemWidth - ViewUtils.dp(2).toInt(),
                        itemHeight - ViewUtils.dp(2).toInt()
                    )
                }

                else -> if (ViewUtils.isTabletCheck(hostFragment)) {
                    // On tablets the card is a quarter of itemWidth wide and as tall as its
                    // parent. On phones the image height is Formatter.centeredOffset's result
                    // divided by 0.65, about 1.54 times that value.
                    frameParams = FrameLayout.LayoutParams((itemWidth / 4), LayoutParams.MATCH_PARENT)
                } else {
                    frameParams = FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    val linearLayoutParams2 = LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        (Formatter.centeredOffset(m, 4, itemWidth, 2) / 0.65).toInt()
                    )
                    linearLayoutParams2.setMargins(0, 0, 0, ViewUtils.dp(8).toInt())
                    binding.layoutImage.layoutParams = linearLayoutParams2
                }
            }
            // The card style gets dp(4) margins, and its corner radius and elevation equal those
            // margins. Any other style gets dp(1) margins with square corners and no elevation.
            if (AppSession.getInstance().settings.get("matrix_display_style")
                    .equals("card", ignoreCase = true)
            ) {
                frameParams.setMargins(margins, margins, margins, margins)
                binding.cardView.radius = margins.toFloat()
                binding.cardView.elevation = margins.toFloat()
            } else {
                frameParams.setMargins(margins1, margins1, margins1, margins1)
                binding.cardView.radius = 0f
                binding.cardView.elevation = 0f
            }

            binding.cardView.layoutParams = frameParams

            // Update position of StatusBadge
            if ((AppSession.getInstance().settings["matrix_status_badge_position"]
                    .equals("topcenter", ignoreCase = true))
            ) {
                // The status badge position is read once here from matrix_status_badge_position.
                // Any value other than the four named ones aligns the badge to the parent's left.
                val layoutParams =
                    binding.txtStatus.layoutParams as RelativeLayout.LayoutParams
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                binding.txtStatus.layoutParams = layoutParams
            } else if ((AppSession.getInstance().settings["matrix_status_badge_position"]
                    .equals("bottomleft", ignoreCase = true))
            ) {
                // RelativeLayout params keep every rule that is not removed, so the top and centre
                // rules are removed before bottom alignment is added. setMargins takes pixels, so
                // only the left margin goes through dimenToPixels. The 6 and 25 are raw pixel
                // counts.
                val layoutParams =
                    binding.txtStatus.layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL)
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                layoutParams.setMargins(
                    ViewUtils.dimenToPixels(
                        hostFragment,
                        6
                    ), 6, 0, 25
                )
                binding.txtStatus.layoutParams = layoutParams
            } else if ((AppSession.getInstance().settings["matrix_status_badge_position"]
                    .equals("bottomright", ignoreCase = true))
            ) {
                // Same as bottomleft, plus right alignment, with the dimenToPixels margin on the
                // left and a raw 6 px margin on the right.
                val layoutParams =
                    binding.txtStatus.layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL)
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                layoutParams.setMargins(
                    ViewUtils.dimenToPixels(
                        hostFragment, 6
                    ), 0, 6, 25
                )
                binding.txtStatus.layoutParams = layoutParams
            } else if ((AppSession.getInstance().settings["matrix_status_badge_position"]
                    .equals("bottomcenter", ignoreCase = true))
            ) {
                // Keeps horizontal centring and swaps top alignment for bottom alignment.
                val layoutParams =
                    binding.txtStatus.layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                layoutParams.setMargins(
                    ViewUtils.dimenToPixels(
                        hostFragment,
                        6
                    ), 0, 0, 25
                )
                binding.txtStatus.layoutParams = layoutParams
            } else {
                val layoutParams =
                    binding.txtStatus.layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                binding.txtStatus.layoutParams = layoutParams
            }


            // Only the four pairs of topleft and topright for the shortlist and cart buttons are
            // handled. Any other pair, including a missing setting, leaves the positions from the
            // inflated layout.
            if (AppSession.getInstance().settings["matrix_shortlist_button_position"]
                    .equals("topleft", true)
                && AppSession.getInstance().settings["matrix_cart_button_position"]
                    .equals("topleft", true)
            ) {
                val layoutMMParams = binding.addToCartBtn.layoutParams as RelativeLayout.LayoutParams
                layoutMMParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                layoutMMParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                binding.addToCartBtn.layoutParams = layoutMMParams

                val layoutPLParams = binding.btnShortlist.layoutParams as RelativeLayout.LayoutParams
                layoutPLParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                layoutPLParams.addRule(RelativeLayout.RIGHT_OF, R.id.img_add_to_cart)
                binding.btnShortlist.layoutParams = layoutPLParams
            } else if (AppSession.getInstance().settings["matrix_shortlist_button_position"]
                    .equals("topright", true)
                && AppSession.getInstance().settings["matrix_cart_button_position"]
                    .equals("topleft", true)
            ) {
                val layoutPRParams = binding.btnShortlist.layoutParams as RelativeLayout.LayoutParams
                layoutPRParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                layoutPRParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                binding.btnShortlist.layoutParams = layoutPRParams

                val layoutMLParams = binding.addToCartBtn.layoutParams as RelativeLayout.LayoutParams
                layoutMLParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                layoutMLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                binding.addToCartBtn.layoutParams = layoutMLParams
            } else if (AppSession.getInstance().settings["matrix_shortlist_button_position"]
                    .equals("topleft", true)
                && AppSession.getInstance().settings["matrix_cart_button_position"]
                    .equals("topright", true)
            ) {
                val layoutPLParams = binding.btnShortlist.layoutParams as RelativeLayout.LayoutParams
                layoutPLParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                layoutPLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                binding.btnShortlist.layoutParams = layoutPLParams

                val layoutMRParams = binding.addToCartBtn.layoutParams as RelativeLayout.LayoutParams
                layoutMRParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
                layoutMRParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                binding.addToCartBtn.layoutParams = layoutMRParams
            } else if (AppSession.getInstance().settings["matrix_shortlist_button_position"]
                    .equals("topright", true)
                && AppSession.getInstance().settings["matrix_cart_button_position"]
                    .equals("topright", true)
            ) {
                // When both buttons are topright, both get fresh params that are dimenToPixels(30)
                // square, which drops any rule or margin the inflated layout gave them. Cart sits
                // at the parent end, and shortlist sits at the start of the cart button. bindProd
                // rebuilds the shortlist params on each bind, because cart visibility changes with
                // the product.
                val layoutPLParams = RelativeLayout.LayoutParams(
                    ViewUtils.dimenToPixels(
                        hostFragment, 30
                    ),
                    ViewUtils.dimenToPixels(
                        hostFragment, 30
                    )
                )
                layoutPLParams.addRule(RelativeLayout.ALIGN_PARENT_END)

                layoutPLParams.setMargins(
                    0, ViewUtils.dimenToPixels(hostFragment, 6),
                    ViewUtils.dimenToPixels(hostFragment, 6), 0
                )
                binding.addToCartBtn.layoutParams = layoutPLParams

                val layoutPRParams = RelativeLayout.LayoutParams(
                    ViewUtils.dimenToPixels(hostFragment, 30),
                    ViewUtils.dimenToPixels(hostFragment, 30)
                )
                layoutPRParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                layoutPRParams.addRule(RelativeLayout.START_OF, R.id.img_add_to_cart)

                layoutPRParams.setMargins(
                    0, ViewUtils.dimenToPixels(hostFragment, 6),
                    ViewUtils.dimenToPixels(hostFragment, 6), 0
                )
                binding.btnShortlist.layoutParams = layoutPRParams

            }
            // A missing setting becomes an empty string and so disables the button. Whether the
            // button is visible is decided separately on each bind.
            binding.btnShortlist.isEnabled = (AppSession.getInstance().settings["show_wishlist_btn_matrix"]
                ?: "").equals("Yes", ignoreCase = true)

            val list = productList
            // Listeners are attached once, here, and receive this holder and the shared
            // productList rather than a product. bindProd attaches none, so a click handler must
            // work out its item at click time, not from bind-time values.
            ViewUtils.bindListeners(binding.root, this, SwitchCallback(this@MatrixAdapter, 10))

            ViewUtils.bindListeners(binding.btnShortlist, this, ActionHandler(4, this@MatrixAdapter, list))

            // The long-click action on the shortlist button is attached only when both
            // enable_shortlist and show_named_wishlist_app read Yes at holder creation. Holders
            // created earlier keep their state when these settings change.
            if ((AppSession.getInstance().settings["enable_shortlist"] ?: "").equals(
                    "Yes",
                    true
                ) && (AppSession.getInstance().settings["show_named_wishlist_app"] ?: "").equals(
                    "Yes",
                    true
                )
            ) {
                val longClickAction = CartItemSelectAction(this@MatrixAdapter, this, list)
                binding.btnShortlist.setOnLongClickListener(LongClickAdapter(longClickAction))
            }

            ViewUtils.bindListeners(binding.btnCartAction, this, CartItemUpdateAction(this, list, 0))

            ViewUtils.bindListeners(binding.btnSecondary, this, WishlistCallbacks(3, this@MatrixAdapter, list))

            ViewUtils.bindListeners(binding.imgPin, this, ActionHandler(5, this, list))

            ViewUtils.bindListeners(binding.btnEdit, this, EditProductAction(this@MatrixAdapter, list))

            ViewUtils.bindListeners(binding.btnPin, this, CartItemUpdateAction(this, list, 1))

            binding.stepperStart.setOnClickListener(
                MultiActionClickListener(list, this, binding)
            )

            binding.stepperEnd.setOnClickListener(app.matrix2.ActionClickListener(list, this, binding, 0))

            binding.txtQuantity.setOnClickListener(ActionClickListener(5, this@MatrixAdapter, binding))

            // The watcher is added once per holder. The setText on txtQuantity in bindProd fires
            // it on every bind where the stepper is enabled.
            binding.txtQuantity.addTextChangedListener(
                QuantityTextWatcher(list, this)
            )
        }
    }

    override fun getItemCount(): Int {
        return productList.size
    }

    /**
     * Every story row reports the same id of -999. Product rows use masterId parsed as Long, which
     * throws NumberFormatException when masterId is not numeric.
     */
    override fun getItemId(position: Int): Long {
        return if (productList[position].isCategoryStory) -999 else productList[position].masterId.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // 10 marks story rows and 20 marks product rows. onCreateViewHolder checks only for 10, so
        // any other type gets a product card.
        return if (productList[position].isCategoryStory) 10 else 20
    }

    override fun onBindViewHolder(commonHolder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class decides the path, so a story holder never reaches bindProd.
        if (commonHolder is ProductViewHolder) {
            bindProd(commonHolder, position)
        } else if (commonHolder is CategoryStoryViewHolder) {
            val story_img_path = productList[position].catStoryPath
            AppLogger.logDebug("story_img_path", story_img_path)
            val v = commonHolder.binding
            // Glide uses the row's own context. The same placeholder drawable is shown while the
            // image loads and when the load fails.
            Glide.with((v.rootView as LinearLayout).context)
                .load(productList[position].catStoryPath)
                .error(R.drawable.img_placeholder)
                .placeholder(R.drawable.img_placeholder)
                .into(v.contentView as ImageView)
        }
    }


    /**
     * Applies all per-product state to a reused card in a fixed order: selection mark and cart
     * flag, uploaded-image swap, image size, media, stepper, badges, then either the
     * selection-mode controls or the status, cart, shortlist, labour and button states. Labels and
     * fading come last. Each visual is set on both sides of its condition, so nothing from the
     * previous product stays on the card.
     */
    private fun bindProd(holder: ProductViewHolder, position: Int) {

        val product = productList[position]

        holder.binding.layoutImage.setBackgroundColor(Color.TRANSPARENT)

        // Driven by the constructor's selectedIdList, which is separate from
        // AppSession.selectedProductIdList that selection mode reads below.
        ViewUtils.setVisible(holder.binding.imgSelected, selectedIdList.contains(product.masterId))
        // Needs showAtcMatrix equal to "1" and showAddToCartButton reading Yes. Example:
        // showAtcMatrix "0" gives false, unless the wishlist and inventory-selection check below
        // forces it to true.
        cartControlsVisible =
            if (product.showAtcMatrix == "1") product.showAddToCartButton.equals("Yes", ignoreCase = true) else false

        if ((b_2.isWishlistMode(mode) && lanlaNexMode == SelectionMode.INVENTORY_SELECTION)) {
            cartControlsVisible = true
        }

        // Detect uploaded image
        if (((AppSession.getInstance().settings["allow_image_upload_from_app_im"]
                ?: "").equals("Yes", true)) || ((AppSession.getInstance().settings["allow_image_upload_from_app_dm"]
                ?: "").equals("Yes", true))
        ) {
            // The uploaded-image swap runs only when either upload setting is Yes and the session
            // userType is 1, 14 or 15. An empty userType is treated as 16 and so skipped.
            val userType = AppSession.getInstance().sessionValues["userType"] ?: ""
            val userType1 = userType.ifEmpty { "16" }
            when (userType1) {
                "1", "14", "15" -> {
                    AppHelpers.getInstance()
                    val designMasterId = product.masterId
                    var design: UploadedImage? = null
                    if (AppSession.getInstance().uploadedImages.size > 0) {
                        // A linear search that compares each entry's imageId with masterId,
                        // ignoring case. It stops at the first match, and entries with a null
                        // imageId are skipped.
                        for (entry in AppSession.getInstance().uploadedImages) {
                            val entryId = entry.imageId
                            if (entryId != null && entryId.equals(designMasterId, ignoreCase = true)) {
                                design = entry
                                break
                            }
                        }
                    }
                    if (design != null) {
                        // This writes the uploaded image into the CatalogueItem held in
                        // productList, so later rebinds of the same position keep the new
                        // image_path and designFiles.
                        product.imagePath = design.largeImagePath
                        product.designFilesPath = design.imageName
                        // The whole uploadedImages list is cleared after the first match. Only the
                        // first product bound with a matching id picks up its entry, and every
                        // later bind finds the list empty.
                        AppSession.getInstance().uploadedImages.clear()
                    }
                }
            }
        }

        // Recomputed here for use in float arithmetic. It is the dp value for 4 in card style and
        // for 1 otherwise.
        val m = ViewUtils.dp(
            when {
                (AppSession.getInstance().settings["matrix_display_style"]
                    .equals("card", ignoreCase = true)) -> 4
                else -> 1

            }
        )

        // Resized on every bind for types 0 and 2, because imageHeightType belongs to each product
        // and the holder may be reused for a product of a different shape. Other types keep the
        // size set in init.
        when (imageType) {
            "0" -> when {
                (product.imageHeightType.equals("horizontal", ignoreCase = true)) -> {
                    // A horizontal image is a quarter of the width after four margins. Example:
                    // 1080 px with m of 4 gives (1080 - 16) / 4 = 266, halved to 133 on tablets.
                    val withoutMargins =
                        (holder.itemWidth.toFloat() - (m * 4f)) / 4f
                    val horizontalItemHeight =
                        when {
                            ViewUtils.isTabletCheck(hostFragment) -> withoutMargins / 2

                            else -> withoutMargins

                        }

                    val lp = LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, horizontalItemHeight.toInt()
                    )
                    lp.setMargins(0, 0, 0, 0)
                    holder.binding.layoutImage.layoutParams = lp

                }

                else -> {
                    // The ratio comes from matrix_view_style_0_ratio and defaults to "1". toFloat
                    // throws NumberFormatException for text that is not a number.
                    val ratioValue =
                        AppSession.getInstance().settings["matrix_view_style_0_ratio"] ?: "1"
                    val ratio = ratioValue.toFloat()
                    val n = when (ViewUtils.isTabletCheck(hostFragment)) {
                        true -> 4f
                        else -> 2f

                    }
                    // Width minus two margins per column, divided across 2 columns, or 4 on
                    // tablets, then divided by the ratio. Example: 1080 px, m of 4, a phone and
                    // ratio 1.5 give 1080 - 16 = 1064, then 532, then 354.
                    val cellSize = (holder.itemWidth.toFloat() - ((2f * m) * n))
                    val dividedSize = cellSize / n
                    val resultingHeight = (dividedSize / ratio).toInt()

                    val lp = LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        resultingHeight
                    )
                    lp.setMargins(0, 0, 0, ViewUtils.dp(8).toInt())
                    holder.binding.layoutImage.layoutParams = lp
                }
            }

            "2" -> when (ViewUtils.isTabletCheck(hostFragment)) {
                // Only phones are resized per product. On tablets the fixed card size set in init
                // stays as it is.
                false -> when {
                    product.imageHeightType.equals("horizontal", ignoreCase = true) -> {

                        // A horizontal image is a quarter of itemWidth, minus dp(12) in card
                        // style. Example: 1000 px gives 250, or 250 minus dp(12).
                        val resultingHeight =
                            when {
                                AppSession.getInstance().settings["matrix_display_style"]
                                    .equals("card", ignoreCase = true) -> (holder.itemWidth / 4) - ViewUtils.dp(
                                    12
                                ).toInt()

                                else -> (holder.itemWidth / 4)

                            }
                        val lp = LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            resultingHeight
                        )
                        lp.setMargins(0, 0, 0, 0)
                        holder.binding.layoutImage.layoutParams = lp

                    }

                    else -> {
                        // A square image uses itemWidth as its height, minus dimenToPixels(2) in
                        // card style. This per-bind height replaces the one init set.
                        var resultingHeight = holder.itemWidth
                        if (AppSession.getInstance().settings["matrix_display_style"]
                                .equals("card", ignoreCase = true)
                        ) {
                            resultingHeight -= ViewUtils.dimenToPixels(hostFragment, 2)
                        }
                        val lp = LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            resultingHeight
                        )
                        lp.setMargins(
                            0, 0, 0, ViewUtils.dimenToPixels(
                                hostFragment, 8
                            )
                        )
                        holder.binding.layoutImage.layoutParams = lp
                    }
                }

                else -> {}
            }

        }


        var media_base_path: String
        // An empty or null designFilesPath skips both the image and the video path and shows the
        // placeholder.
        if (!(product.designFilesPath.isNullOrEmpty())) {
            // The extension check is case-sensitive, so a name ending in .MP4 takes the image
            // branch.
            if (product.designFilesPath.endsWith(".mp4") || product.designFilesPath.endsWith(".avi") ||
                product.designFilesPath.endsWith(".mkv") || product.designFilesPath.endsWith(".mov") ||
                product.designFilesPath.endsWith(".wmv")
            ) {
                // The !! throws when the cdn setting is missing. trim with this predicate strips
                // leading and trailing spaces and control characters.
                val cdn = (AppSession.getInstance().settings["cdn"]!!).trim { it <= ' ' }
                media_base_path = NetUrlBuilder.join(
                    cdn,
                    "uploads/design_video/"
                )
            } else {
                // A non-empty imagePath, which may come from the uploaded-image swap above, is
                // appended to cdn by plain concatenation. Otherwise app_matrix_image_size chooses
                // the zoom or the small base URL from the session.
                if (product.imagePath.isNotEmpty()) {
                    media_base_path =
                        "${AppSession.getInstance().settings["cdn"]}${product.imagePath}"
                } else {
                    if (((AppSession.getInstance().settings["app_matrix_image_size"]
                            ?: "").equals("zoom", ignoreCase = true))
                    ) {
                        media_base_path = AppSession.getInstance().zoomImageUrl
                    } else {
                        media_base_path = AppSession.getInstance().smallImageUrl
                    }
                }
            }
            val is_video = product.designFilesPath.endsWith(".mp4") ||
                    product.designFilesPath.endsWith(".avi") ||
                    product.designFilesPath.endsWith(".mkv") ||
                    product.designFilesPath.endsWith(".mov") ||
                    product.designFilesPath.endsWith(".wmv")


            if (is_video) {
                ViewUtils.hide(holder.binding.imgProduct)
                ViewUtils.show(holder.binding.playerView)
                ViewUtils.show(holder.binding.progressBar)

                // The existing player is released before it is replaced. Media3's
                // PlayerView.setPlayer only detaches the old player, so an unreleased one would
                // keep its resources.
                val player = holder.binding.playerView.player
                if (player != null) {
                    player.release()
                }
                val fullPath = NetUrlBuilder.join(
                    media_base_path, product.designFilesPath
                )
                // A new player is created for each video bind from the joined path. The
                // MultiCaseSupplier built on this binding is passed as the last argument.
                holder.binding.playerView.player =
                    VideoPlayerFactory.createPlayer(
                        hostFragment,
                        fullPath,
                        false,
                        @Suppress("UNCHECKED_CAST") (MultiCaseSupplier(holder.binding, 13) as () -> Unit)
                    )
            } else {
                ViewUtils.show(holder.binding.imgProduct)
                ViewUtils.hide(holder.binding.playerView)
                ViewUtils.hide(holder.binding.progressBar)

                // The image branch also releases any player, so a card that showed a video for an
                // earlier product stops it.
                val player = holder.binding.playerView.player
                if (player != null) {
                    player.release()
                }

                // Load the image with Glide
                Glide.with(holder.binding.root.context)
                    .asBitmap()
                    .load(media_base_path + product.designFilesPath)
                    .apply(
                        RequestOptions.placeholderOf(R.drawable.img_placeholder).dontAnimate().dontTransform().error(R.drawable.img_placeholder)
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    )
                    .dontAnimate()
                    .listener(ImageLoadListener(holder.binding))
                    .into(holder.binding.imgProduct)

            }
        } else {
            // clear cancels any pending Glide request for this view, so a late load started for an
            // earlier product cannot land on this card. The placeholder is then set directly.
            Glide.with(holder.binding.root.context).clear(holder.binding.imgProduct)
            holder.binding.imgProduct.setImageResource(R.drawable.img_placeholder)
        }

        // The stepper is shown only when cart controls are visible and isStepperEnabled passes for
        // this product. Otherwise it is hidden.
        if (cartControlsVisible && isStepperEnabled(product)) {
            ViewUtils.show(holder.binding.layoutStepper)
            holder.binding.txtQuantity.isClickable = true
            holder.binding.txtQuantity.isFocusable = true
        } else {
            ViewUtils.hide(holder.binding.layoutStepper)
        }



        // Only one badge shows, and pinned takes precedence. Example: a pinned new arrival shows
        // only the pinned text, which falls back to "Pinned" when is_pinned_matrix_string is
        // missing.
        if ((product.isPinned == "1")) {
            ViewUtils.showBadge(
                holder.binding.txtBadge, "is_pinned_badge_fg_color",
                "is_pinned_badge_bg_color",
                AppSession.getInstance().settings["is_pinned_matrix_string"] ?: "Pinned"
            )
        } else if ((AppSession.getInstance().settings["show_hide_design_master_new_arrival"]
                .equals("show", ignoreCase = true)) && (product.designMasterNewArrival == "1")
        ) {
            ViewUtils.showBadge(
                holder.binding.txtBadge,
                "new_arrival_badge_fg_color",
                "new_arrival_badge_bg_color",
                "New Arrivals",
            )
        } else {
            ViewUtils.hide(holder.binding.txtBadge)
        }

        when {
            (selectionMode) -> {
                // Selection mode hides every cart, shortlist, badge and stepper control and shows
                // only the checkbox. The status and cart code in the other branch is skipped
                // entirely.
                ViewUtils.hideAll(
                    listOf(
                        holder.binding.addToCartBtn,
                        holder.binding.btnShortlist,
                        holder.binding.imgLabourBadge,
                        holder.binding.txtStatus,
                        holder.binding.layoutStepper,
                        holder.binding.stepperEnd,
                        holder.binding.stepperStart,
                        holder.binding.layoutButtons,
                        holder.binding.btnCartAction,
                        holder.binding.btnPin,
                        holder.binding.btnSecondary
                    )

                )

                val selectCheckBox: CompoundButton = holder.binding.selectCheckBox
                ViewUtils.show(selectCheckBox)
                when {
                    (AppSession.getInstance().selectedProductIdList.isNullOrEmpty().not()) -> {
                        // Checks AppSession.selectedProductIdList by the holder's
                        // absoluteAdapterPosition. A selected product gets a checked box with its
                        // image and labels at 0.4 alpha, and any other product is reset to 1.0.
                        when (AppSession.getInstance().selectedProductIdList.contains(
                            productList[holder.absoluteAdapterPosition].masterId
                        )) {
                            true -> {
                                selectCheckBox.isChecked = true
                                holder.binding.layoutImage.alpha = 0.4f
                                holder.binding.layoutLabels.alpha = 0.4f
                            }
                            else -> {
                                selectCheckBox.isChecked = false
                                holder.binding.layoutImage.alpha = 1.0f
                                holder.binding.layoutLabels.alpha = 1.0f
                            }
                        }

                    }
                    else -> {
                        selectCheckBox.isChecked = false
                        holder.binding.layoutImage.alpha = 1.0f
                        holder.binding.layoutLabels.alpha = 1.0f
                    }
                }
            }

            else -> {
                val bageStatus = product.statusName
                when {
                    // An empty or null statusName hides the badge. Otherwise the text and colours
                    // come from the product's foreground and background colour strings, parsed by
                    // ThemeColors.
                    bageStatus.isNullOrEmpty() -> ViewUtils.hide(holder.binding.txtStatus)
                    else -> {
                        ViewUtils.show(holder.binding.txtStatus)
                        holder.binding.txtStatus.text = product.statusName
                        val textColorValue = ThemeColors.parseColor(product.foregroundColor)
                        val bgColorValue = ThemeColors.parseColor(product.backgroundColor)
                        holder.binding.txtStatus.setTextColor(textColorValue)
                        holder.binding.txtStatus.setBackgroundResource(R.drawable.rounded_solid_bg)
                        ViewUtils.tint(
                            holder.binding.txtStatus,
                            bgColorValue, PorterDuff.Mode.SRC_IN
                        )
                        // The padding values are raw pixels, and the text size is set explicitly
                        // in scaled pixels.
                        holder.binding.txtStatus.setPadding(15, 10, 15, 10)
                        holder.binding.txtStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    }
                }

                val masterIds = productList[position].designInventory
                val masterId = productList[position].masterId
                // A product counts as in the cart when its masterId is in the list that
                // SessionCartStore returns for its designInventory. The wishlist check uses the
                // same two values.
                val isCartItem = SessionCartStore.getCartItems(
                    masterIds,
                ).contains(
                    masterId
                )
                val isWishlistItem = SessionCartStore.containsWishlistItem(
                    productList[position].designInventory,
                    productList[position].masterId
                )

                // The cart indicator is visible only for a cart item and only when
                // matrix_cart_indicator reads Yes. The icon is still coloured below either way.
                if (isCartItem) {
                    val showCartIndicator =
                        AppSession.getInstance().settings["matrix_cart_indicator"]
                            .equals("Yes", ignoreCase = true)
                    ViewUtils.setVisible(holder.binding.addToCartBtn, showCartIndicator)
                } else {
                    ViewUtils.hide(holder.binding.addToCartBtn)
                }
                if (isCartItem) {
                    holder.binding.addToCartBtn.setImageDrawable(
                        DrawableFactory.createCircleImageLayer(
                            hostFragment,
                            R.drawable.ic_matrix_cart,
                            ThemeColors.themeColor("icon_highlight_color")
                        )
                    )
                } else {
                    val defaultColor = ContextCompat.getColor(
                        holder.binding.root.context,
                        R.color.icon_default_color
                    )
                    holder.binding.addToCartBtn.setImageDrawable(
                        DrawableFactory.createCircleImageLayer(
                            hostFragment,
                            R.drawable.ic_matrix_cart, defaultColor
                        )
                    )
                }
                // The shortlist params are rebuilt on each bind when both buttons are topright,
                // because the cart button's visibility changes with the product.
                if ((AppSession.getInstance().settings["matrix_shortlist_button_position"]
                        .equals("topright", true)
                            && AppSession.getInstance().settings["matrix_cart_button_position"]
                        .equals("topright", true))
                ) {
                    val width =
                        ViewUtils.dimenToPixels(hostFragment, 30)
                    val height =
                        ViewUtils.dimenToPixels(hostFragment, 30)
                    val layoutPLParams =
                        RelativeLayout.LayoutParams(width, height)
                    layoutPLParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                    layoutPLParams.addRule(RelativeLayout.START_OF, R.id.img_add_to_cart)
                    // Reads the cart visibility set just above for this product, so this block
                    // must stay after the cart indicator code.
                    if (holder.binding.addToCartBtn.visibility == View.VISIBLE) {
                        layoutPLParams.addRule(RelativeLayout.START_OF, R.id.img_add_to_cart)
                    } else {
                        layoutPLParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                    }
                    val topMargin = ViewUtils.dimenToPixels(
                        hostFragment, 6
                    )
                    layoutPLParams.setMargins(
                        0,
                        topMargin,
                        ViewUtils.dimenToPixels(
                            hostFragment, 6
                        ), 0
                    )
                    holder.binding.btnShortlist.layoutParams = layoutPLParams
                }
                when {
                    (AppSession.getInstance().settings["enable_shortlist"]
                        .equals("no", ignoreCase = true)) -> ViewUtils.hide(holder.binding.btnShortlist)

                    (AppSession.getInstance().settings["enable_shortlist"]
                        .equals("Yes", ignoreCase = true) && AppSession.getInstance()
                        .settings["show_named_wishlist_app"]
                        .equals("Yes", ignoreCase = true) && b_2.isWishlistMode(mode)) -> {
                        // Branch order matters here. Exactly "no" for enable_shortlist hides the
                        // button. Next, named wishlists in wishlist mode show the highlighted
                        // named-wishlist icon, but only in SelectionMode.WISHLIST. Any other value
                        // falls through to the wishlisted and default branches.
                        holder.binding.btnShortlist.setImageDrawable(
                            DrawableFactory.createCircleImageLayer(
                                hostFragment,
                                R.drawable.ic_matrix_named_wishlist,
                                ThemeColors.themeColor("icon_highlight_color")
                            )
                        )
                        ViewUtils.setVisible(
                            holder.binding.btnShortlist,
                            (lanlaNexMode == SelectionMode.WISHLIST)
                        )
                    }

                    // A wishlisted product always shows a highlighted shortlist icon, whatever
                    // show_wishlist_btn_matrix says.
                    isWishlistItem -> {
                        val color = ThemeColors.themeColor(
                            "icon_highlight_color"
                        )
                        holder.binding.btnShortlist.setImageDrawable(
                            DrawableFactory.createCircleImageLayer(
                                hostFragment,
                                R.drawable.ic_matrix_shortlist, color
                            )
                        )
                        ViewUtils.show(holder.binding.btnShortlist)
                    }

                    else -> {
                        val color = ContextCompat.getColor(
                            holder.binding.root.context,
                            R.color.icon_default_color
                        )
                        holder.binding.btnShortlist.setImageDrawable(
                            DrawableFactory.createCircleImageLayer(
                                hostFragment,
                                R.drawable.ic_matrix_shortlist,
                                color
                            )
                        )
                        // A product that is not wishlisted gets the default-coloured icon, and it
                        // is visible only when show_wishlist_btn_matrix reads Yes.
                        ViewUtils.setVisible(
                            holder.binding.btnShortlist,
                            AppSession.getInstance().settings["show_wishlist_btn_matrix"].equals(
                                "Yes", ignoreCase = true
                            )
                        )
                    }
                }

                // The labour badge needs four things: the setting reading show, the session
                // show_wastage equal to "1" (empty counts as "0"), a non-empty labourDetails list,
                // and non-empty background and border colours on its first entry. Any gap hides
                // it.
                if (AppSession.getInstance().settings["show_hide_labour_color_badge_matrix"]
                        .equals("show", ignoreCase = true)
                ) {
                    val showWastage = (AppSession.getInstance().sessionValues["show_wastage"] ?: "")
                    val wastageValue = showWastage.ifEmpty { "0" }
                    when (wastageValue) {
                        "1" -> when {
                            product.labourDetails != null && product.labourDetails.size > 0 -> {
                                val labourEntry = product.labourDetails[0]
                                val c1 = labourEntry.badgeBgColor
                                val c2 = labourEntry.badgeBorderColor
                                when {
                                    c1.isNullOrEmpty() || c2.isNullOrEmpty() -> ViewUtils.hide(holder.binding.imgLabourBadge)

                                    else -> {
                                        holder.binding.imgLabourBadge.setImageDrawable(
                                            DrawableFactory.createOvalBorder(
                                                ThemeColors.parseColor(labourEntry.badgeBgColor),
                                                ThemeColors.parseColor(labourEntry.badgeBorderColor),
                                            )
                                        )
                                        ViewUtils.show(holder.binding.imgLabourBadge)
                                    }
                                }
                            }

                            else -> ViewUtils.hide(holder.binding.imgLabourBadge)
                        }

                        else -> ViewUtils.hide(holder.binding.imgLabourBadge)
                    }
                } else {
                    ViewUtils.hide(holder.binding.imgLabourBadge)
                }

                if (cartControlsVisible) {
                    if (isCartItem) {
                        // The label for a cart item is chosen in order: inventory master first,
                        // then wishlist mode with inventory selection, then the plain update
                        // label.
                        holder.binding.btnCartAction.setText(
                            when {
                                inventoryMaster -> R.string.update_inventory
                                b_2.isWishlistMode(mode) && lanlaNexMode == SelectionMode.INVENTORY_SELECTION -> R.string.update_selection
                                else -> R.string.update_cart
                            }
                        )
                        ViewUtils.tint(
                            holder.binding.btnCartAction,
                            ThemeColors.themeColor("update_btn_bg_color"),
                            PorterDuff.Mode.SRC_IN
                        )
                        holder.binding.btnCartAction.setTextColor(
                            ThemeColors.themeColor("update_btn_fg_color")
                        )
                    } else {
                        // The button still shows the text from whatever product this card showed
                        // last. When that text is not "Add to Cart" (compared ignoring case), the
                        // product's cart quantity is reset to its minimum order quantity before
                        // the label changes.
                        if (!holder.binding.btnCartAction.text.toString().equals(
                                "Add to Cart",
                                ignoreCase = true
                            )
                        ) {
                            product.cartMinOrderQuantity = product.minOrderQuantity
                        }
                        holder.binding.btnCartAction.setText(R.string.add_to_cart)
                        ViewUtils.tint(
                            holder.binding.btnCartAction,
                            ThemeColors.themeColor("button_background_color"),
                            PorterDuff.Mode.SRC_IN
                        )
                        holder.binding.btnCartAction.setTextColor(
                            ThemeColors.themeColor("button_foreground_color")
                        )
                    }

                    // The secondary button is restyled on every bind where cart controls are
                    // visible, whether or not it is shown.
                    val borderColor =
                        ThemeColors.themeColor("btn_secondary_border_color")
                    val bgColor =
                        ThemeColors.themeColor("btn_secondary_color")
                    holder.binding.btnSecondary.background =
                        DrawableFactory.createRoundRect(
                            hostFragment, borderColor, bgColor, 4, 2
                        )
                    holder.binding.btnSecondary.setTextColor(
                        ThemeColors.themeColor("btn_secondary_foreground_color")
                    )
                }

                when {
                    // Runs whenever the stepper is enabled, independent of cartControlsVisible,
                    // and makes the quantity field and stepper interactive.
                    isStepperEnabled(product) -> {
                        holder.binding.txtQuantity.isEnabled = true
                        holder.binding.txtQuantity.isFocusable = true
                        holder.binding.txtQuantity.isClickable = true

                        holder.binding.layoutStepper.isClickable = true
                        holder.binding.layoutStepper.isFocusable = true

                        // A maximum is enforced only for inventory_master products when
                        // show_unique_inventory_designs is Yes. Otherwise only the minimum
                        // applies. toInt throws for a non-numeric quantity string.
                        val quantityFilter =
                            if (AppSession.getInstance().settings["show_unique_inventory_designs"]
                                    .equals("Yes", ignoreCase = true) &&
                                product.designInventory.equals("inventory_master", ignoreCase = true)
                            ) {
                                StepperInputFilter(
                                    product.minOrderQuantity.toInt(),
                                    product.maxOrderQuantity.toInt()
                                )
                            } else {
                                StepperInputFilter(product.minOrderQuantity.toInt())
                            }
                        quantityFilter.editedByUser = isCartItem
                        // The filter is installed before setText, because TextView applies its
                        // input filters to text set in code as well. The quantity written next
                        // therefore already passes through the filter configured for this product.
                        holder.binding.txtQuantity.filters = arrayOf<InputFilter>(quantityFilter)
                        holder.binding.txtQuantity.setText(product.cartMinOrderQuantity)
                    }
                }


                when {
                    (b_2.isWishlistMode(mode) && lanlaNexMode == SelectionMode.INVENTORY_SELECTION) -> {
                        // Wishlist mode with inventory selection shows both the cart action and
                        // the secondary button at text size 14 and hides the pin button. This
                        // holds even when cart controls would otherwise be off.
                        ViewUtils.show(holder.binding.layoutButtons)
                        ViewUtils.hide(holder.binding.btnPin)
                        ViewUtils.show(holder.binding.btnCartAction)
                        ViewUtils.show(holder.binding.btnSecondary)
                        holder.binding.btnCartAction.textSize = 14f
                        holder.binding.btnSecondary.textSize = 14f
                    }

                    else -> when {
                        (cartControlsVisible) -> {

                            // Only the cart action button shows here, and long clicks on it are
                            // turned off. The pin icon replaces the edit button when showPinButton
                            // is set.
                            ViewUtils.show(holder.binding.layoutButtons)
                            ViewUtils.hide(holder.binding.btnPin)
                            ViewUtils.show(holder.binding.btnCartAction)
                            ViewUtils.hide(holder.binding.btnSecondary)
                            holder.binding.btnCartAction.isLongClickable = false
                            when {
                                showPinButton -> {
                                    ViewUtils.show(holder.binding.imgPin)
                                    ViewUtils.hide(holder.binding.btnEdit)
                                    when {
                                        (product.isPinned.equals(
                                            "1",
                                            ignoreCase = true
                                        )) -> {
                                            // A pinned product gets a filled pin background with
                                            // the foreground colour. An unpinned one gets the same
                                            // border with a transparent 0 fill and the pin colour
                                            // as its tint.
                                            val color = ThemeColors.themeColor(
                                                "is_pinned_badge_bg_color"
                                            )
                                            holder.binding.imgPin.background =
                                                DrawableFactory.createRoundRect(
                                                    hostFragment,
                                                    ThemeColors.themeColor("is_pinned_badge_bg_color"),
                                                    color,
                                                    4, 4
                                                )
                                            holder.binding.imgPin.setColorFilter(
                                                ThemeColors.themeColor("is_pinned_badge_fg_color")
                                            )
                                        }

                                        else -> {

                                            holder.binding.imgPin.background =
                                                DrawableFactory.createRoundRect(
                                                    hostFragment,
                                                    ThemeColors.themeColor(
                                                        "is_pinned_badge_bg_color"
                                                    ), 0, 4, 4
                                                )
                                            holder.binding.imgPin.setColorFilter(
                                                ThemeColors.themeColor("is_pinned_badge_bg_color")
                                            )
                                            holder.binding.btnPin.text = "pin"
                                        }
                                    }
                                }

                                else -> {
                                    ViewUtils.hide(holder.binding.imgPin)
                                    // The edit button is visible only for design_master products
                                    // when show_edit_button_matrix_view reads show.
                                    ViewUtils.setVisible(
                                        holder.binding.btnEdit,
                                        product.designInventory.equals("design_master", true) && AppSession.getInstance().settings["show_edit_button_matrix_view"].equals(
                                            "show",
                                            true
                                        )
                                    )
                                }
                            }
                        }

                        else -> {
                            // With no cart controls, the button row and edit button are hidden.
                            // When showPinButton is set, the text pin button shows "Unpin" or
                            // "pin" with the matching filled or outlined style.
                            ViewUtils.hide(holder.binding.layoutButtons)
                            ViewUtils.hide(holder.binding.btnEdit)
                            when {
                                showPinButton -> {
                                    ViewUtils.show(holder.binding.btnPin)
                                    when {
                                        product.isPinned.equals(
                                            "1",
                                            ignoreCase = true
                                        ) -> {
                                            val color = ThemeColors.themeColor(
                                                "is_pinned_badge_bg_color"
                                            )
                                            holder.binding.btnPin.background =
                                                DrawableFactory.createRoundRect(
                                                    hostFragment,
                                                    ThemeColors.themeColor("is_pinned_badge_bg_color"),
                                                    color,
                                                    4, 2
                                                )
                                            holder.binding.btnPin.setTextColor(
                                                ThemeColors.themeColor("is_pinned_badge_fg_color")
                                            )
                                            holder.binding.btnPin.text = "Unpin"
                                        }

                                        else -> {

                                            holder.binding.btnPin.background =
                                                DrawableFactory.createRoundRect(
                                                    hostFragment,
                                                    ThemeColors.themeColor(
                                                        "is_pinned_badge_bg_color"
                                                    ), 0, 4, 2
                                                )
                                            holder.binding.btnPin.setTextColor(
                                                ThemeColors.themeColor("is_pinned_badge_bg_color")
                                            )
                                            holder.binding.btnPin.text = "pin"
                                        }
                                    }
                                }

                                else -> {
                                    ViewUtils.hide(holder.binding.btnPin)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Labels are built after every other view state. They depend only on the product and
        // settings, so they can be rebuilt last.
        holder.bindLabels(product)


        // Dimming lowers the stepper views (only when inventoryMaster) and the cart buttons (only
        // when cart controls are visible) to 0.7 alpha. The other case restores 1.0. The last
        // argument to fadeViews differs between the two cases.
        if (dimUnavailable) {
            if (inventoryMaster) {
                ViewUtils.fadeViews(
                    0.7f,
                    listOf(
                        holder.binding.layoutStepper,
                        holder.binding.stepperEnd,
                        holder.binding.stepperStart,
                        holder.binding.txtQuantity
                    ),
                    false
                )
            }
            if (cartControlsVisible) {
                ViewUtils.fadeViews(
                    0.7f,
                    listOf(
                        holder.binding.layoutButtons,
                        holder.binding.btnCartAction
                    ),
                    false
                )
            }
        } else {
            if (inventoryMaster) {
                ViewUtils.fadeViews(
                    1.0f,
                    listOf(
                        holder.binding.layoutStepper,
                        holder.binding.stepperEnd,
                        holder.binding.stepperStart,
                        holder.binding.txtQuantity
                    ),
                    true
                )
            }
            if (cartControlsVisible) {
                ViewUtils.fadeViews(
                    1.0f,
                    listOf(
                        holder.binding.layoutButtons,
                        holder.binding.btnCartAction
                    ),
                    true
                )
            }
        }
    }

    /**
     * Builds a holder for each view type and fails fast with a NullPointerException naming the
     * missing resource when any required view is absent. A view of the wrong type makes the as
     * cast throw ClassCastException instead.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Local helper that puts the resource name of the missing id into the exception message.
        fun missingView(view: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Type 10 inflates the story layout, and its root must be a LinearLayout.
        if (viewType == 10) {
            val storyView = ViewInflater.inflate(parent, R.layout.item_matrix_story, parent, false)
            val storyImage = b_2.findViewByIdRecursive(storyView, R.id.img_story) as ImageView?
                ?: throw missingView(storyView, R.id.img_story)
            val layout = storyView as LinearLayout
            return CategoryStoryViewHolder(CategoryStoryBinding(9, layout, storyImage))
        }

        val view = ViewInflater.inflate(parent, R.layout.item_matrix_product, parent, false)
        val button = b_2.findViewByIdRecursive(view, R.id.btn_cart_action) as Button? ?: throw missingView(view, R.id.btn_cart_action)
        val button1 = b_2.findViewByIdRecursive(view, R.id.btn_secondary) as Button? ?: throw missingView(view, R.id.btn_secondary)
        val button2 = b_2.findViewByIdRecursive(view, R.id.btn_pin) as Button? ?: throw missingView(view, R.id.btn_pin)
        val checkBox = b_2.findViewByIdRecursive(view, R.id.cb_select) as CheckBox? ?: throw missingView(view, R.id.cb_select)
        // The product layout's root must be a CardView, and it is passed to the binding in two
        // places.
        val cardView = view as CardView
        val textView = b_2.findViewByIdRecursive(view, R.id.matrix_qty_text) as TextView? ?: throw missingView(view, R.id.matrix_qty_text)
        val image1 = b_2.findViewByIdRecursive(view, R.id.ib_edit) as ImageView? ?: throw missingView(view, R.id.ib_edit)
        val image2 = b_2.findViewByIdRecursive(view, R.id.ic_selected) as ImageView? ?: throw missingView(view, R.id.ic_selected)
        val image3 = b_2.findViewByIdRecursive(view, R.id.img_product) as ImageView? ?: throw missingView(view, R.id.img_product)
        val image4 = b_2.findViewByIdRecursive(view, R.id.img_labour_badge) as ImageView? ?: throw missingView(view, R.id.img_labour_badge)
        val image5 = b_2.findViewByIdRecursive(view, R.id.img_add_to_cart) as ImageView? ?: throw missingView(view, R.id.img_add_to_cart)
        val image6 = b_2.findViewByIdRecursive(view, R.id.img_pin) as ImageView? ?: throw missingView(view, R.id.img_pin)
        val image7 = b_2.findViewByIdRecursive(view, R.id.img_shortlist) as ImageView? ?: throw missingView(view, R.id.img_shortlist)
        b_2.findViewByIdRecursive(view, R.id.img_matrix_extra) as ImageView? ?: throw missingView(view, R.id.img_matrix_extra)
        val layout1 = b_2.findViewByIdRecursive(view, R.id.ll_buttons) as LinearLayout? ?: throw missingView(view, R.id.ll_buttons)
        val layout2 = b_2.findViewByIdRecursive(view, R.id.ll_popup_footer) as LinearLayout? ?: throw missingView(view, R.id.ll_popup_footer)
        val layout3 = b_2.findViewByIdRecursive(view, R.id.ll_labels) as LinearLayout? ?: throw missingView(view, R.id.ll_labels)
        val layout4 = b_2.findViewByIdRecursive(view, R.id.ll_card_content) as LinearLayout? ?: throw missingView(view, R.id.ll_card_content)
        val progressBar = b_2.findViewByIdRecursive(view, R.id.pb_image) as ProgressBar? ?: throw missingView(view, R.id.pb_image)
        val image8 = b_2.findViewByIdRecursive(view, R.id.plus_stepper) as ImageView? ?: throw missingView(view, R.id.plus_stepper)
        val playerView = b_2.findViewByIdRecursive(view, R.id.player_view_matrix) as PlayerView? ?: throw missingView(view, R.id.player_view_matrix)
        val layout5 = b_2.findViewByIdRecursive(view, R.id.overlay_frame) as LinearLayout? ?: throw missingView(view, R.id.overlay_frame)
        val relative1 = b_2.findViewByIdRecursive(view, R.id.rl_image) as RelativeLayout? ?: throw missingView(view, R.id.rl_image)
        val relative2 = b_2.findViewByIdRecursive(view, R.id.rl_stepper) as RelativeLayout? ?: throw missingView(view, R.id.rl_stepper)
        val image9 = b_2.findViewByIdRecursive(view, R.id.stepper_minus) as ImageView? ?: throw missingView(view, R.id.stepper_minus)
        val textView1 = b_2.findViewByIdRecursive(view, R.id.txt_badge) as TextView? ?: throw missingView(view, R.id.txt_badge)
        val textView2 = b_2.findViewByIdRecursive(view, R.id.order_status_text) as TextView? ?: throw missingView(view, R.id.order_status_text)

        return ProductViewHolder(
            ItemQuantityBinding(
                cardView, button, button1, button2, checkBox, cardView, textView,
                image1, image2, image3, image4, image5, image6, image7,
                layout1, layout2, layout3, layout4, progressBar, image8, playerView,
                layout5, relative1, relative2, image9, textView1, textView2
            )
        )
    }


    companion object {
        /**
         * True for design_master products when matrix_stepper_and_buttons is yes, and for
         * inventory_master products when matrix_stepper_and_buttons_inventory is yes, both
         * compared ignoring case. Any other designInventory value gives false.
         */
        fun isStepperEnabled(product: CatalogueItem): Boolean {
            return (product.designInventory.equals("design_master", ignoreCase = true) &&
                    (AppSession.getInstance().settings["matrix_stepper_and_buttons"].equals("yes", true))) ||
                    (product.designInventory.equals("inventory_master", ignoreCase = true) &&
                            (AppSession.getInstance().settings["matrix_stepper_and_buttons_inventory"].equals("yes", true)))
        }
    }

    /**
     * Releases the video player and sets it to null when a product card leaves the screen, so a
     * recycled card holds no player until bindProd creates one for a video.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ProductViewHolder) {
            val player = holder.binding.playerView.player
            player?.release()
            holder.binding.playerView.player = null
        }
    }

}
