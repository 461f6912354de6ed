/*
 * Shows a paged product grid for the products that one MatrixParams selects, handed over in the
 * intent by the launch helpers at the end. onCreate builds the views, wires each button to its
 * listener and calls loadMatrixData, which asks the view model for a count. setupMatrixFragment
 * turns that count into a page total and puts a new MatrixFragment in the container. currentPage
 * and totalPages are kept here and moved by the next button. Multi-select state lives in the
 * AppSession singleton and is switched by showSelectModeConfirm and exitMultiSelectMode.
 */
package com.evravan.jewelflowpro.feature_matrix.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalogue.model.MatrixParams
import app.design.MatrixFragment
import app.catalogue.mode.CatalogueMode2
import app.matrix.coroutines.BaseMatrixActivity
import app.matrix.coroutines.CatalogClickListener
import app.matrix.coroutines.FilterClickListener
import app.matrix.coroutines.MatrixButtonClickListener
import app.matrix.coroutines.MatrixStateCallback
import app.matrix.coroutines.MatrixViewModel
import app.matrix2.MatrixViewStyleAdapter
import app.matrix2.SortOptionAdapter
import app.dispatch2.DispatchListener
import app.menu.MenuOption
import app.menu.dialog.MenuBottomSheet
import sheets.MatrixSortSheet
import app.export.DbExportHandler
import app.util3.ViewUtils
import app.util3.AppSession
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.CodedLabel
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The product grid: it counts the products that matrixParams selects, then shows them page by page
 * in a MatrixFragment. Home, categories, filters, search and catalogues open it through the
 * launchers below, which all hand one MatrixParams over in the intent.
 */
class MatrixActivity : BaseMatrixActivity() {

    /**
     * Created lazily by viewModels(), scoped to this activity, so it lasts across configuration
     * changes.
     */
    val viewModel: MatrixViewModel by viewModels()
    /**
     * Set in onCreate, before any method that reads it runs.
     */
    lateinit var matrixParams: MatrixParams
    /**
     * Set only in setupMatrixFragment; the next button and showSelectModeConfirm need it to be set
     * first.
     */
    lateinit var matrixFragment: MatrixFragment
    lateinit var binding: Binding
    /**
     * A zero-based page index; the indicator shows it plus one.
     */
    @JvmField var currentPage = 0
    /**
     * At least 1, even for an empty result, because setupMatrixFragment uses maxOf.
     */
    @JvmField var totalPages = 1
    @JvmField val resultLauncher2: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    val matrixToolbar: View get() = binding.matrixToolbar
    val multiSelectToolbar: View get() = binding.multiSelectToolbar

    /** The views of activity_matrix that the screen and its listeners use. */
    class Binding(@JvmField val root: View) {
        @JvmField val matrixToolbar: View = root.findViewById(R.id.matrix_toolbar)
        @JvmField val multiSelectToolbar: View = root.findViewById(R.id.multi_select_toolbar)
        @JvmField val titleText: TextView = root.findViewById(R.id.matrix_title)
        @JvmField val pageIndicator: TextView = root.findViewById(R.id.page_indicator)
        @JvmField val accessRequestLayout = AccessRequestLayout(root.findViewById(R.id.access_request_layout))
        /**
         * The five paging and filter buttons that setControlsEnabled switches together.
         */
        @JvmField val controls: List<View> = listOf(R.id.btn_prev, R.id.btn_next, R.id.btn_page_picker,
            R.id.btn_view_style, R.id.btn_filter).map { root.findViewById(it) }
    }

    class AccessRequestLayout(@JvmField val root: View) {
        @JvmField val accessRequestButton: Button = root.findViewById(R.id.access_request_button)
    }

