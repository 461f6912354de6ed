/*
 * Dialog that lets the user pick diamond options for one material. In INDIVIDUAL mode it offers
 * color and clarity spinners; in any other mode it offers a single spinner over the product's
 * diamond catalogue. onCreateView checks that all required views exist and builds binding.
 * onViewCreated then loads product, material and the three option lists from arguments, themes the
 * views, and fills the spinners for the chosen mode. ColorSpinnerListener reads this fragment's
 * material and colorNames whenever the color changes, and uses parseAmount to work out a rate. The
 * action button's click goes to a MultiCaseSupplier built with this fragment.
 */
package app.compat2

import app.catalogue.model.CatalogueItem
import app.dispatch.IntentBundleExtras
import app.dispatch.MultiCaseSupplier
import app.util3.AppSession
import app.util3.AppUtils
import app.util3.DrawableFactory
import app.util3.ViewUtils
import theme.ThemeColors
import ui.binding.FilterBinding

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import com.evravan.jewelflowpro.R

class DiamondSelectionFragment : DialogFragment() {

    lateinit var binding: FilterBinding
    var product: CatalogueItem? = null
    /**
     * Supplies the color and clarity options and the preselected indexes. ColorSpinnerListener
     * reads its total, weight and ids, and does nothing while it is null.
     */
    var material: CatalogueItem.Product? = null
    /**
     * Only "INDIVIDUAL", ignoring case, shows the color and clarity spinners; every other value
     * shows the bulk section.
     */
    var selectionMode: String = "INDIVIDUAL"

