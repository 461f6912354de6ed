/*
 * Shows a bottom-sheet popup that lists wishlists as checkboxes, so that one product can be put
 * into or taken out of each of them. onCreateView binds the views by id. onViewCreated reads the
 * product from the arguments, themes the views and wires the clicks, then observes the view
 * model's list and hands it to applyItems, which fills the adapter and seeds the ticks from each
 * wishlist's isSelected flag. The adapter's selectedNames collection is the shared state: row
 * taps, the select-all toggle and applyItems all rewrite it, and updateSelectAllText reads it. The
 * primary button sends the ticked and unticked ids, joined with commas, to the repository on the
 * IO dispatcher.
 */
package wishlist.ui

import app.fullscreen2.ProductDismissListener
import app.labelpopup.BaseSheetFragment
import app.picker.CheckboxFilterAdapter
import app.util3.AppSession
import app.util3.DrawableFactory
import app.util3.ViewUtils
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import wishlistmodel.NamedWishlist
import named.wishlist.ui.LanlaNexViewModel
import selection.SelectionMode
import theme.ThemeColors
import ui.binding.StoreListingItemBinding
import app.util3.ViewUtils as ViewExtensions
import com.evravan.jewelflowpro.R

/**
 * Must be shown in a BottomSheetDialog, because onViewCreated casts dialog to that type without a
 * check.
 */
class WishlistPopup : BaseSheetFragment() {
    lateinit var binding: StoreListingItemBinding
    /**
     * Carries selectedId and selectedName for the product, which are set from the arguments before
     * the list is requested or saved.
     */
    val viewModel: LanlaNexViewModel by viewModels()

    /** The view model comes from the host screen's injecting factory, as the screens' own do. */
    override fun getDefaultViewModelProviderFactory(): androidx.lifecycle.ViewModelProvider.Factory =
        requireActivity().defaultViewModelProviderFactory

    /**
     * Reads the RecyclerView's adapter on every access, so it is null until onViewCreated installs
     * one, and it throws if used before onCreateView because binding is lateinit.
     */
    val adapter: CheckboxFilterAdapter?
        get() = binding.recyclerView.adapter as CheckboxFilterAdapter?

    val selectedIds = arrayListOf<String>()
    /**
     * Both lists are rewritten by applyItems when isSelect is true, and selectedIds is then copied
     * into the adapter's ticks.
     */
    val unselectedIds = arrayListOf<String>()

    /**
     * Stays empty when there are no arguments and becomes "ADD" when arguments exist without a
     * "mode" key.
     */
    private var mode: String = ""

    /**
     * Runs from onDismiss, so it fires on every close path, whether the close text or a successful
     * save.
     */
    var dismissListener: ProductDismissListener? = null

    //view init
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment attaches the returned view itself.
        val root = inflater.inflate(R.layout.named_wishlist_popup, container, false)

        // Bind the views; the first id that is missing is reported
        var id = 0
        // Each lookup returns from this labelled block on null and leaves id at the view that was
        // missing; for example, a missing tv_select_all leaves id = R.id.tv_select_all for the
        // exception message. When every view is found, the block returns from onCreateView
        // directly.
        run missing@{
            id = R.id.btn_secondary_action
            val firstButton = com.google.gson.internal.b_2.findViewByIdRecursive(root, id) as Button? ?: return@missing
            id = R.id.btn_primary_action
            val secondButton = com.google.gson.internal.b_2.findViewByIdRecursive(root, id) as Button? ?: return@missing
            id = R.id.cv_popup_card
            val cardView = com.google.gson.internal.b_2.findViewByIdRecursive(root, id) as CardView? ?: return@missing
            id = R.id.ll_popup_body
            // The body and footer layouts are only checked for presence and are not passed into
            // the binding.
            com.google.gson.internal.b_2.findViewByIdRecursive(root, id) as LinearLayout? ?: return@missing
            id = R.id.ll_popup_footer
            com.google.gson.internal.b_2.findViewByIdRecursive(root, id) as LinearLayout? ?: return@missing
            id = R.id.ll_popup_header
            val headerLayout = com.google.gson.internal.b_2.findViewByIdRecursive(root, id) as LinearLayout? ?: return@missing
            id = R.id.pb_loader
            val progressBar = com.google.gson.internal.b_2.findViewByIdRecursive(root, id) as ProgressBar? ?: return@missing
            id = R.id.rv_items
            val recyclerView = com.google.gson.internal.b_2.findViewByIdRecursive(root, id) as RecyclerView? ?: return@missing
            id = R.id.tv_empty_text
            val firstText = com.google.gson.internal.b_2.findViewByIdRecursive(root, id) as TextView? ?: return@missing
            id = R.id.tv_select_all
            val secondText = com.google.gson.internal.b_2.findViewByIdRecursive(root, id) as TextView? ?: return@missing
            id = R.id.tv_popup_title
            val thirdText = com.google.gson.internal.b_2.findViewByIdRecursive(root, id) as TextView? ?: return@missing
            id = R.id.tv_close_text
            val fourthText = com.google.gson.internal.b_2.findViewByIdRecursive(root, id) as TextView? ?: return@missing

            // Argument order must match the binding constructor, and the layout root must be a
            // LinearLayout or the cast throws.
            binding = StoreListingItemBinding(
                root as LinearLayout, firstButton, secondButton, cardView, headerLayout,
                progressBar, recyclerView, firstText, secondText, thirdText, fourthText
            )
            return binding.root
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Transparent
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)

