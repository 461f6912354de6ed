/*
 * Shows the user's catalogues, quick links, new arrivals, best sellers or PDF catalogues in a
 * paged grid, and offers delete, duplicate, send and PDF page-selection dialogs on them. onCreate
 * builds the view binding by hand, reads the launch mode and category from the intent, themes the
 * views, sets tabs and the bottom bar for the mode, and then calls loadCatalogue. Each request
 * returns LiveData that is observed through FunctionObserver, which hands every value to a handler
 * object holding this activity. Paging state (pageCount, hasMoreItems, isRequestInFlight,
 * searchQuery) and the two item lists are public fields shared with those handlers and adapters.
 * resetList clears that state and starts again from the first page.
 */
package com.evravan.jewelflowpro.feature_catalogue.ui

import app.dispatch.ActionDispatcher
import catalogue.adapters.CatalogueAdapter
import catalogue.adapters.OptionListAdapter
import catalogue.adapters.PdfCatalogueAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.base.BaseActivity
import app.catalogue.adapters.CatalogueCallbacks
import app.catalogue.ActionClickListener
import app.catalogue3.CatalogueActionSheetListener
import app.catalogue3.CatalogueDialogDismissListener
import app.catalogue3.CatalogueEventHandler
import app.catalogue3.CatalogueItemActionHandler
import app.catalogue3.CatalogueItemClickListener
import app.catalogue3.CataloguePushResultHandler
import app.catalogue3.CatalogueSpanSizeLookup
import app.catalogue3.CatalogueSearchEditorListener
import app.catalogue3.CatalogueShareFragmentListener
import app.catalogue3.CatalogueStateHandler
import app.catalogue3.CatalogueTabListener
import app.catalogue3.CatalogueViewModel
import app.catalogue.click.CatalogueClickListener
import com.google.android.material.tabs.TabLayout
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity
import app.util3.AppSession
import app.util3.ViewUtils as DeviceUtils
import app.util3.DrawableFactory
import app.util3.AppUtils
import databinding.SearchBarBinding
import ui.binding.CatalogueListScreenBinding
import app.dispatch.ListenerAdapter
import app.dispatch2.ViewClickHandler
import app.catalogue.mode.CatalogueMode2
import app.image.ImageConfig
import app.catalogue.data.CatalogueItem
import app.catalogue.data.CatalogueItem2
import theme.ThemeColors
import app.util3.ViewUtils
import app.ui.dialogs.AlertDialogBuilder
import app.ui.dialogs.LoaderDialog
import app.ui.dialogs.ToolbarHelper
import kotlin.math.ceil

class CatalogueListActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any other use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: CatalogueListScreenBinding
    /**
     * Created lazily, scoped to this activity, and kept across configuration changes by the
     * viewModels delegate.
     */
    val viewModel: CatalogueViewModel by viewModels()

    // Data
    val catalogues = arrayListOf<CatalogueItem>()
    /**
     * Backs the PDF adapter, while catalogues backs the adapter for every other mode; resetList
     * empties both.
     */
    @JvmField val catalogueItems = arrayListOf<CatalogueItem2>()
    @JvmField var catalogueToOpen: CatalogueItem? = null

    // State
    @JvmField var mode = CatalogueMode2.DEFAULT
    /**
     * Sent only with PDF list requests; "0" is used when the intent carries no catId.
     */
    var categoryId = "0"
    /**
     * Used as the screen title in PDF mode when the pdf_catalogue_based_on config equals
     * "Category".
     */
    var categoryName = ""
    /**
     * Sent with every list request; showNoData keeps the search bar visible only while this is
     * non-empty.
     */
    @JvmField var searchQuery = ""
    /**
     * Copied into each adapter's showAddButton in updateAdapter and set back to false by
     * resetList.
     */
    @JvmField var hasMoreItems = false
    /**
     * loadCatalogue sets this and returns early while it is true, so it has to be cleared once a
     * response is handled, or no further page will ever load.
     */
    @JvmField var isRequestInFlight = false
    /**
     * Sent as the page index string; 0 means the first page, which is the only page that shows the
     * full-screen progress.
     */
    @JvmField var pageCount = 0

    // Dialogs / callbacks
    @JvmField var pageDialog: AlertDialog? = null
    @JvmField var selectedCatalogue: CatalogueItem? = null
    /**
     * Replaced each time showPageSelectionDialog builds its page list.
     */
    var pageAdapter: OptionListAdapter? = null
    @JvmField var pendingCallback: ImageConfig? = null
    /**
     * Set by showPageSelectionDialog to the number of pages the catalogue splits into at pageSize
     * images per page.
     */
    var pageTotal = 0
    @JvmField var selectedPageIndex = 0
    @JvmField var isLoadingMore = false

    companion object {
        /**
         * Read once, when the companion is first initialised, from the
         * my_catalogue_share_image_per_page config with "20" as the default; toInt throws
         * NumberFormatException if the converted text is not a plain integer.
         */
        @JvmField val pageSize: Int =
            AppUtils.toDecimalString(AppSession.getInstance().configMap["my_catalogue_share_image_per_page"] ?: "20").toInt()

        @JvmStatic
        fun launch(context: Context) = Launcher.startActivity(context)

        @JvmStatic
        fun launchWithMode(context: Context, mode: CatalogueMode2) = Launcher.startActivity(context, mode)

        /**
         * createdByMe is false when the item is not newly created and my_catalogue_push_to is not
         * "Matrix" (a missing key counts as not Matrix). Otherwise it is true in DEFAULT mode when
         * allow_mycatalogue is "1", and otherwise true only in QUICK_LINKS mode. Example: isCreate
         * false, push_to "matrix", mode DEFAULT, allow_mycatalogue missing, which is read as "0",
         * so the last branch applies and gives false.
         */
        @JvmStatic
        fun openCatalogueItem(activity: CatalogueListActivity, dto: CatalogueItem, isCreate: Boolean) {
            val createdByMe = if (!isCreate &&
                !AppSession.getInstance().configMap["my_catalogue_push_to"].equals("Matrix", ignoreCase = true)
            ) {
                false
            } else if (activity.mode == CatalogueMode2.DEFAULT &&
                AppSession.getInstance().settings["allow_mycatalogue"].orEmpty().ifEmpty { "0" } == "1"
            ) {
                true
            } else {
                activity.mode == CatalogueMode2.QUICK_LINKS
            }
            MatrixActivity.MatrixLauncher.launchMyCatalogue(
                activity, "", dto.id, dto.name, dto.productCount, dto.catalogueType, createdByMe, activity.mode
            )
        }
    }

    /** Hands each value of a LiveData to one of the catalogue callbacks (Java Function1s). */
    class FunctionObserver(private val function: Function1<Any?, Any?>) : Observer<Any?> {
        /**
         * The value returned by the wrapped function is discarded; only its side effects matter.
         */
        override fun onChanged(value: Any?) {
            function.invoke(value)
        }
    }

    /**
     * The mode travels as the enum constant's name and onCreate turns it back with valueOf. catId
     * and catName are written only when non-null, which lets onCreate's defaults apply.
     */
    object Launcher {
        @JvmStatic @JvmOverloads
        fun startActivity(
            context: Context,
            mode: CatalogueMode2 = CatalogueMode2.DEFAULT,
            catId: String? = null,
            catName: String? = null
        ) {
            val intent = Intent(context, CatalogueListActivity::class.java).apply {
                putExtra("mode", mode.name)
                catId?.let { putExtra("catId", it) }
                catName?.let { putExtra("catName", it) }
            }
            context.startActivity(intent)
        }
    }

    // ── Lifecycle ──────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent, so the root view gets no layout params until setContentView
        // attaches it.
        val view = layoutInflater.inflate(R.layout.search_bar, null, false)

        // Find all views from the layout; the first missing one aborts with its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // findChildViewById returns null for an absent id, and missingView turns that into a
        // NullPointerException whose message names the missing resource.
        val btnAdd = ViewBindings.findChildViewById<Button>(view, R.id.btnAdd) ?: missingView(R.id.btnAdd)
        val hsvQuickFilters = ViewBindings.findChildViewById<TextView>(view, R.id.hsvQuickFilters)
            ?: missingView(R.id.hsvQuickFilters)
        val content = ViewBindings.findChildViewById<View>(view, R.id.content) ?: missingView(R.id.content)
        // The included search bar becomes its own nested binding, so its views are reached through
        // binding.searchBar.
        val searchBar = SearchBarBinding.bind(content)
        val bottomBar = ViewBindings.findChildViewById<LinearLayout>(view, R.id.bottomBar)
            ?: missingView(R.id.bottomBar)
        val llNoData = ViewBindings.findChildViewById<LinearLayout>(view, R.id.llNoData)
            ?: missingView(R.id.llNoData)
        // The inflated root is cast to LinearLayout, and the same view fills both root slots of
        // CatalogueListScreenBinding.
        val rootLayout = view as LinearLayout
        // Looked up only to fail early if the view is absent; the result is not kept.
        ViewBindings.findChildViewById<ImageView>(view, R.id.ivNoData) ?: missingView(R.id.ivNoData)
        val rvCatalogue = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvCatalogue)
            ?: missingView(R.id.rvCatalogue)
        val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.tabLayout)
            ?: missingView(R.id.tabLayout)
        binding = CatalogueListScreenBinding(
            rootLayout, btnAdd, hsvQuickFilters, searchBar, bottomBar, llNoData, rootLayout, rvCatalogue, tabLayout
        )
        // Must follow the binding assignment, because everything below, including loadCatalogue,
        // reads views through binding.
        setContentView(binding.root)
        // Read launch args
        intent?.let {
            if (it.hasExtra("mode")) {
                val modeStr = it.getStringExtra("mode")
                // valueOf throws IllegalArgumentException for text that is not a constant name; a
                // null extra falls back to DEFAULT.
                mode = CatalogueMode2.valueOf(modeStr ?: "DEFAULT")
            }
            // Read on every launch, so a launch without catId always resets the category to "0".
            categoryId = it.getStringExtra("catId") ?: "0"
            categoryName = it.getStringExtra("catName") ?: ""
        }

        // Title based on mode
        val title = when (mode) {
            // This when has no else branch, so a new CatalogueMode2 constant needs a title here
            // before the code compiles.
            CatalogueMode2.QUICK_LINKS -> "Quick Links"
            CatalogueMode2.NEW_ARRIVAL -> "New Arrivals"
            CatalogueMode2.BEST_SELLER -> "Best Seller"
            CatalogueMode2.PDF -> if (
                AppSession.getInstance().configMap["pdf_catalogue_based_on"].equals("Category", ignoreCase = true)
            ) categoryName else getString(R.string.pdf_catalogue)

            // A missing or empty my_catalogue_label falls back to the my_catalogue string
            // resource.
            CatalogueMode2.DEFAULT ->
                (AppSession.getInstance().configMap["my_catalogue_label"] ?: "")
                    .ifEmpty { getString(R.string.my_catalogue) }
        }

        // Toolbar
        ToolbarHelper().apply {
            setup(this@CatalogueListActivity, null, title)
            // Only Quick Links gets the visible "Create" action button; in other modes it is left
            // as ToolbarHelper sets it up.
            if (mode == CatalogueMode2.QUICK_LINKS) {
                actionButton.text = "Create"
                actionButton.setBackgroundResource(R.drawable.bg_nav_button)
                actionButton.background.setTint(ThemeColors.getColor("nav_bar_button_bg"))
                actionButton.setTextColor(ThemeColors.getColor("nav_bar_button_fg"))
                actionButton.setVisibility(View.VISIBLE)
                ViewUtils.setSafeOnClickListener(actionButton, ViewClickHandler(this@CatalogueListActivity, 14))
            }
        }

        // Theme
        binding.rootLayout.setBackgroundColor(ThemeColors.getColor("mycatalogue_bg_color"))
        binding.searchBar.container.setBackgroundColor(ThemeColors.getColor("all_order_bg_color"))

        val inputBg = DrawableFactory.getInstance().createRoundRect(
            this,
            ThemeColors.getColor("all_order_cell_hairline_color"),
            ThemeColors.getColor("all_order_cell_bg_color"),
            4,
            2
        )
        binding.searchBar.searchField.apply {
            background = inputBg
            setTextColor(ThemeColors.getColor("all_order_cell_title_fg_color"))
            setHintTextColor(ThemeColors.getColor("all_order_cell_hairline_color"))
        }
        binding.searchBar.searchIcon.setColorFilter(ThemeColors.getColor("all_order_cell_title_fg_color"))
        binding.tvMessage.setTextColor(ThemeColors.getColor("mycatalogue_cell_button_fg_color"))
        binding.bottomBar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"))
        binding.btnAdd.apply {
            setTextColor(ThemeColors.getColor("btn_primary_foreground_color"))
            background.setTint(ThemeColors.getColor("btn_primary_color"))
        }
        binding.tabLayout.apply {
            setBackgroundColor(ThemeColors.getColor("mycatalogue_bg_color"))
            setSelectedTabIndicatorColor(ThemeColors.getColor("btn_primary_color"))
            setTabTextColors(
                ThemeColors.getColor("btn_secondary_foreground_color"),
                ThemeColors.getColor("btn_primary_color")
            )
        }

        // "Add" button text
        binding.btnAdd.text = "Add"

        // RecyclerView setup
        binding.rvCatalogue.apply {
            setHasFixedSize(true)
            // Tablets get two columns and phones one; the same layout manager is handed to the
            // scroll listener below.
            val span = if (DeviceUtils.getInstance().isTablet(this@CatalogueListActivity)) 2 else 1
            val lm = GridLayoutManager(this@CatalogueListActivity, span)
            layoutManager = lm
            addOnScrollListener(CatalogueSpanSizeLookup(lm, this@CatalogueListActivity))
        }

        // Tabs / bottom bar visibility based on mode
        when (mode) {
            // Tab 0 is "Created By Me" and tab 1 is "All". Their position goes out with each list
            // request, and in other modes no tab exists, so the position sent is -1. The tabs are
            // added before the tab listener is registered, so the automatic selection of the first
            // tab does not trigger it, and the first load comes from the direct loadCatalogue
            // call.
            CatalogueMode2.QUICK_LINKS -> {
                ViewUtils.hide(binding.bottomBar)
                ViewUtils.show(binding.tabLayout)
                addTab("Created By Me")
                addTab("All")
            }

            CatalogueMode2.DEFAULT -> {
                // A missing or empty allow_mycatalogue setting reads as "0", which hides the Add
                // bottom bar.
                val flag = AppSession.getInstance().settings["allow_mycatalogue"].orEmpty().ifEmpty { "0" }
                ViewUtils.setVisible(binding.bottomBar, flag == "1")
            }

            else -> ViewUtils.hide(binding.bottomBar)
        }

        // Load data
        loadCatalogue()
        // Search
        binding.searchBar.searchField.setOnEditorActionListener(CatalogueSearchEditorListener(binding, this@CatalogueListActivity))

        // Search icon
        binding.searchBar.searchIcon.setOnClickListener(CatalogueClickListener(6, binding, this))

        // "Add" button
        binding.btnAdd.setOnClickListener(ActionClickListener(this, 12))

        // Tab selection
        binding.tabLayout.addOnTabSelectedListener(CatalogueTabListener(this@CatalogueListActivity))

        // Fragment result listeners
        supportFragmentManager.setFragmentResultListener(
            "ImageConfigurationBs", this@CatalogueListActivity,
            ListenerAdapter(this@CatalogueListActivity, 24)
        )
        // Registered with this activity as lifecycle owner, so a result for this key is delivered
        // only while the activity is at least started, and the listener is removed when the
        // activity is destroyed.
        supportFragmentManager.setFragmentResultListener(
            "PDFConfigurationCDF", this@CatalogueListActivity,
            CatalogueShareFragmentListener(this@CatalogueListActivity)
        )
        supportFragmentManager.setFragmentResultListener(
            "selectionBsResult", this@CatalogueListActivity,
            CatalogueActionSheetListener(this@CatalogueListActivity)
        )
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before reloading, so each update set elsewhere triggers only one
        // reset. If a request is still in flight, resetList empties the list but its loadCatalogue
        // call returns without fetching.
        if (AppSession.getInstance().catalogueUpdated) {
            AppSession.getInstance().catalogueUpdated = false
            resetList()
        }
    }

    // ── Data Loading ───────────────────────────────────────────────────────────

    fun loadCatalogue() {
        // The guard, together with the flag set next, stops scroll-triggered or repeated calls
        // from sending overlapping requests for the same page.
        if (isRequestInFlight) return
        isRequestInFlight = true

        if (mode == CatalogueMode2.PDF) {
            // Only the first page blocks the screen with a progress indicator; later pages load
            // while the list stays usable.
            if (pageCount == 0) ViewUtils.showProgress(this, true)
            viewModel.fetchPdfCatalogueList(pageCount.toString(), searchQuery, categoryId)
                .observe(this@CatalogueListActivity, FunctionObserver(CatalogueStateHandler(this@CatalogueListActivity, 0)))
        } else {
            if (pageCount == 0) ViewUtils.showProgress(this, true)
            // Non-PDF modes send the mode and the selected tab position instead of the category
            // id; each call adds a new observer bound to this activity's lifecycle.
            viewModel.fetchCatalogueList(mode, pageCount.toString(), searchQuery, binding.tabLayout.selectedTabPosition)
                .observe(this@CatalogueListActivity, FunctionObserver(CatalogueEventHandler(this@CatalogueListActivity, 0)))
        }
    }

    fun fetchPage(dto: CatalogueItem, page: Int, imageConfig: ImageConfig?) {
        // The loader dialog opens before the request and stays up until the handler given the
        // result closes it.
        LoaderDialog.getInstance().showLoadingWithMessage(this@CatalogueListActivity, "Fetching Data")
        // Asks for one page of catalogue images, pageSize at a time, with the chosen image
        // configuration, which may be null.
        viewModel.shareCatalogueImages(dto.id, page, pageSize, imageConfig)
            .observe(this@CatalogueListActivity, FunctionObserver(CatalogueStateHandler(this@CatalogueListActivity, 1)))
    }

    // ── UI Helpers ─────────────────────────────────────────────────────────────

    fun addTab(text: String) {
        val tab = binding.tabLayout.newTab()
        tab.setText(text)
        binding.tabLayout.addTab(tab)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun resetList() {
        // Both lists are cleared whatever the mode, so switching tabs or refreshing never mixes
        // old rows with new ones.
        catalogueItems.clear()
        catalogues.clear()
        hasMoreItems = false
        pageCount = 0
        // The adapter is told about the emptied lists before it is detached. Clearing it to null
        // makes the next updateAdapter build a fresh adapter with the current hasMoreItems.
        binding.rvCatalogue.adapter?.notifyDataSetChanged()
        binding.rvCatalogue.adapter = null
        // Called after pageCount is reset, so the new request is for page 0 and shows the
        // full-screen progress.
        loadCatalogue()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateAdapter() {
        val rv = binding.rvCatalogue
        if (mode == CatalogueMode2.PDF) {
            // The adapter is built only once per list. Later calls pass no list: they only copy
            // hasMoreItems into showAddButton and redraw everything.
            if (rv.adapter == null) {
                rv.adapter = PdfCatalogueAdapter(catalogueItems, hasMoreItems, CatalogueItemActionHandler(this@CatalogueListActivity, 0))
            } else {
                (rv.adapter as PdfCatalogueAdapter?)?.run {
                    showAddButton = hasMoreItems
                    notifyDataSetChanged()
                }
            }
        } else {
            if (rv.adapter == null) {
                rv.adapter = CatalogueAdapter(mode, catalogues, hasMoreItems, CatalogueListHolder(this@CatalogueListActivity))
            } else {
                (rv.adapter as CatalogueAdapter?)?.run {
                    showAddButton = hasMoreItems
                    notifyDataSetChanged()
                }
            }
        }
        // Reverses showNoData, so a later page with results brings the search bar and list back.
        ViewUtils.show(binding.searchBar.root)
        ViewUtils.show(rv)
        ViewUtils.hide(binding.llNoData)
    }

    fun showNoData() {
        // The search bar stays visible when a search returned nothing, so the query can still be
        // changed; with no query there is nothing to search and it is hidden.
        if (searchQuery.isEmpty()) ViewUtils.hide(binding.searchBar.root)
        ViewUtils.hide(binding.rvCatalogue)
        ViewUtils.show(binding.llNoData)
        binding.tvMessage.text = getString(R.string.no_catalogue_found)
    }

    // ── Dialogs ────────────────────────────────────────────────────────────────

    fun showDeleteDialog(catalogue: CatalogueItem) {
        val messageBuilder = StringBuilder()
        // Example: a Quick Link named "Gold" gives the delete-question string, then " Gold Quick
        // Link?".
        messageBuilder.append(getString(R.string.str_delete_question)).append(" ").append(catalogue.name).append(" ")
        if (mode == CatalogueMode2.QUICK_LINKS) {
            messageBuilder.append("Quick Link")
        } else {
            messageBuilder.append("Catalogue")
        }
        messageBuilder.append("?")
        AlertDialogBuilder.create(this@CatalogueListActivity).run {
            setTitle(getString(R.string.warning), true)
            setMessage(messageBuilder.toString(), true)
            setPositiveButton(getString(R.string.delete), true)
            setNegativeButton(getString(R.string.cancel), false)
            showCloseButton = true
            setColors(
                ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color")
            )
            iconType = 4
            buttonListener = object : AlertDialogBuilder.ButtonListener {
                override fun onPositive() {
                    val catalogueId = catalogue.id
                    ViewUtils.showProgress(this@CatalogueListActivity, true)
                    // The mode goes out as its lowercased constant name; QUICK_LINKS, for example,
                    // is sent as "quick_links".
                    viewModel.deleteCatalogue(catalogueId, this@CatalogueListActivity.mode.name.lowercase())
                        .observe(
                            this@CatalogueListActivity,
                            FunctionObserver(CataloguePushResultHandler(this@CatalogueListActivity, 1))
                        )
                }

                override fun onNegative() {
                }
            }
            show()
        }
    }

    fun showDuplicateDialog(catalogue: CatalogueItem) {
        AlertDialogBuilder.create(this@CatalogueListActivity).run {
            setTitle("DUPLICATE MY CATALOGUE", true)
            setMessage("", false)
            setPositiveButton("Submit", true)
            setNegativeButton("", false)
            showCloseButton = true
            setInput("New Catalogue name", "")
            inputType = AlertDialogBuilder.InputType.TEXT
            // The dialog stays open on Submit so CatalogueNameInputListener can show an error in
            // place; that listener dismisses it itself only for a valid name.
            dismissOnButtonClick = false
            setColors(
                ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color")
            )
            iconType = 5
            inputListener = CatalogueNameInputListener(this, this@CatalogueListActivity, catalogue)
            show()
        }
    }

    class CatalogueNameInputListener(
        private val dialog: AlertDialogBuilder,
        private val activity: CatalogueListActivity,
        private val catalogue: CatalogueItem
    ) : AlertDialogBuilder.TextInputListener {

        override fun onNegative(name: String) {}

        override fun onPositive(name: String) {
            // Only an exactly empty name is rejected; a name of spaces passes through to
            // duplicateCatalogue.
            if (name.equals("", ignoreCase = true)) {
                dialog.showError(activity.getString(R.string.enter_name))
            } else {
                // The dialog closes before the progress indicator shows, and the result goes to a
                // CatalogueItemActionHandler holding the activity.
                dialog.dismiss()
                ViewUtils.showProgress(activity, true)
                activity.viewModel.duplicateCatalogue(catalogue.id, name, activity.mode.name.lowercase())
                    .observe(activity, FunctionObserver(CatalogueItemActionHandler(activity, 1)))
            }
        }
    }

    @SuppressLint("InflateParams")
    fun showPageSelectionDialog(catalogue: CatalogueItem, imageConfig: ImageConfig?) {
        val builder = AlertDialog.Builder(this@CatalogueListActivity)
        val view = layoutInflater.inflate(R.layout.pdf_page_selection, null)
        // Back presses and outside touches do not close the dialog; ivClose and the submit
        // listener handle that.
        builder.setCancelable(false)
        builder.setView(view)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        tvTitle.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"))
        tvTitle.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"))

        val rlHeader = view.findViewById<RelativeLayout>(R.id.rlHeader)
        rlHeader.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"))

        val ivClose = view.findViewById<ImageView>(R.id.ivClose)
        ivClose.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"))

        val divider = view.findViewById<View>(R.id.divider)
        divider.setBackgroundColor(ThemeColors.getColor("menu_separator_color"))
        ivClose.setOnClickListener(ViewClickHandler(this, 13))

        val prodTotal = view.findViewById<TextView>(R.id.tvProdTotal)
        val tvPageTotal = view.findViewById<TextView>(R.id.tvPageTotal)
        prodTotal.text = getString(R.string.total_products) + " " + catalogue.productCount
        // Shows pageSize, the number of images per page, not the number of pages.
        tvPageTotal.text = getString(R.string.catalogue_page_total) + " " + pageSize

        val rvPages = view.findViewById<RecyclerView>(R.id.rv)
        rvPages.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        rvPages.layoutManager = layoutManager
        pageDialog = builder.create()
        val pageList = arrayListOf<String>()

        // Pages are the product count divided by pageSize, rounded up. Example: 45 products at 20
        // per page gives 2.25, so 3 entries from "Page No. 1" to "Page No. 3". A count of "0"
        // gives an empty list, and a non-numeric productCount throws NumberFormatException.
        pageTotal = ceil(Integer.parseInt(catalogue.productCount).toFloat() / pageSize).toInt()
        for (i in 1..pageTotal) {
            pageList.add("Page No. $i")
        }
        pageAdapter = OptionListAdapter(pageList)
        rvPages.adapter = pageAdapter

        val btnSubmit = view.findViewById<Button>(R.id.btnSubmit)
        btnSubmit.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"))
        btnSubmit.background.setTint(ThemeColors.getColor("btn_primary_color"))

        // The submit listener receives the catalogue and image configuration, so the chosen page
        // can be fetched for this catalogue.
        btnSubmit.setOnClickListener(CatalogueItemClickListener(this@CatalogueListActivity, catalogue, imageConfig))
        pageDialog?.show()
        // Attached after show, and it still applies to every later dismissal of pageDialog.
        pageDialog?.setOnDismissListener(CatalogueDialogDismissListener(this@CatalogueListActivity))
    }

    fun sendCatalogue(selection: String, catalogue: CatalogueItem) {
        ViewUtils.showProgress(this, true)
        // Sends the catalogue id, the selection string and the catalogue type; the selection is
        // also handed to the result callback.
        viewModel.sendCatalogue(catalogue.id, selection, catalogue.catalogueType)
            .observe(this@CatalogueListActivity, FunctionObserver(CatalogueCallbacks(5, this, selection)))
    }
}