    /** Observes a LiveData with one of the Function1 callbacks of app.matrix.coroutines. */
    class FunctionObserver(private val function: Function1<Any?, Any?>) : Observer<Any?> {
        /**
         * Passes every value on to the wrapped function and ignores its return value.
         */
        override fun onChanged(value: Any?) {
            function.invoke(value)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, then set as the whole content view.
        binding = Binding(layoutInflater.inflate(R.layout.activity_matrix, null))
        setContentView(binding.root)
        // Without a "matrixParams" extra, a default MatrixParams is used.
        matrixParams = intent.getParcelableExtra("matrixParams") ?: MatrixParams()
        binding.titleText.text = matrixParams.title
        // Each listener class chooses its action from the integer it is built with, so one class
        // serves several buttons.
        val clicks = mapOf(
            R.id.btn_prev to MatrixButtonClickListener(this, 0),
            R.id.btn_view_style to MatrixButtonClickListener(this, 1),
            R.id.btn_sold_filter to MatrixButtonClickListener(this, 2),
            R.id.btn_back to MatrixButtonClickListener(this, 3),
            R.id.access_request_button to MatrixButtonClickListener(this, 4),
            R.id.btn_cart to MatrixButtonClickListener(this, 5),
            R.id.btn_share_images to CatalogClickListener(this, 0),
            R.id.btn_remove_all to CatalogClickListener(this, 1),
            R.id.btn_select to CatalogClickListener(this, 2),
            R.id.btn_page_picker to FilterClickListener(this, 0),
            R.id.btn_filter to FilterClickListener(this, 1),
            R.id.btn_edit_filter to FilterClickListener(this, 2)
        )
        findViewById<View>(R.id.btn_sort).setOnClickListener { showSortSheet() }
        findViewById<View>(R.id.btn_options).setOnClickListener { showOptionsSheet() }
        // The options sheets answer with their result codes (DispatchListener tag 22).
        supportFragmentManager.setFragmentResultListener("selectionBsResult", this, DispatchListener(this, 22))
        // btn_next is not in this map; its paging check is written out below.
        clicks.forEach { (id, listener) -> findViewById<View>(id).setOnClickListener(listener) }
        findViewById<View>(R.id.btn_next).setOnClickListener {
            // Moves on only while a later page exists: with 3 pages, the index stops at 2.
            if (currentPage + 1 < totalPages) {
                currentPage++
                updatePageIndicator()
                // The existing fragment loads the new page; only the grid content changes.
                matrixFragment.refreshPage(currentPage)
            }
        }
        loadMatrixData()
    }

    /** Counts the products; MatrixStateCallback mode 0 then sets up the fragment. */
    fun loadMatrixData() {
        // The loading state is turned on before the count request starts.
        ViewUtils.setLoading(this, true)
        // Each call observes the LiveData that this fetch returns, for as long as the activity
        // lives.
        viewModel.fetchMatrixCount(matrixParams).observe(this, FunctionObserver(MatrixStateCallback(this, 0)))
    }

    fun reloadMatrix() {
        // The products and page are reset before the count, so nothing from the old grid stays.
        viewModel.products.clear()
        currentPage = 0
        loadMatrixData()
    }

    /** A new fragment for the current params: view style and sort changes rebuild the grid. */
    fun setupMatrixFragment() {
        // A count that is not a number counts as 0.
        val count = matrixParams.matrixCount.toIntOrNull() ?: 0
        // Rounds up: 61 products gives (61 + 29) / 30 = 3 pages, and 0 products gives 0, which
        // becomes 1.
        totalPages = maxOf(1, (count + PAGE_SIZE - 1) / PAGE_SIZE)
        currentPage = 0
        viewModel.products.clear()
        matrixFragment = MatrixFragment()
        // replace drops the old grid fragment from matrix_container, so only one is ever attached
        // there.
        supportFragmentManager.beginTransaction().replace(R.id.matrix_container, matrixFragment).commit()
        // For example, "Rings" with 61 products becomes "Rings (61)".
        setTitleWithCount(matrixParams.title + " (" + count + ")")
        updatePageIndicator()
    }

    fun setTitleWithCount(title: String) {
        binding.titleText.text = title
    }

    fun updatePageIndicator() {
        // For index 0 of 3 pages it shows "1 / 3".
        binding.pageIndicator.text = (currentPage + 1).toString() + " / " + totalPages
    }

    fun setControlsEnabled(enabled: Boolean) {
        binding.controls.forEach { it.isEnabled = enabled }
    }

    /** Shows the cart count of the session on the cart button. */
    fun updateBottomBar() {
        findViewById<TextView>(R.id.btn_cart).text =
            getString(R.string.cart) + " (" + AppSession.getInstance().cartCount + ")"
    }

    fun showSelectModeConfirm() {
        // The "multi_select" flag is kept in the session, where other code can read it.
        AppSession.getInstance().selectedOption = "multi_select"
        ViewUtils.hide(matrixToolbar)
        ViewUtils.show(multiSelectToolbar)
        // Redraws all rows so they show the selection state; nothing happens if the fragment has
        // no adapter.
        matrixFragment.adapter?.notifyDataSetChanged()
    }

    /** The menu's "manage pin": its entries follow matrixParams.isManagePinProduct, set just before. */
    fun updatePinMode() = invalidateOptionsMenu()

