package app.catalogue

import app.base.ThemedDialogFragment
import app.catalogue.data.CatalogueItem
import app.catalogue.data.CatalogueGridOption
import app.dispatch2.IntentExtras
import app.presenter.ButtonSelector
import theme.ThemeColors
import app.util3.AppSession
import app.util3.DrawableFactory
import app.util3.ViewUtils
import extensions.hide
import extensions.show
import ui.binding.FilterBinding

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.switchmaterial.SwitchMaterial
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner

class PdfShareOptionsDialog : ThemedDialogFragment() {
	var selectedSort: String = "One"
	var selectedLevel: String = ""
	var selectedGroupBy: String = ""
	lateinit var catalogueItem: CatalogueItem
	lateinit var binding: FilterBinding
	val sortOptions = ArrayList<Pair<String, String>>()

	// FilterBinding's fields under this dialog's names and widget types (its third constructor)
	private val FilterBinding.root get() = content as CardView
	private val FilterBinding.card get() = content as CardView
	private val FilterBinding.logoSwitch get() = rowFirst as SwitchMaterial

	override fun onCreateView(inflater: LayoutInflater,
		container: ViewGroup?, savedInstanceState: Bundle?
	): View {
		val layout: View = inflater.inflate(R.layout.fragment_select_pdf_type,
			container, false)
		// Looks up a required child view, failing with its resource name when absent
		fun <T : View> findRequired(id: Int): T = layout.findViewById(id)
			?: throw NullPointerException(
				"Missing required view with ID: " + layout.resources.getResourceName(id))
		val button: Button = findRequired(
			R.id.action_button)
		// The inflated root must itself be the CardView; it is passed twice to FilterBinding, as
		// both root and card.
		val card: CardView = layout as CardView
		val frameLayout: FrameLayout = findRequired(
			R.id.filter_a)
		val imageView: ImageView = findRequired(R.id.separator)
		val linearLayout: LinearLayout = findRequired(
			R.id.section_b)
		val switchMaterial: SwitchMaterial = findRequired(
			R.id.switch_material)
		val customSearchableSpinner: CustomSearchableSpinner =
			findRequired(
			R.id.filter_b
		)
		val customSearchableSpinner2: CustomSearchableSpinner =
			findRequired(
			R.id.filter_c
		)
		val textView: TextView = findRequired(R.id.label_1)
		val textView2: TextView = findRequired(R.id.label_2)
		val textView3: TextView = findRequired(R.id.label_3)
		val textView4: TextView = findRequired(R.id.label_4)
		binding = FilterBinding(
			card, button, card, frameLayout, imageView, linearLayout, switchMaterial,
			customSearchableSpinner, customSearchableSpinner2, textView, textView2, textView3, textView4)
		return card
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		(this.view?.parent as View?)?.setBackgroundColor(Color.TRANSPARENT)
		dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
		if (dialog is BottomSheetDialog) {
			(dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
		}
		// Only a plain dialog gets the 12dp corner radius; a bottom sheet is opened fully expanded
		// instead.
		if (dialog !is BottomSheetDialog) {
			binding.card.radius = ViewUtils.dpToPx(12).toFloat()
			ViewUtils.applyPadding(binding.card, 0, 0)
		}
		// Fragment arguments take priority, and saved state is read only when no arguments were
		// set.
		val bundle: Bundle? = arguments ?: savedInstanceState
		val list = sortOptions
		if (bundle != null) {
			// From API 33 the item is read through IntentExtras; older versions read the
			// "CatalogueItem" key with the untyped getter.
			val item = (if (Build.VERSION.SDK_INT >= 33) {
				IntentExtras.getCatalogueItem(bundle)
			} else {
				bundle.getParcelable<Parcelable>("CatalogueItem")
			}) as CatalogueItem?
			if (item != null) {
				catalogueItem = item
				// A missing setting compares as not equal to "none", so "As Per Category" is still
				// offered.
				if (!AppSession.getInstance().settings["mycat_pdf_cat_level_group"].equals(
						"none", true)) {
					list.add(Pair("As Per Category", "as_per_category"))
				}
				list.add(Pair("One", "one"))
				list.add(Pair("Two", "two"))
				list.add(Pair("Four", "four"))
				list.add(Pair("Six", "six"))
				// This matches selectedIndex = 0 below, for example "as_per_category" when that
				// option comes first, otherwise "one".
				selectedSort = list[0].second
			}
		}
		binding.apply {
			card.setCardBackgroundColor(
				ThemeColors.getColor("sort_popup_bg_color"))
			root.setBackgroundColor(ThemeColors.getColor("sort_popup_bg_color"))
			label4.setTextColor(ThemeColors.getColor("highlight_color"))
			ViewUtils.tintImage(separator as ImageView, ThemeColors.getColor("sort_fg_color"))
			label1.setTextColor(ThemeColors.getColor("sort_fg_color"))
			label2.setTextColor(ThemeColors.getColor("sort_fg_color"))
			label3.setTextColor(ThemeColors.getColor("sort_fg_color"))
			filterB.background = DrawableFactory.getInstance()!!
				.createAltIconBadgeLayer(requireContext(), 0,
					ThemeColors.getColor("sort_fg_color"),
					ThemeColors.getColor("sort_fg_color"))
			filterC.background = DrawableFactory.getInstance()!!
				.createAltIconBadgeLayer(requireContext(), 0,
					ThemeColors.getColor("sort_fg_color"),
					ThemeColors.getColor("sort_fg_color"))
			ViewUtils.applySwitchStyle(logoSwitch)
			actionButton.background = DrawableFactory.getInstance()!!.createRoundRect(
				requireContext(), ThemeColors.getColor("btn_primary_color"),
				ThemeColors.getColor("btn_primary_color"), 4, 2)
			(actionButton as Button).setTextColor(
				ThemeColors.getColor("btn_primary_foreground_color"))
			val buttonSelector = ButtonSelector.create(requireContext()).apply {
				height = -200
				layoutType = 36664
				gridMode = 36662
				setItems(ThemeColors.copyList(list.map { it.first }))
				selectedIndex = 0
				isButtonFlowMode = true
				paddedLayout = false
				setColors(
					ThemeColors.getColor("button_unselected_bg_color"),
					ThemeColors.getColor("btn_primary_color"),
					ThemeColors.getColor("button_unselected_fg_color"),
					ThemeColors.getColor("btn_primary_foreground_color"),
					ThemeColors.getColor("button_unselected_border_color"),
					ThemeColors.getColor("btn_primary_color"))
				// Positions map straight onto sortOptions because the button labels were built
				// from the same list in the same order.
				itemSelectListener = ButtonSelector.ItemSelectListener { position: Int, _ ->
					selectedSort = sortOptions[position].second
				}
			}
			sectionB.addView(buttonSelector.buildRecyclerView())
			if (catalogueItem.catalogueOptions.isNotEmpty()) {
				label2.show()
				val arrayAdapter = ArrayAdapter(requireContext(),
					android.R.layout.simple_spinner_item,
					ThemeColors.copyList(
						catalogueItem.catalogueOptions.map { option -> option.catalogueGridName }))
				arrayAdapter.setDropDownViewResource(
					android.R.layout.simple_spinner_dropdown_item)
				filterB.adapter = arrayAdapter
				// This finds the first grid option marked selected, or -1 when none is. For
				// example, flags [false, true, true] give 1.
				var firstSelected = 0
				val iterator: Iterator<CatalogueGridOption> = catalogueItem.catalogueOptions.iterator()
				while (true) {
					if (!iterator.hasNext()) {
						firstSelected = -1
						break
					}
					if (iterator.next().isSelected) {
						break
					}
					firstSelected++
				}
				val selectedIndex = if (firstSelected < 0) 0 else firstSelected
				// Setting selectedLevel here gives it a value before any spinner callback runs.
				selectedLevel = catalogueItem.catalogueOptions[selectedIndex].catalogueGridId
				filterB.setSelection(selectedIndex)
				filterB.onItemSelectedListener = CatalogueItemSpinnerListener(this@PdfShareOptionsDialog)
			} else {
				label2.hide()
				filterB.hide()
			}
			// A missing setting counts as not "Yes", so the switch starts off.
			val showLogo = AppSession.getInstance().settings["show_popup_for_company_logo_pdf"].equals(
				"Yes", true)
			ViewUtils.setChecked(logoSwitch, showLogo)
			logoSwitch.isChecked = showLogo
			if (catalogueItem.exportGroupBy.isNotEmpty()) {
				label3.show()
				filterC.show()
				val arrayAdapter2 = ArrayAdapter(requireContext(),
					android.R.layout.simple_spinner_item, catalogueItem.exportGroupBy)
				arrayAdapter2.setDropDownViewResource(
					android.R.layout.simple_spinner_dropdown_item)
				filterC.adapter = arrayAdapter2
				val defaultGroupBy: String = AppSession.getInstance().settings["share_pdf_default_group_by"]
					?: "Category"
				// indexOf returns -1 when the default name is absent, and the spinner then falls
				// back to the first entry.
				val groupIndex = catalogueItem.exportGroupBy.indexOf(defaultGroupBy)
				filterC.setSelection(if (groupIndex >= 0) groupIndex else 0)
				selectedGroupBy = catalogueItem.exportGroupBy.first()
				filterC.onItemSelectedListener = CatalogueNameSpinnerListener(this@PdfShareOptionsDialog)
			} else {
				label3.hide()
				filterC.hide()
			}
			separator.setOnClickListener(ActionClickListener(this@PdfShareOptionsDialog, 0))
			actionButton.setOnClickListener(BoundClickListener(this@PdfShareOptionsDialog, 0))
		}
	}
}
