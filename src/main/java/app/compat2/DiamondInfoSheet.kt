/*
 * Shows a non-draggable bottom sheet that lists a product's materials, grouped under headings.
 * onCreateView checks that every required view exists and stores them in binding, which
 * onViewCreated then uses throughout. onViewCreated reads the product, applies theme colors, and
 * widens the card on tablets. It then flattens the product's headings and material groups into one
 * ScreenState list for MaterialInfoAdapter. Clicks on the close button, adapter actions and child
 * fragment results are handed to small dispatcher objects built with this fragment and a case
 * number.
 */
package app.compat2

import app.catalogue.model.CatalogueItem
import app.dispatch.ListenerAdapter
import app.dispatch2.ViewClickHandler
import app.actions2.ActionDispatcher
import app.cart.ui2.MaterialInfoAdapter
import app.catalog.model.ScreenState
import app.util3.ViewUtils as DeviceUtils
import app.util3.ViewUtils
import theme.ThemeColors
import ui.sheet.CardMaterialBinding

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.evravan.jewelflowpro.R

class DiamondInfoSheet : BottomSheetDialogFragment() {

    lateinit var binding: CardMaterialBinding
    var product: CatalogueItem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.sheet_diamond_info, container, false)
        // missingId always holds the ID currently being looked up, so the exception below names
        // the first required view that was not found.
        var missingId = R.id.cv_popup_card
        val cardView = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.cv_popup_card) as CardView?
        if (cardView != null) {
            missingId = R.id.iv_avatar
            val closeButton = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.iv_avatar) as ImageView?
            if (closeButton != null) {
                missingId = R.id.ll_popup_footer
                if ((com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.ll_popup_footer) as LinearLayout?) != null) {
                    missingId = R.id.ll_popup_header
                    val header = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.ll_popup_header) as LinearLayout?
                    if (header != null) {
                        missingId = R.id.rv_slip_items
                        val recycler = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.rv_slip_items) as RecyclerView?
                        if (recycler != null) {
                            missingId = R.id.tv_close_text
                            val title = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_close_text) as TextView?
                            if (title != null) {
                                // The cast requires the layout's root to be a LinearLayout; any
                                // other root throws ClassCastException.
                                val root = view as LinearLayout
                                binding = CardMaterialBinding(root, cardView, closeButton, header, recycler, title)
                                return root
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when one of the lookups above returned null, so onCreateView never
        // returns without setting binding.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        (dialog as BottomSheetDialog).behavior.apply {
            // Dragging and swipe-to-hide are both off, so the sheet can only be dismissed some
            // other way.
            isDraggable = false
            isHideable = false
            skipCollapsed = false
            if (DeviceUtils.getInstance().isTabletCheck(requireActivity())) {
                // peekHeight is in pixels, so 450 is a fixed pixel height on tablets; phones keep
                // the behavior's default.
                peekHeight = 450
            }
        }

        // Saved state is used only when it holds a "product" key; otherwise arguments are used. If
        // both are null, product stays null and the list ends up empty.
        val bundle = savedInstanceState?.takeIf { it.containsKey("product") } ?: arguments
        bundle?.let {
            // API 33 and later use the typed getParcelable overload; older versions use the
            // untyped one, which was deprecated in API 33.
            product = if (android.os.Build.VERSION.SDK_INT >= 33) it.getParcelable("product", CatalogueItem::class.java) else it.getParcelable<CatalogueItem>("product")
        }

        val bgColor = ThemeColors.getColor("fullscreen_bg_color")
        binding.cardView.setCardBackgroundColor(bgColor)

        val navBarColor = ThemeColors.getColor("nav_bar_bg_color")
        binding.header.setBackgroundColor(navBarColor)

        val navBarForegroundColor = ThemeColors.getColor("nav_bar_foreground_color")
        binding.title.setTextColor(navBarForegroundColor)
        binding.closeButton.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"))

        if (DeviceUtils.getInstance().isTabletCheck(requireActivity())) {
            val card = binding.cardView
            val params = card.layoutParams
            // The card takes 60% of the first value from getScreenSize, truncated: 1600 becomes
            // 960.
            params.width = (ViewUtils.getScreenSize(requireActivity()).first as Number).toDouble().times(0.6).toInt()
            card.layoutParams = params
            card.invalidate()
        }

        binding.closeButton.setOnClickListener(ViewClickHandler(this, 4))

        binding.recycler.apply {
            // Turning off the item animator and nested scrolling makes the list scroll with the
            // sheet instead of on its own.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = null
            isNestedScrollingEnabled = false
        }

        // Each title is followed by the materials of its group
        val data = ArrayList<ScreenState>()
        // For headings ["18K", "14K"] and groups [[a, b], [c]], the list becomes [18K, a, b, 14K,
        // c]. materialGroups needs an entry for every heading index, because get(index) throws
        // when out of range, and each heading must be a String.
        product?.materialKarats?.forEachIndexed { index, message ->
            data.add(ScreenState.ScreenMessage(message as String))
            product?.materialGroups?.get(index)?.let { variants ->
                variants.forEach { item ->
                    data.add(ScreenState.ScreenContent(item, product?.materialPosition ?: arrayListOf()))
                }
            }
        }

        binding.recycler.adapter = MaterialInfoAdapter(data, ActionDispatcher(this, 1))

        // The listener is tied to the view lifecycle: results under "diamondSelectionDialog" from
        // child fragments arrive only while the view is at least started, and the listener is
        // removed when the view is destroyed.
        childFragmentManager.setFragmentResultListener("diamondSelectionDialog", viewLifecycleOwner, ListenerAdapter(this, 8))
    }
}