    /** The menu's "remove all products": the remove-all button's confirmation. */
    fun confirmRemoveAllProducts() = CatalogClickListener(this, 1).onClick(findViewById(R.id.btn_remove_all))

    fun exitMultiSelectMode() {
        // Clears the mode flag and the picked ids, so getSelectedProductIds then returns an empty
        // string.
        AppSession.getInstance().selectedOption = ""
        AppSession.getInstance().selectedProductIdList.clear()
        ViewUtils.hide(multiSelectToolbar)
        ViewUtils.show(matrixToolbar)
    }

    /** The view-style choices in a bottom sheet; MatrixViewStyleAdapter applies the one tapped. */
    fun showViewStylePopup() {
        val sheet = BottomSheetDialog(this)
        val list = RecyclerView(this)
        // Three tiles per row, one for each style group below.
        list.layoutManager = GridLayoutManager(this, 3)
        val adapter = MatrixViewStyleAdapter()
        // Each tile's label lists the style codes it stands for, as the adapter reads them.
        adapter.items = arrayListOf(CodedLabel("0,1", R.drawable.view_style_grid),
            CodedLabel("2,6", R.drawable.view_style_list), CodedLabel("3,4,5", R.drawable.view_style_large))
        adapter.activity = this
        adapter.sheet = DbExportHandler(this, sheet)
        // The params' current style is marked as selected.
        adapter.selectedValue = matrixParams.viewStyle
        adapter.selectedColorRes = getColor(R.color.colorPrimary)
        list.adapter = adapter
        sheet.setContentView(list)
        sheet.show()
    }

    /** The session's sort options in a bottom sheet; SortOptionAdapter applies the one tapped. */
    fun showSortSheet() {
        val sheet = BottomSheetDialog(this)
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        val adapter = SortOptionAdapter()
        adapter.items = AppSession.getInstance().sortOptions
        // Marks the option whose note equals the current sortKey; when none matches, this is -1.
        adapter.selectedPosition = adapter.items.indexOfFirst { it.note == matrixParams.sortKey }
        adapter.sheet = MatrixSortSheet().also { it.activity = this; it.dialog = sheet }
        list.adapter = adapter
        sheet.setContentView(list)
        sheet.show()
    }

    /** The grid's options: an own catalogue's (4002), else the grid's view options (4001). */
    fun showOptionsSheet() {
        // Both checks must hold: the catalogue mode, and a REMOVE_PRODUCT manage mode, which
        // launchMyCatalogue sets only when createdByMe is true.
        val ownCatalogue = matrixParams.mode == "my_catalogue" && matrixParams.myCatalogueManageProductMode == "REMOVE_PRODUCT"
        val options = if (ownCatalogue) arrayListOf(MenuOption("edit_catalogue", "Edit catalogue"),
            MenuOption("add_product", "Add product"), MenuOption("remove_product", "Remove product"))
        else arrayListOf(MenuOption("view_style", "View style"), MenuOption("select_product", "Select products"),
            MenuOption("share_product_image", "Share product images"), MenuOption("manage_Pin", "Manage pin"))
        MenuBottomSheet.Builder.build("Options", options, if (ownCatalogue) 4002 else 4001)
            .show(supportFragmentManager, "matrixOptionsBS")
    }

    object MatrixLauncher {
        @JvmStatic
        fun launch(context: Context, params: MatrixParams) {
            // The cast picks putExtra's Parcelable overload, which matches the getParcelableExtra
            // in onCreate.
            context.startActivity(Intent(context, MatrixActivity::class.java).putExtra("matrixParams", params as android.os.Parcelable))
        }

        /** The products of one saved catalogue. */
        @JvmStatic
        fun launchMyCatalogue(context: Context, categoryId: String, catalogueId: String, catalogueName: String,
                              productCount: String, whichMaster: String, createdByMe: Boolean, mode: CatalogueMode2) {
            // Its mode "my_catalogue" is the one showOptionsSheet checks.
            val params = MatrixParams()
            params.mode = "my_catalogue"
            params.categoryId = categoryId
            params.catalogueId = catalogueId
            // The same id goes into both catalogue fields.
            params.myCatalogueId = catalogueId
            params.title = catalogueName
            params.matrixCount = productCount
            params.whichMaster = whichMaster
            params.myCatalogueManageProductMode = if (createdByMe) "REMOVE_PRODUCT" else "NONE"
            params.catalogueMode = mode
            launch(context, params)
        }