        (dialog as BottomSheetDialog).behavior.apply {
            // With dragging and hiding off, swiping cannot close the sheet, so it is closed
            // through dismiss() instead.
            isDraggable = false
            isHideable = false
            // Tablets get a fixed peek height in pixels, though layoutListener later forces the
            // sheet to expanded anyway.
            if (ViewUtils.getInstance().isTabletCheck(requireActivity())) {
                peekHeight = 600
            }
        }

        // Data
        val args = arguments
        // When arguments are null, the view model keeps whatever ids it already had.
        args?.let {
            viewModel.selectedId = it.getString("productId") ?: ""
            viewModel.selectedName = it.getString("whichMaster") ?: ""
            mode = it.getString("mode") ?: "ADD"
        }

        binding.cardView.setCardBackgroundColor(ThemeColors.getColor("named_wishlist_popup_bg_color"))
        binding.headerLayout.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"))
        binding.titleText.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"))
        binding.closeText.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"))
        binding.selectAllText.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"))
        binding.secondaryButton.background = DrawableFactory.getInstance().createRoundRect(requireContext(), ThemeColors.getColor("btn_primary_color"), 0, 4, 2)
        binding.secondaryButton.setTextColor(ThemeColors.getColor("btn_primary_color"))
        binding.primaryButton.background = DrawableFactory.getInstance().createRoundRect(requireContext(), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_color"), 4, 2)
        binding.primaryButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"))
        // Tints the spinner with the primary button colour so the loader matches the save button.
        binding.progressBar.indeterminateDrawable.setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        binding.emptyText.setTextColor(ThemeColors.getColor("sort_fg_color"))

        if (ViewUtils.getInstance().isTabletCheck(requireActivity())) {
            binding.cardView.layoutParams = binding.cardView.layoutParams.apply {
                // Cards on tablets are 60% of the screen width, so a 1600 px wide screen gives 960
                // px.
                width = (ViewExtensions.screenSize(requireActivity()).first.toDouble() * 0.6).toInt()
            }
            binding.cardView.invalidate()
        }

        //Texts
        binding.titleText.text = AppSession.getInstance().labels["shortlist_label"] ?: "Wishlist"
        // Without a "shortlist_label" this reads "Please add Wishlist".
        binding.emptyText.text = "Please add ${AppSession.getInstance().labels["shortlist_label"] ?: "Wishlist"}"

        // Lists
        updateSelectAllText()

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // With no item animator, notifyItemChanged after a tap redraws the row at once with no
        // change animation.
        binding.recyclerView.itemAnimator = null
        // Starts with a copy of selectedIds, which is still empty here. A tap toggles the row's
        // name in selectedNames, redraws only that position and then refreshes the toggle label.
        binding.recyclerView.adapter = CheckboxFilterAdapter(ArrayList(selectedIds)) { position, name ->
            adapter?.let {
                if (it.selectedNames.contains(name)) {
                    it.selectedNames.remove(name)
                } else {
                    it.selectedNames.add(name)
                }
                it.notifyItemChanged(position)
            }
            updateSelectAllText()
        }.apply {
            this.sortTextColor = ThemeColors.getColor("named_wishlist_popup_fg_color")
            this.filterCheckboxColor = ThemeColors.getColor("named_wishlist_popup_checkbox_color")
            this.hairlineColor = ThemeColors.getColor("named_wishlist_popup_hairline_color")
            notifyDataSetChanged()
        }

        // Expands the sheet on every global layout of the list, so it stays fully open as rows
        // arrive or resize.
        binding.recyclerView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        // Interaction
        ViewExtensions.onClick(binding.closeText) { dismiss() }
        // Secondary: a new wishlist by name; primary: the product goes into the ticked wishlists
        // and out of the others.
        ViewExtensions.onClick(binding.secondaryButton) { app.dispatch.SupplierAction(this, 12).invoke() }
        ViewExtensions.onClick(binding.primaryButton) {
            // The unticked side is every row id that is not ticked; for rows A, B and C with A and
            // C ticked, the request gets "A,C" and "B".
            val checked = adapter?.selectedNames?.toList() ?: emptyList()
            val unchecked = adapter?.items?.map { it.first }?.filterNot { it in checked } ?: emptyList()
            ViewUtils.setLoading(context, true)
            // The liveData builder runs manageProduct on the IO dispatcher, and observing with
            // viewLifecycleOwner drops the result if the view is already gone.
            androidx.lifecycle.liveData(kotlinx.coroutines.Dispatchers.IO) {
                emit(viewModel.repository.manageProduct(viewModel.selectedId, viewModel.selectedName,
                    checked.joinToString(","), unchecked.joinToString(","), SelectionMode.WISHLIST))
            }.observe(viewLifecycleOwner) { result ->
                ViewUtils.setLoading(context, false)
                // Success shows the returned data and closes the popup, while Error shows the
                // message and leaves the popup open to try again.
                when (result) {
                    is app.util3.Result.Success -> { ViewUtils.showMessage(context, 0, result.data); dismiss() }
                    is app.util3.Result.Error -> ViewUtils.showMessage(context, result.message)
                }
            }
        }
        ViewExtensions.onClick(binding.selectAllText) {
            adapter?.let {
                // The button toggles: when the adapter reports isSameSelection, every tick is
                // cleared; otherwise every row id is ticked.
                if (it.isSameSelection()) {
                    it.selectedNames.clear()
                } else {
                    ThemeColors.replaceContents(it.selectedNames, it.items.map { item -> item.first })
                }
                it.notifyDataSetChanged()
            }
            updateSelectAllText()
        }

        // Until the list arrives the spinner shows, and saving and closing stay disabled, so
        // nothing is sent against an empty list.
        ViewExtensions.show(binding.progressBar)
        ViewExtensions.setEnabled(binding.primaryButton, false)
        ViewExtensions.setEnabled(binding.closeText, false)

        // Get Wishlist
        val type = SelectionMode.WISHLIST

        // Each emission hides the loader and calls applyItems with isSelect true, which reseeds
        // the ticks from the server flags and replaces any taps made earlier.
        viewModel.getLanlaNexList(type, viewModel.selectedName).observe(viewLifecycleOwner) { items ->
            ViewExtensions.hide(binding.progressBar)
            ViewExtensions.setEnabled(binding.primaryButton, true)
            ViewExtensions.setEnabled(binding.closeText, true)
            applyItems(items, true)
        }
    }

