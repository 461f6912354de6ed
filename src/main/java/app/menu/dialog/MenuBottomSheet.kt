/*
 * Shows MenuOption choices in a bottom sheet, either as a list or as an image grid, and reports
 * the chosen one. Builder.build and create pack the title, options, result code and display mode
 * into the fragment arguments; onViewCreated reads them back, sizes the card on tablets, applies
 * theme colours and picks the layout manager and adapter. A choice goes through submitResult,
 * which calls the lambda, posts a "selectionBsResult" fragment result to the parent fragment
 * manager and dismisses. The lambda is held only in memory, so a sheet rebuilt from its arguments
 * keeps the no-op default while the fragment result still arrives.
 */
package app.menu.dialog

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.diamond.ui.SpacingItemDecoration
import app.dispatch.IntentBundleExtras
import listeners.ImageOptionAdapter
import listeners.RadioOptionAdapter
import app.menu.MenuOption
import app.share.ShareIconStyle
import theme.ThemeColors
import app.util3.ViewUtils as DeviceUtils
import app.util3.ViewUtils
import app.util3.getScreenSize
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ui.binding.LabelSheetBinding
import com.evravan.jewelflowpro.R

class MenuBottomSheet : BottomSheetDialogFragment() {

    private var title: String = ""
    private var menuUiMode: ShareIconStyle = ShareIconStyle.TEXT
    /**
     * Only Builder.build replaces this no-op; create never supplies a lambda.
     */
    private var onOptionSelected: (MenuOption) -> Unit = {}
    private var resultCode = -1
    /**
     * Assigned in onCreateView; onViewCreated and its listeners depend on it being set first.
     */
    private lateinit var binding: LabelSheetBinding
    private var options = listOf<MenuOption>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Runs once the sheet is shown and measured. Setting the peek height to the sheet's full
        // height makes the collapsed state show the whole sheet, not just part of it.
        dialog.setOnShowListener {
            val bottomSheet =
                dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.peekHeight = bottomSheet.height
                bottomSheet.requestLayout()
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.layout_option_sheet, container, false)
        // Same pattern as the adapter's lookup: the exception names the first missing view,
        // checked in the order bs_layout, cv_popup_card, icon_close, recycler_view, tv_close_text.
        var missingId = R.id.bs_layout
        val contentLayout = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.bs_layout) as LinearLayout?
        if (contentLayout != null) {
            missingId = R.id.cv_popup_card
            val card = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.cv_popup_card) as CardView?
            if (card != null) {
                missingId = R.id.icon_close
                val sortIcon = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.icon_close) as ImageView?
                if (sortIcon != null) {
                    missingId = R.id.recycler_view
                    val recycler = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.recycler_view) as RecyclerView?
                    if (recycler != null) {
                        missingId = R.id.tv_close_text
                        val titleView = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_close_text) as TextView?
                        if (titleView != null) {
                            val root = view as LinearLayout
                            binding = LabelSheetBinding(root, contentLayout, card, sortIcon, recycler, titleView)
                            return root
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (arguments ?: savedInstanceState)?.let {
            title = it.getString("title", "")

            // A missing key falls back to TEXT, but a stored name that is not a ShareIconStyle
            // constant makes valueOf throw IllegalArgumentException.
            menuUiMode = ShareIconStyle.valueOf(it.getString("menu_ui_mode") ?: "TEXT")

            // On API 33 and above the list comes from IntentBundleExtras.getOptionList. Older
            // versions use the deprecated untyped call on the "option_list" key that Builder
            // writes.
            val extractedList =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) IntentBundleExtras.getOptionList(
                    it
                )
                else @Suppress("DEPRECATION") it.getParcelableArrayList<MenuOption>("option_list")

            options = extractedList ?: emptyList()
            resultCode = it.getInt("result_code", -1)
        }

        // Creates the shared ViewUtils instance on first use so the non-null assertion below
        // holds.
        if (DeviceUtils.instance == null) {
            DeviceUtils.instance = DeviceUtils()
        }
        if (DeviceUtils.instance!!.isTabletCheck(requireActivity())) {
            with(binding.card) {
                val layoutParam = layoutParams
                // The first value of getScreenSize() is scaled by 1.0 in BIG_IMAGE_TEXT mode and
                // by 0.6 otherwise: 1600 becomes 960 in TEXT mode.
                layoutParam.width =
                    (requireActivity().getScreenSize().first.toDouble() * if (menuUiMode == ShareIconStyle.BIG_IMAGE_TEXT) 1.0 else 0.6).toInt()
                layoutParams = layoutParam
                invalidate()
            }
        }

        val titleText = title

        with(binding.title) {
            text = titleText
            setTextColor(ThemeColors.getColor("highlight_color"))
        }

        binding.navBar.setBackgroundColor(ThemeColors.getColor("sort_popup_bg_color"))

        with(binding.icon) {
            setColorFilter(ThemeColors.getColor("sort_fg_color"))
            visibility = View.VISIBLE
        }

        with(binding.list) {
            setHasFixedSize(true)

            when (menuUiMode) {
                ShareIconStyle.BIG_IMAGE_TEXT -> {
                    val context = requireContext()
                    if (DeviceUtils.instance == null) {
                        DeviceUtils.instance = DeviceUtils()
                    }
                    // The grid has 5 columns on tablets and 2 otherwise.
                    layoutManager = GridLayoutManager(
                        context,
                        if (DeviceUtils.instance!!.isTabletCheck(requireActivity())) 5 else 2
                    )

                    // Spacing of 4 dp is converted to pixels before it reaches the decoration.
                    addItemDecoration(
                        SpacingItemDecoration(
                            com.onesignal.common.ViewUtils.dpToPx(4), 2
                        )
                    )

                    // Each tap in the grid goes through submitResult. With clipToPadding off,
                    // items scroll into the added padding instead of being cut at its edge.
                    adapter = ImageOptionAdapter(options, ::submitResult)
                    clipToPadding = false
                    ViewUtils.applyPadding(0, 0, 32, this)

                }

                else -> {
                    layoutManager = LinearLayoutManager(requireContext())
                    // This adapter also receives the mode, because every style except
                    // BIG_IMAGE_TEXT is shown through it.
                    adapter = RadioOptionAdapter(
                        menuUiMode, options, ::submitResult
                    )
                }
            }
        }

        // Closing dismisses without calling the lambda or posting a fragment result, so listeners
        // receive nothing.
        binding.icon.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Order matters: the lambda runs first, then the fragment result is posted, and only then is
     * the sheet dismissed. The result carries resultCode, so a parent that listens on
     * "selectionBsResult" for several sheets can tell them apart.
     */
    internal fun submitResult(option: MenuOption) {
        onOptionSelected.invoke(option)
        parentFragmentManager.setFragmentResult("selectionBsResult", Bundle().apply {
            putParcelable("selected_item", option)
            putInt("result_code", resultCode)
        })
        dismiss()
    }

    object Builder {
        @JvmStatic
        @JvmOverloads
        fun build(
            title: String,
            options: ArrayList<MenuOption>,
            resultCode: Int,
            menuUiMode: ShareIconStyle = ShareIconStyle.TEXT,
            onOptionSelected: (MenuOption) -> Unit = {},
        ): MenuBottomSheet = MenuBottomSheet().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("option_list", ThemeColors.toArrayList(options))
                putInt("result_code", resultCode)
                // The mode is stored by enum name so onViewCreated can restore it with valueOf.
                putString("menu_ui_mode", menuUiMode.name)
                putString("title", title)
            }

            // Set outside the arguments Bundle, so it is lost if the system recreates the
            // fragment.
            this.onOptionSelected = onOptionSelected
        }
    }

    /**
     * create takes no lambda, so sheets built through it report choices only through the fragment
     * result.
     */
    companion object {
        /**
         * Creates a new instance of MenuBottomSheet with the provided values.
         *
         * @param title The title to display at the top of the bottom sheet.
         * @param options A list of MenuOption items to display.
         * @param resultCode A unique identifier for this menu instance, returned in the callback to distinguish results.
         * @param menuUiMode The display mode for menu items (e.g., TEXT or BIG_IMAGE_TEXT).
         *
         * Result keys:
         * - "selected_item": The [MenuOption] selected by the user.
         * - "result_code": The unique resultCode provided in the builder.
         */
        @JvmStatic
        fun create(
            title: String,
            options: ArrayList<MenuOption>,
            resultCode: Int,
            menuUiMode: ShareIconStyle
        ): MenuBottomSheet = Builder.build(title, options, resultCode, menuUiMode)
    }
}
