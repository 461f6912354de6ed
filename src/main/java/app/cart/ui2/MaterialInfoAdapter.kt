/*
 * Builds a RecyclerView list of material cards from ScreenState items, showing a heading row for
 * each ScreenMessage and a card for every other item. For each ScreenContent item,
 * rebuildCardDetails precomputes two label/value lists into cardDetails: spec cells, filled only
 * for diamonds, and detail cells such as rate, total, weight, pieces, cts and other charges, each
 * kept only when its row's visibility is "1". onBindViewHolder reads cardDetails at the adapter
 * position and lays the specs out as a grid of up to three columns and the details as a single
 * cell or a grid with dividers. Because cardDetails is indexed by the same position as items, it
 * must be rebuilt after items changes. Tapping a card passes its ScreenState to the listener.
 */
package app.cart.ui2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.actions2.ActionDispatcher
import app.bindings.HeadingBinding
import app.cards.CardMaterialBinding
import app.cells.MaterialCellBinding
import theme.ThemeColors
import app.util3.AppHelpers
import app.util3.AppSession
import app.util3.AppUtils
import app.views.dpToPx
import app.views.setOnSingleClickListener
import app.views.visibleIf
import com.google.gson.internal.b_2
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.NamedItem
import app.catalog.model.ScreenState
import java.util.Locale
import kotlin.math.ceil
import java.lang.Math.rint

/**
 * The adapter keeps a reference to the caller's list rather than a copy, so the caller owns
 * changes to it and must follow each change with rebuildCardDetails(true).
 */