    //Actions
    fun applyItems(items: List<NamedWishlist>, isSelect: Boolean): StoreListingItemBinding = binding.apply {

        // With isSelect false, selectedIds is kept and only the rows are swapped. For items X
        // (selected) and Y, selectedIds becomes [X] and unselectedIds becomes [Y].
        if (isSelect) {
            ThemeColors.replaceContents(selectedIds, items.filter { it.isSelected }.map { it.id })

            // Uses the just-updated selectedIds, so this step must stay after the line above.
            ThemeColors.replaceContents(unselectedIds, items.filterNot { it.id in selectedIds }.map { it.id })
        }

        adapter?.apply {
            this.items = items.map { it.id to it.name }
            // The adapter's ticks are replaced wholesale by selectedIds, not merged with them.
            ThemeColors.replaceContents(this.selectedNames, selectedIds)
            notifyDataSetChanged()
        }
        updateSelectAllText()

        binding.recyclerView.scrollToPosition(0)
        // An empty list hides the rows and shows the "Please add" text in their place.
        if (items.isEmpty()) {
            ViewExtensions.hide(binding.recyclerView)
            ViewExtensions.show(binding.emptyText)
        } else {
            ViewExtensions.show(binding.recyclerView)
            ViewExtensions.hide(binding.emptyText)
        }
    }

    fun updateSelectAllText() {
        // A null adapter or no rows disables the toggle and resets it to "Select All".
        val hasItems = !adapter?.items.isNullOrEmpty()
        ViewExtensions.setEnabled(binding.selectAllText, hasItems)
        if (hasItems) {
            binding.selectAllText.text = if (adapter?.isSameSelection() == true) "Remove All" else "Select All"
        } else {
            binding.selectAllText.text = "Select All"
        }
    }

    /**
     * Being lazy, the same listener instance is both added in onViewCreated and removed in
     * onDestroy, which removal needs in order to match.
     */
    private val layoutListener by lazy {
        ViewTreeObserver.OnGlobalLayoutListener {
            (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    /** Hands each emitted value to the wrapped callback. */
    class FunctionObserver<T>(private val callback: (T) -> Any?) : Observer<T> {
        override fun onChanged(value: T) {
            callback(value)
        }
    }

    /**
     * super runs first, so the listener fires after the dialog has already closed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        //dismiss callback
        dismissListener?.onDismiss()
    }
}