        /** Products to pick into a catalogue, found by a query such as "all_filter". */
        @JvmStatic
        fun launchCatalogueWithQuery(context: Context, mode: String, categoryId: String, catalogueId: String,
                                     title: String, matrixCount: String?, whichMaster: String, manageMode: String) {
            // This path leaves featuredId, sortKey and viewStyle at their MatrixParams defaults.
            val params = MatrixParams()
            params.mode = mode
            params.categoryId = categoryId
            params.myCatalogueId = catalogueId
            params.title = title
            // The category picker hands on the category's parent id here, which a parsed category lacks.
            matrixCount?.let { params.matrixCount = it }
            params.whichMaster = whichMaster
            params.myCatalogueManageProductMode = manageMode
            launch(context, params)
        }
    }

    object Launcher {
        @JvmStatic
        fun start(context: Context, mode: String, title: String, catalogueId: String, catalogueName: String,
                  productCount: String, whichMaster: String, manageMode: String) =
            MatrixLauncher.launchCatalogueWithQuery(context, mode, "", catalogueId, title.ifEmpty { catalogueName },
                productCount, whichMaster, manageMode)
    }

    companion object {
        /**
         * The product count per page, used only for the page total.
         */
        const val PAGE_SIZE = 30
        @JvmField var ZERO_CODE = 0
        @JvmField var MATRIX_STATE = 0
        @JvmField var initMarker = 0

        /**
         * Same as MatrixLauncher.launchMyCatalogue.
         */
        @JvmStatic
        fun start(context: Context, categoryId: String, catalogueId: String, catalogueName: String,
                  productCount: String, whichMaster: String, createdByMe: Boolean, mode: CatalogueMode2) =
            MatrixLauncher.launchMyCatalogue(context, categoryId, catalogueId, catalogueName, productCount,
                whichMaster, createdByMe, mode)

        /** The products of the session's multi-select, comma separated. */
        @JvmStatic
        fun getSelectedProductIds(): String = AppSession.getInstance().selectedProductIdList.joinToString(",")

        /**
         * Used for collections; the sharing flag is on only for "Yes", in any case, so "yes" is on
         * and "No" or "" are off.
         */
        @JvmStatic
        fun startMatrixForCollection(context: Context, mode: String, categoryId: String, featuredId: String,
                                     title: String, matrixCount: String, filterParams: String, sortOrder: String,
                                     viewStyle: String, sharingImage: String, designType: String) {
            val params = MatrixParams()
            params.mode = mode
            params.categoryId = categoryId
            params.featuredId = featuredId
            params.title = title
            params.matrixCount = matrixCount
            params.sortKey = sortOrder
            params.viewStyle = viewStyle
            params.isSharingImage = sharingImage.equals("Yes", true)
            MatrixLauncher.launch(context, params)
        }

        /**
         * Sends an empty sort key and "No" for sharing, so category grids never start in sharing
         * mode.
         */
        @JvmStatic
        fun startMatrixForCategory(context: Context, mode: String, categoryId: String, featuredId: String,
                                   title: String, matrixCount: String, viewStyle: String, designType: String) =
            startMatrixForCollection(context, mode, categoryId, featuredId, title, matrixCount, "", "",
                viewStyle, "No", designType)

        /**
         * Like launchMyCatalogue, it sets both catalogue id fields, but it keeps the caller's mode
         * and sort order.
         */
        @JvmStatic
        fun startCatalogueMatrix(context: Context, mode: String, categoryId: String, featuredId: String,
                                 catalogueId: String, title: String, matrixCount: String, sortOrder: String,
                                 whichMaster: String) {
            val params = MatrixParams()
            params.mode = mode
            params.categoryId = categoryId
            params.featuredId = featuredId
            params.myCatalogueId = catalogueId
            params.catalogueId = catalogueId
            params.title = title
            params.matrixCount = matrixCount
            params.sortKey = sortOrder
            params.whichMaster = whichMaster
            MatrixLauncher.launch(context, params)
        }

        /**
         * The search text is also the title, and the given map's entries are copied into
         * params.searchMap.
         */
        @JvmStatic
        fun startSearchMatrix(context: Context, query: String, sharingImage: String, searchMap: HashMap<String, String>) {
            val params = MatrixParams()
            params.mode = "product_search_online"
            params.searchQuery = query
            params.title = query
            params.isSharingImage = sharingImage.equals("Yes", true)
            params.searchMap.putAll(searchMap)
            MatrixLauncher.launch(context, params)
        }
    }
}