    /**
     * Backs the bulk spinner. The items are shown through ArrayAdapter, which displays each item's
     * toString().
     */
    val products = ArrayList<Any>()
    /**
     * Its order is the color spinner's order, so the spinner position ColorSpinnerListener
     * receives indexes straight into this list.
     */
    val colorNames = ArrayList<CatalogueItem.ClarityOption>()
    /**
     * Holds the clarity options shown in the clarity spinner, in the same order as the spinner.
     */
    val diamondNames = ArrayList<CatalogueItem.ClarityOption>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_diamond_selection, container, false)
        // As each lookup succeeds, missingId moves on to the next ID, so the exception names the
        // first view that was not found.
        var missingId = R.id.btn_primary_action
        val button = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.btn_primary_action) as Button?
        if (button != null) {
            missingId = R.id.ll_bulk_selection
            val layoutA = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.ll_bulk_selection) as LinearLayout?
            if (layoutA != null) {
                missingId = R.id.ll_clarity_selection
                val layoutB = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.ll_clarity_selection) as LinearLayout?
                if (layoutB != null) {
                    missingId = R.id.ll_color_selection
                    val layoutC = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.ll_color_selection) as LinearLayout?
                    if (layoutC != null) {
                        missingId = R.id.ll_diamond_body
                        // This view is only checked for existence; it is not kept in the binding.
                        if ((com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.ll_diamond_body) as LinearLayout?) != null) {
                            // The cast requires the layout's root to be a LinearLayout; the same
                            // root fills two slots of FilterBinding.
                            val root = view as LinearLayout
                            missingId = R.id.spinner_diamond_option
                            val spinnerA = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.spinner_diamond_option) as Spinner?
                            if (spinnerA != null) {
                                missingId = R.id.spinner_clarity
                                val spinnerB = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.spinner_clarity) as Spinner?
                                if (spinnerB != null) {
                                    missingId = R.id.spinner_color
                                    val spinnerC = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.spinner_color) as Spinner?
                                    if (spinnerC != null) {
                                        missingId = R.id.tv_diamond_label
                                        val labelA = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_diamond_label) as TextView?
                                        if (labelA != null) {
                                            missingId = R.id.tv_clarity_label
                                            val labelB = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_clarity_label) as TextView?
                                            if (labelB != null) {
                                                missingId = R.id.tv_color_label
                                                val labelC = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_color_label) as TextView?
                                                if (labelC != null) {
                                                    missingId = R.id.title
                                                    val labelD = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.title) as TextView?
                                                    if (labelD != null) {
                                                        binding = FilterBinding(
                                                            root, button, layoutA, layoutB, layoutC, root,
                                                            spinnerA, spinnerB, spinnerC, labelA, labelB, labelC, labelD
                                                        )
                                                        return root
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null, so a returned view always comes with
        // binding set.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window spans the full width and is as tall as its content. When there is no
        // dialog or window, the safe calls do nothing.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments supply the state and survive recreation. Without them, the mode stays
        // INDIVIDUAL and all three lists stay empty.
        val bundle = arguments
        bundle?.let {
            // A missing mode key falls back to INDIVIDUAL, just like a missing bundle.
            selectionMode = it.getString("diamond_selection_mode") ?: "INDIVIDUAL"
            product = if (android.os.Build.VERSION.SDK_INT >= 33) it.getParcelable("product", CatalogueItem::class.java) else it.getParcelable<CatalogueItem>("product")
            material = if (android.os.Build.VERSION.SDK_INT >= 33) it.getParcelable("material", CatalogueItem.Product::class.java) else it.getParcelable<CatalogueItem.Product>("material")
            // addAll appends to the lists declared on the class.
            products.addAll(product?.selectionDiamondCatalogue ?: emptyList())
            colorNames.addAll(material?.colorOptions ?: emptyList())
            diamondNames.addAll(material?.clarityOptions ?: emptyList())
        }

        val lightBg = ThemeColors.getColor("fullscreen_bg_color")
        binding.separator.setBackgroundColor(lightBg)

        val navBarBg = ThemeColors.getColor("nav_bar_bg_color")
        binding.label4.setBackgroundColor(navBarBg)
        binding.label4.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"))

        val labelColor = ThemeColors.getColor("fullscreen_label_color")
        binding.label3.setTextColor(labelColor)
        binding.label2.setTextColor(ThemeColors.getColor("fullscreen_label_color"))
        binding.label1.setTextColor(ThemeColors.getColor("fullscreen_label_color"))

        DrawableFactory.getInstance().apply {
            val buttonBg = createRoundRect(
                requireContext(),
                ThemeColors.getColor("btn_primary_color"),
                ThemeColors.getColor("btn_primary_color"),
                4, 2
            )
            binding.actionButton.background = buttonBg
            (binding.actionButton as Button).setTextColor(ThemeColors.getColor("btn_primary_foreground_color"))
        }

        // "individual" gives true, while "BULK" or an empty string gives false.
        val showIndividual = selectionMode.equals("INDIVIDUAL", ignoreCase = true)
        binding.let {
            if (showIndividual) {
                // INDIVIDUAL mode hides the bulk section and shows the two option sections; the
                // else branch does the reverse.
                ViewUtils.hide(it.bulkSection)
                ViewUtils.showAll(listOf(it.sectionB, it.sectionA))
                // The spinner shows colorName for each option in colorNames order, so positions
                // line up with colorNames.
                val adapterC = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, colorNames.map { option -> option.colorName })
                adapterC.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                it.filterC.adapter = adapterC
                // The saved color index is preselected; with no material, the first color is
                // selected.
                it.filterC.setSelection(material?.selectedColorIndex ?: 0)
                val adapterB = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, diamondNames.map { option -> option.clarityName })
                adapterB.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                it.filterB.adapter = adapterB
                // The clarity spinner restores selectedClarityIndex the same way, falling back to
                // the first entry.
                it.filterB.setSelection(material?.selectedClarityIndex ?: 0)
            } else {
                ViewUtils.show(it.bulkSection)
                ViewUtils.hideAll(listOf(it.sectionB, it.sectionA))
                val adapterA = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, products)
                adapterA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                it.filterA.adapter = adapterA
                // In bulk mode the first catalogue entry always starts selected. The color and
                // clarity spinners get no adapter.
                it.filterA.setSelection(0)
            }
        }

        val pickDiamond = AppSession.getInstance().config.get("pick_diamond_rate_from_db_in_online")
        // The color listener is attached only when the session config has
        // "pick_diamond_rate_from_db_in_online" set to "yes", ignoring case. Otherwise a color
        // change triggers no clarity lookup.
        if (pickDiamond.equals("yes", ignoreCase = true)) {
            // The spinner reports its selection to the listener after layout, so the preselected
            // color set above also reaches ColorSpinnerListener once, even though the listener is
            // attached later.
            binding.filterC.onItemSelectedListener = ColorSpinnerListener(this)
        }

        ViewUtils.onClick(binding.actionButton, MultiCaseSupplier(this, 2))
    }

    companion object {
        @JvmStatic
        fun parseAmount(value: String): Double {
            return AppUtils.toDecimalString(value).toDouble()
        }
    }
}