class MaterialInfoAdapter(
    private val items: ArrayList<ScreenState>,
    private val listener: ActionDispatcher
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Spec and detail items per position, rebuilt by rebuildCardDetails. */
    private var cardDetails: List<Pair<List<NamedItem>, List<NamedItem>>> = emptyList()

    /**
     * Builds cardDetails before any bind happens. No notify is sent because no observer has seen
     * the data yet.
     */
    init {
        rebuildCardDetails(notify = false)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun rebuildCardDetails(notify: Boolean) {
        cardDetails = items.map { item ->
            if (item !is ScreenState.ScreenContent) {
                emptyList<NamedItem>() to emptyList()
            } else {
                val product = item.header
                // This local shadows the adapter's items field and holds the content's row
                // configuration, not the list of screen items.
                val items = item.items

                // Walks the configured rows in their own order, so spec cells appear in row order
                // rather than in the order the cases are written. A row with no matching case, or
                // with an empty field, adds nothing.
                val specs = items.mapNotNull { row ->

                    if (!product.type.equals("Diamond", true)){
                        // Non-diamond materials list no spec cells
                        AppHelpers.getInstance()!!
                        product.type!!
                        null
                    }else{
                        if (row.visibility == "1") {
                            // Color and clarity are shown when their own fields are filled
                            when (row.shortCode) {
                                "sieve_size" -> if (!product.sieveSizeName.isNullOrEmpty())
                                    return@mapNotNull NamedItem(row.customLabel, product.sieveSizeName)
                                "cut" -> if (!product.cutName.isNullOrEmpty())
                                    return@mapNotNull NamedItem(row.customLabel, product.cutName)
                                "color" -> if (!product.colorName.isNullOrEmpty())
                                    return@mapNotNull NamedItem(row.customLabel, product.selectedColorName)
                                "shape" -> if (!product.shapeName.isNullOrEmpty())
                                    return@mapNotNull NamedItem(row.customLabel, product.shapeName)
                                "setting_name" -> if (!product.settingName.isNullOrEmpty())
                                    return@mapNotNull NamedItem(row.customLabel, product.settingName)
                                "clarity" -> if (!product.clarityName.isNullOrEmpty())
                                    return@mapNotNull NamedItem(row.customLabel, product.selectedClarityName)
                            }
                        }
                        null
                    }
                }

                // Each visible row whose shortCode is known yields one detail cell. A null or
                // empty source field yields no cell rather than an empty one.
                val details = items.mapNotNull { row ->
                    if (row.visibility == "1") {
                        // Money fields are parsed, rounded with rint, which sends halves to the
                        // even neighbour (2.5 becomes 2.0, 3.5 becomes 4.0), and then formatted.
                        // Quantity fields keep their original string when the parsed value is
                        // above zero and show "-" otherwise, for example "0" or "-1".
                        val value: String? = when (row.shortCode) {
                            "rate" -> product.rate?.takeIf { it.isNotEmpty() }
                                ?.let { b_2.formatCurrency(rint(AppUtils.toDecimalString(it).toDouble())) }

                            "total" -> product.total?.takeIf { it.isNotEmpty() }
                                ?.let { b_2.formatCurrency(rint(AppUtils.toDecimalString(it).toDouble())) }

                            "weight" -> product.weight?.takeIf { it.isNotEmpty() }
                                ?.let { if (AppUtils.toDecimalString(it).toDouble() > 0) it else "-" }

                            "pieces" -> product.pieces?.takeIf { it.isNotEmpty() }
                                ?.let { if (AppUtils.toDecimalString(it).toDouble() > 0) it else "-" }

                            "cts" -> {
                                // A null setting counts as not "yes", because Kotlin's
                                // String?.equals returns false for null. Carats then show only for
                                // diamonds.
                                val ctsSettings: String? =
                                    AppSession.getInstance().settings.get("show_cts_for_other_material");
                                product.cts?.takeIf { it.isNotEmpty() && (ctsSettings.equals("yes", true) || product.type.equals("Diamond", true)) }
                                    ?.let { if (AppUtils.toDecimalString(it).toDouble() > 0) it else "-" }
                            }
                            "other_charges" -> product.otherCharges?.takeIf { it.isNotEmpty() }
                                ?.let { b_2.formatCurrency(rint(AppUtils.toDecimalString(it).toDouble())) }

                            else -> null
                        }
                        if (value != null) return@mapNotNull NamedItem(
                            row.customLabel,
                            value
                        )
                    }
                    null
                }
                // The first list of the pair feeds the spec grid and the second feeds the details
                // panel.
                specs to details
            }
        }
        if (notify) notifyDataSetChanged()
    }

    /**
     * View type 0 is a heading and any other item is a card. onCreateViewHolder uses the same
     * values.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position] is ScreenState.ScreenMessage) 0 else 1

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = items[position]

        if (holder is HeadingViewHolder) {
            val heading = currentItem as ScreenState.ScreenMessage
            // Locale.ROOT keeps the uppercasing the same on every device locale.
            holder.binding.headingText.text = heading.text.uppercase(Locale.ROOT)
        } else if (holder is ProductMaterialViewHolder) {
            val materialHolder = currentItem as ScreenState.ScreenContent
            val product = materialHolder.header
            // Relies on cardDetails having been rebuilt for the current items. A stale list could
            // hold too few entries or data for a different item.
            val (specItems, detailItems) = cardDetails[position]

            holder.binding.titleView.text = product.matName

            // --- First section: Spec panel ---
            val gridColumn1 = holder.binding.firstColumn
            // Views are recycled, so cells from an earlier bind are removed before new ones are
            // added.
            gridColumn1.removeAllViews()
            // The column count is capped at 3. With 5 specs, columns is 3 and specRows is
            // ceil(5/3) = 2, giving six slots, and the last slot gets blank texts. With no specs,
            // columns is 0, 0/0.0 is NaN, NaN.toInt() is 0, so no rows are built and the panel is
            // hidden.
            val columns = minOf(3, specItems.size)
            val specRows = ceil(specItems.size.toDouble() / columns).toInt()
            gridColumn1.visibleIf(specItems.isNotEmpty())

            var specIndex = 0
            for (row in 0 until specRows) {
                val rowLayout = LinearLayout(holder.binding.root.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                }

                for (col in 0 until columns) {
                    if (col > 0) {
                        // Every column after the first gets a plain 28dp-wide view with no
                        // background, which spaces the cells apart.
                        rowLayout.addView(View(holder.binding.root.context).apply {
                            layoutParams = LinearLayout.LayoutParams(
                                28.dpToPx().toInt(),
                                LinearLayout.LayoutParams.MATCH_PARENT
                            ).apply {
                                setMargins(0, 4.dpToPx().toInt(), 0, 4.dpToPx().toInt())
                            }
                        })
                    }

                    val cellItem = MaterialCellBinding.inflate(LayoutInflater.from(holder.binding.root.context))
                    cellItem.headingText.setTextColor(ThemeColors.colorOf("fullscreen_label_color"))
                    cellItem.subHeadingText.setTextColor(ThemeColors.colorOf("fullscreen_value_color"))
                    // Slots past the end of the list still get a blank cell, so every row holds
                    // the same number of equal-weight cells and the columns stay aligned.
                    cellItem.headingText.text = if (specIndex < specItems.size) "${specItems[specIndex].name}: " else ""
                    cellItem.subHeadingText.text = if (specIndex < specItems.size) specItems[specIndex].value else ""
                    specIndex++

                    rowLayout.addView(cellItem.root, LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    ))
                }
                gridColumn1.addView(rowLayout)
            }

            // --- Second section: Details panel ---
            val gridColumn2 = holder.binding.secondColumn
            gridColumn2.removeAllViews()
            gridColumn2.visibleIf(detailItems.isNotEmpty())

            // A single detail is shown as one cell with a trailing colon and no grid or dividers.
            if (detailItems.size == 1) {
                val cellItem = MaterialCellBinding.inflate(LayoutInflater.from(holder.binding.root.context))
                cellItem.headingText.setTextColor(ThemeColors.colorOf("fullscreen_label_color"))
                cellItem.subHeadingText.setTextColor(ThemeColors.colorOf("fullscreen_value_color"))
                cellItem.headingText.text = "${detailItems.first().name}: "
                cellItem.subHeadingText.text = detailItems.first().value
                gridColumn2.addView(cellItem.root)
            } else {
                // Works like the spec grid. With 4 details, columns is 3 and detailRows is 2, so
                // the second row holds item 3 and two blank slots. A 1dp hairline goes between
                // rows, not above the first row.
                val columns = minOf(3, detailItems.size)
                val detailRows = ceil(detailItems.size.toDouble() / columns).toInt()
                var detailIndex = 0
                for (row in 0 until detailRows) {
                    if (row > 0) {
                        gridColumn2.addView(View(holder.binding.root.context).apply {
                            layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                1.dpToPx().toInt()
                            )
                            setBackgroundColor(ThemeColors.colorOf("fsv_hairline_color"))
                        })
                    }

                    val rowLayout = LinearLayout(holder.binding.root.context).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    }

                    for (col in 0 until columns) {
                        // A vertical divider is added only before a filled slot. In the 4-item
                        // example, the blank slots in the second row get no divider.
                        if (col > 0 && detailIndex < detailItems.size) {
                            rowLayout.addView(View(holder.binding.root.context).apply {
                                layoutParams = LinearLayout.LayoutParams(
                                    1.dpToPx().toInt(),
                                    LinearLayout.LayoutParams.MATCH_PARENT
                                ).apply {
                                    setMargins(0, 4.dpToPx().toInt(), 0, 4.dpToPx().toInt())
                                }
                                setBackgroundColor(ThemeColors.colorOf("fsv_hairline_color"))
                            })
                        }

                        // Inflating with no parent means layout params from the cell's root XML
                        // are not applied. The weighted params passed to addView below set the
                        // cell's size instead.
                        val cellItem = LayoutInflater.from(holder.binding.root.context)
                            .inflate(R.layout.row_details_cell, null, false)
                        // The layout's root view must be a LinearLayout, or this cast throws.
                        val headingCardItemRoot = cellItem as LinearLayout
                        // The lookups fail with a message naming the missing view ID if the layout
                        // lacks either text view.
                        val labelText = headingCardItemRoot.findViewById<TextView>(R.id.headingText)
                            ?: throw NullPointerException("Missing required view with ID: ".plus(cellItem.resources.getResourceName(R.id.headingText)))
                        val valueText = headingCardItemRoot.findViewById<TextView>(R.id.subHeadingText)
                            ?: throw NullPointerException("Missing required view with ID: ".plus(cellItem.resources.getResourceName(R.id.subHeadingText)))
                        labelText.setTextColor(ThemeColors.colorOf("fullscreen_label_color"))
                        valueText.setTextColor(ThemeColors.colorOf("fullscreen_value_color"))
                        labelText.text = if (detailIndex < detailItems.size) detailItems[detailIndex].name else ""
                        valueText.text = if (detailIndex < detailItems.size) detailItems[detailIndex].value else ""
                        detailIndex++

                        rowLayout.addView(headingCardItemRoot, LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1f
                        ))
                    }
                    gridColumn2.addView(rowLayout)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 gets the heading layout and any other type gets the material card, matching
        // getItemViewType.
        return if (viewType == 0) {
            val textView = HeadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            HeadingViewHolder(textView)
        } else {
            val binding = CardMaterialBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ProductMaterialViewHolder(binding)
        }
    }

    inner class HeadingViewHolder(val binding: HeadingBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The colour is set once per holder, not on each bind, since nothing in
            // onBindViewHolder changes it.
            binding.headingText.setTextColor(ThemeColors.colorOf("highlight_color"))
        }
    }

    inner class ProductMaterialViewHolder(val binding: CardMaterialBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.titleView.setTextColor(ThemeColors.colorOf("fullscreen_label_color"))
            // The position is read at click time, so a moved card reports its current item.
            // getOrNull returns null for NO_POSITION (-1) or an out-of-range index, and the tap is
            // then ignored.
            binding.cvMaterial.setOnSingleClickListener { items.getOrNull(bindingAdapterPosition)?.let { listener.invoke(it) } }
        }
    }
}
