/*
 * Shows a paged list of orders for the current user, grouped into status tabs, with totals,
 * search, filters, multi-selection and bulk image sharing. Every load goes through fetchOrders. It
 * posts the current page, page size, selected status, search text and filter parameters. From the
 * JSON reply it rebuilds statusGroups, the totals and orderList, then hands them to
 * updateStatusTabs and updateOrderList, or to showNoData when nothing usable comes back. Status
 * taps and swipe refresh call resetAndReload before fetchOrders, onResume zeroes currentPage
 * itself, and the pagination arrows only move currentPage. Selection state lives in the
 * OrderListAdapter, which is created on the first non-empty reply and then reused.
 */
package com.evravan.jewelflowpro.feature_kam

import app.recycler.OrderListAdapter
import app.recycler.StatusAdapter
import app.dispatch.SwitchCallback
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.ItemRecord
import com.evravan.jewelflowpro.common.models.NamedItem
import com.evravan.jewelflowpro.common.models.SlipDetailsParcel
import com.evravan.jewelflowpro.databinding.ActivityCustomOrderListingBinding
import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew
import api.ApiConfig
import app.util3.AppHelpers
import app.util3.AppSession
import app.util3.DrawableFactory
import core.NumberUtils
import app.util3.ShareImageUtil
import app.util3.SessionManager
import app.util3.ViewUtils
import theme.ThemeColors as ColorResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import app.handlers.RefreshCallback
import app.handlers.SearchInputCallback
import app.handlers.KamOrderListingCallback
import app.handlers.OrderPagingAction
import app.handlers.OrderSelectionAction
import app.handlers.OrderSelectionHandler
import app.handlers.SelectionModeHandler
import app.dispatch.MultiCaseSupplier
import app.dispatch2.DispatchListener
import app.menu.dialog.ForwardingFunction
import app.order.listeners.CallbackDispatcher
import network.ApiClient
import catalogue.adapters.OptionListAdapter
import org.json.JSONObject
import app.ui.dialogs.AlertDialogBuilder
import app.ui.dialogs.LoaderDialog
import app.ui.dialogs.ToastHelper
import app.ui.dialogs.ToolbarHelper
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlin.math.ceil

/**
 * Activity whose views come from the binding inflated in onCreate, so no method that touches
 * binding may run before onCreate.
 */
class KamOrderListing : BaseActivity() {
    val toolbarHolder = lazy { ToolbarHelper() }
    @JvmField var currentBatchIndex = 0
    var pageCount = 0
    @JvmField var totalPages: Int = 0
    /**
     * The initializer object is only run on the first getApiClient call, and its value is then
     * cached for the activity's life.
     */
    private val apiClientLazy = lazy(KamOrderListingCallback(this, 1))
    var currentPage = 0
    /**
     * Rows requested per page, read once at construction from settings, with "10" used when the
     * setting is missing or empty. If the normalized text is not an integer, toInt throws
     * NumberFormatException while the activity is being created.
     */
    private val pageSize = NumberUtils.normalize(
        AppSession.getInstance().settings["Jewelkam_order_listing_row_size"]?.ifEmpty { "10" } ?: "10"
    ).toInt()
    @JvmField val ordersPerPage = 20
    /**
     * Status tabs from the last reply. Each ItemRecord holds the status id in title, the label in
     * subtitle, the is_selected flag in code, the order count in quantity and the badge colors in
     * unit and note.
     */
    private val statusGroups = ArrayList<ItemRecord>()
    /**
     * Holds only the orders of the page most recently loaded, because fetchOrders clears it before
     * parsing every reply.
     */
    val orderList = ArrayList<SlipDetailsParcel>()
    /**
     * Filter key and value pairs. Each pair is sent as an extra request field, and a non-empty
     * list switches the filter icon to its applied form.
     */
    val extraParams = ArrayList<NamedItem>()
    /**
     * Holds a status id, not a label. It stays empty until a reply marks a tab as selected or the
     * user taps one, and it is sent as the status field.
     */
    var selectedStatus:String = ""
    var searchText:String = ""
    @JvmField var isDownloading = false
    @JvmField var pageDialog: AlertDialog? = null
    var selectionState: OrderListAdapter? = null
    @JvmField var pageAdapter: OptionListAdapter? = null
    @JvmField var pendingImages: Any = emptyList<Any>()
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity reaches the started state.
     */
    private val filterLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 9) as ActivityResultCallback<ActivityResult>)

    /**
     * Shows the list and hides the empty view, then pushes the current orderList into the adapter.
     * The adapter and its row callbacks are built only the first time, when selectionState is
     * still null.
     */
    private fun updateOrderList(listing: KamOrderListing, scrollToTop: Boolean) {
        val binding = listing.binding
        val recyclerView = binding.rvPastCustomOrder
        ViewUtils.show(recyclerView)
        ViewUtils.hide(binding.llNoData)
        // Creating the adapter once keeps its selection state across reloads; later calls only
        // refresh its data.
        if (listing.selectionState == null) {
            listing.selectionState = OrderListAdapter(
                ArrayList(),
                listing::onImageClicked,
                ForwardingFunction(1, listing, KamOrderListing::class.java, "onItemClicked", ITEM_CLICK_SIGNATURE, 0, 1),
                OrderSelectionHandler(3, KamOrderListing::class.java, listing, "onItemSelect", "onItemSelect(Ljava/util/List;Lcom/evravan/jewelflowpro/common/models/SlipDetailsParcel;I)V"),
                SelectionModeHandler(1, KamOrderListing::class.java, listing, "onMultiSelectStateChange", "onMultiSelectStateChange(Z)V")
            )
            recyclerView.adapter = listing.selectionState
        }
        listing.selectionState?.let { adapter ->
            ColorResolver.setAll(adapter.orders, listing.orderList)
            adapter.notifyDataSetChanged()
        }
        // Callers pass fetchOrders' setAdapter flag here, so every reload triggered with true
        // jumps back to the first row.
        if (scrollToTop) {
            recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Rebuilds the status tab strip from statusGroups, works out pageCount for the selected status
     * and refreshes the pagination bar. fetchOrders calls it only when statusGroups is non-empty,
     * which the indexing below relies on.
     */
    private fun updateStatusTabs(listing: KamOrderListing) {
        val binding = listing.binding

        val statusContainer = binding.llStatusGroup

        // The tab strip is hidden while the adapter is in selection mode, matching
        // onMultiSelectStateChange.
        val isSelectionModeEnabled = (listing.selectionState?.selectionMode == true)
        ViewUtils.setVisible(statusContainer, !isSelectionModeEnabled)

        val recyclerView = binding.rvStatusGroup
        // The tab adapter is created on the first reply and reused afterwards, so later replies
        // only swap its items.
        val currentAdapter = recyclerView.adapter as StatusAdapter?
        if (currentAdapter == null) {
            recyclerView.adapter = StatusAdapter(ColorResolver.toArrayList(listing.statusGroups), SwitchCallback(listing, 18))
        } else {
            currentAdapter.items = ColorResolver.toArrayList(listing.statusGroups)
            currentAdapter.notifyDataSetChanged()
        }

        // If the stored status id matches no tab, for example while it is still empty, the first
        // tab is used instead.
        var selectedIndex = listing.statusGroups.indexOfFirst { it.title == listing.selectedStatus }
        if (selectedIndex < 0){
            selectedIndex = 0
        }
        recyclerView.scrollToPosition(selectedIndex)

        val selectedStatus = listing.statusGroups[selectedIndex]
        // Pages come from the selected tab's order count. With 25 orders and pageSize 10,
        // ceil(2.5) gives 3 pages; with 10 or 0 orders the result is 1.
        listing.pageCount = if (selectedStatus.quantity > listing.pageSize) {
            ceil(selectedStatus.quantity.toFloat() / listing.pageSize).toInt()
        } else {
            1
        }
        // Writes back the chosen tab's id, so a fallback to tab 0 also becomes the status sent
        // with the next request.
        listing.selectedStatus = selectedStatus.title
        listing.updatePagination()
    }

    /** A tapped status tab (SwitchCallback 18 hands on its position). */
    fun onStatusSelected(position: Int) {
        // The tab's title holds the status id. resetAndReload returns to page 0 and clears the
        // selection before the new status is fetched.
        selectedStatus = statusGroups[position].title
        resetAndReload()
        fetchOrders(true)
    }

    /**
     * Only swaps visibility; the adapter and its previous rows are kept, so a later non-empty
     * reply reuses them.
     */
    private fun showNoData(listing: KamOrderListing) {
        val binding = listing.binding
        ViewUtils.hide(binding.rvPastCustomOrder)
        ViewUtils.show(binding.llNoData)
    }

    /** A tap on a row's image opens the order's tracking, as a tap on the row does. */
    private fun onImageClicked(order: SlipDetailsParcel) {
        ForwardingFunction(1, this, KamOrderListing::class.java, "onItemClicked", ITEM_CLICK_SIGNATURE, 0, 1).invoke(order)
    }

    private fun onItemClicked(order: SlipDetailsParcel) {
    }

    private fun onItemSelect(
        selectedOrders: List<SlipDetailsParcel>,
        order: SlipDetailsParcel,
        position: Int
    ): ActivityCustomOrderListingBinding = binding

    /**
     * Hides the status tabs while selection mode is on and shows them again when it ends.
     */
    private fun onMultiSelectStateChange(isMultiSelect: Boolean): ActivityCustomOrderListingBinding =
        binding.apply { ViewUtils.setVisible(llStatusGroup, !isMultiSelect) }

    /**
     * Karigar users always get "Order No". Other users get the oms_search_by_placeholder setting,
     * or "Order No" when that setting is missing.
     */
    fun getSearchPlaceholder(): String {
        val defaultText = "Order No"
        val placeholderFromPrefs = AppSession.getInstance().settings["oms_search_by_placeholder"] ?: defaultText

        return if (isKarigarUser()) defaultText else placeholderFromPrefs
    }

    /**
     * A missing or empty userType counts as "16". The check is a case-insensitive match against
     * the user_role_id_for_karigar setting, and it is false when that setting is absent.
     */
    fun isKarigarUser(): Boolean {
        val userType = (AppSession.getInstance().sessionData["userType"] ?: "").ifEmpty { "16" }
        val karigarRole = AppSession.getInstance().settings["user_role_id_for_karigar"]
        return userType.equals(karigarRole, ignoreCase = true)
    }

    /**
     * While selection mode is on and at least one order is selected, back asks for confirmation
     * instead of leaving. Otherwise the default back behaviour runs.
     */
    override fun onBackPressed() {
        if (selectionState?.selectionMode == true && (selectionState?.selectedItems?.size ?: 0) > 0) {
            AlertDialogBuilder.create(this).apply {
                setTitle(getString(R.string.app_name), true)
                setMessage("All selection will be lost", true)
                setPositiveButton(getString(R.string.ok), true)
                setNegativeButton(getString(R.string.cancel), true)
                // Not cancelable, so the dialog can only be closed through its buttons, which are
                // handled by the RefreshCallback listener.
                cancelable = false
                iconType = 4
                setColors(ColorResolver.getColor("btn_primary_color"), ColorResolver.getColor("btn_primary_foreground_color"),
                    ColorResolver.getColor("btn_primary_color"), ColorResolver.getColor("btn_primary_foreground_color"))
                buttonListener = RefreshCallback(this@KamOrderListing)
                show()
            }
        } else {
            super.onBackPressed()
        }
    }
    /**
     * Assigned at the start of onCreate; any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityCustomOrderListingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCustomOrderListingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val titleFromPrefs = AppSession.getInstance().settings["kam_module_title"]
        // Logged-in users get navigation_title_string, or "JewelFLow" when it is missing.
        // Otherwise kam_module_title is used, which may be null.
        val title = if (SessionManager.isLoggedIn()) {
            if (AppHelpers.instance == null) {
                AppHelpers.instance = AppHelpers()
            }
            AppSession.getInstance().settings?.get("navigation_title_string") ?: "JewelFLow"
        } else {
            titleFromPrefs
        }

        toolbarHolder.value.setUpToolbar(this, null, title)

        // Karigar users get different toolbar start and end icons.
        if (isKarigarUser()) {
            toolbarHolder.value.setStartIcon(this, 0)
            toolbarHolder.value.setEndIcon(this, 56)
        }
        // The menu is usually not created yet at this point, so both menu items are still null and
        // these calls change nothing. onCreateOptionsMenu and onResume repeat them.
        updateFilterIcon()
        updateSearchIcon()

        val binding = binding
        binding.llRoot.setBackgroundColor(ColorResolver.getColor("kam_bg_color"))
        binding.llBottomToolbar.setBackgroundColor(ColorResolver.getColor("fsv_bottom_toolbar_bg_color"))
        binding.llStatusGroup.setBackgroundColor(ColorResolver.getColor("cart_group_by_bg_color"))

        binding.tvSummaryTitle.setTextColor(ColorResolver.getColor("kam_cell_title_fg_color"))
        binding.tvNoDataMessage.setTextColor(ColorResolver.getColor("kam_cell_title_fg_color"))
        binding.llTotals.setBackgroundColor(ColorResolver.getColor("cart_group_by_bg_color"))

        binding.tvTotalOrdersLabel.setTextColor(ColorResolver.getColor("kam_cell_title_fg_color"))
        binding.tvTotalOrders.setTextColor(ColorResolver.getColor("kam_cell_title_fg_color"))
        binding.tvTotalQuantityLabel.setTextColor(ColorResolver.getColor("kam_cell_title_fg_color"))
        binding.tvTotalQuantity.setTextColor(ColorResolver.getColor("kam_cell_title_fg_color"))
        binding.tvTotalWeightLabel.setTextColor(ColorResolver.getColor("kam_cell_title_fg_color"))
        binding.tvTotalWeight.setTextColor(ColorResolver.getColor("kam_cell_title_fg_color"))

        binding.viewDividerBottom.setBackgroundColor(ColorResolver.getColor("all_order_cell_hairline_color"))
        binding.viewDividerTop.setBackgroundColor(ColorResolver.getColor("all_order_cell_hairline_color"))

        val fab = binding.fab
        fab.setColorFilter(ColorResolver.getColor("btn_primary_foreground_color"))
        fab.setBackgroundColor(ColorResolver.getColor("btn_primary_color"))

        binding.btnSecondary.setTextColor(ColorResolver.getColor("nav_secondary_bar_button_fg"))
        // DrawableFactory.instance is set up before createRoundedDrawable is used.
        if (DrawableFactory.instance == null) {
            DrawableFactory.instance = DrawableFactory()
        }
        binding.btnSecondary.background = DrawableFactory.createRoundedDrawable(this,
            ColorResolver.getColor("nav_secondary_bar_button_border"),
            ColorResolver.getColor("nav_secondary_bar_button_bg"),
            4, 3)

        binding.btnPrimary.setTextColor(ColorResolver.getColor("btn_primary_foreground_color"))
        if (DrawableFactory.instance == null) {
            DrawableFactory.instance = DrawableFactory()
        }
        binding.btnPrimary.background = DrawableFactory.createRoundedDrawable(this,
            ColorResolver.getColor("btn_primary_color"),
            ColorResolver.getColor("btn_primary_color"),
            4, 3)

        val paginationBinding = binding.paginationBar
        paginationBinding.paginationContainer.setBackgroundColor(ColorResolver.getColor("matrix_toolbar_bg_color"))
        paginationBinding.tvPageNumber.setTextColor(ColorResolver.getColor("matrix_toolbar_fg_color"))
        paginationBinding.ivNext.setColorFilter(ColorResolver.getColor("matrix_toolbar_fg_color"))
        paginationBinding.ivPrevious.setColorFilter(ColorResolver.getColor("matrix_toolbar_fg_color"))

        binding.tvHeader.setBackgroundColor(ColorResolver.getColor("kam_cell_bg_color"))
        binding.tvHeader.setTextColor(ColorResolver.getColor("kam_cell_title_fg_color"))

        val appendFolder = AppSession.getInstance().settings["append_kam_path_folder"]
        // The totals row shows only when append_kam_path_folder is exactly "JewelKam", with case
        // counted. A missing setting hides it.
        ViewUtils.setVisible(binding.llTotals, appendFolder.equals("JewelKam", ignoreCase = false))

        binding.rvPastCustomOrder.setHasFixedSize(true)
        binding.rvPastCustomOrder.layoutManager = LinearLayoutManager(this)

        // The floating button is hidden for karigar users.
        ViewUtils.setVisible(binding.fab, !isKarigarUser())

        ViewUtils.setClickListener(binding.fab) { OrderPagingAction(this, 1).invoke() }
        ViewUtils.setClickListener(binding.ibAction) { KamOrderListingCallback(this, 2).invoke() }
        ViewUtils.setClickListener(binding.btnPrimary) { MultiCaseSupplier(this, 7).invoke() }
        ViewUtils.setClickListener(binding.deleteButton) { OrderSelectionAction(this, 1).invoke() }
        ViewUtils.setClickListener(binding.btnSecondary) { selectionState?.clearSelection() }
        // The refresh indicator is cleared at once, so the swipe control does not stay spinning
        // while the new load runs.
        binding.swipeRefresh.setOnRefreshListener {
            binding.swipeRefresh.isRefreshing = false
            resetAndReload()
            fetchOrders(true)
        }

        val paginationB = binding.paginationBar
        ViewUtils.setClickListener(paginationB.ivPrevious) {
            // Pages are zero-based. Previous stops at 0 and next stops at pageCount - 1, so a tap
            // at either end does nothing.
            if (currentPage > 0) {
                currentPage--
                fetchOrders(true)
            }
        }
        // The bound below matches the alpha test in updatePagination, so a dimmed arrow is also an
        // inactive one.
        ViewUtils.setClickListener(paginationB.ivNext) {
            if (currentPage < pageCount - 1) {
                currentPage++
                fetchOrders(true)
            }
        }
        ViewUtils.setClickListener(paginationB.tvPageNumber) { KamOrderListingCallback(this, 0).invoke() }
        // Until the first status_group response arrives, pageCount is 0. Both pagination arrows
        // therefore stay inactive until then.
        fetchOrders(setAdapter = true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_kam, menu)
        val fgColor = ColorResolver.getColor("nav_bar_foreground_color")
        // Tints every menu icon with the navigation bar foreground color.
        for (i in 0 until menu.size()) {
            if (menu.getItem(i).icon != null) {
                menu.getItem(i).icon?.setColorFilter(fgColor, PorterDuff.Mode.SRC_ATOP)
            }
        }
        val userType = (AppSession.getInstance().sessionData["userType"] ?: "").ifEmpty { "16" }
        // filterMenuItem is only assigned and shown for userType "14" or "1". For any other type
        // it stays null, so updateFilterIcon leaves the filter item alone.
        if (userType == "14" || userType == "1") {
            filterMenuItem = menu.findItem(R.id.filter)
            filterMenuItem?.isVisible = true
            updateFilterIcon()
        }
        searchMenuItem = menu.findItem(R.id.search)
        updateSearchIcon()
        // The account entry is shown only to karigar users.
        menu.findItem(R.id.account).isVisible = isKarigarUser()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.filter -> {
                // A copy of extraParams goes to KamFilterActivity under "filterParams", so the
                // filter screen gets the current filters as its starting state.
                val paramsToPass = ColorResolver.toArrayList(extraParams)
                filterLauncher.launch(
                    Intent(this, KamFilterActivity::class.java).putParcelableArrayListExtra(
                        "filterParams",
                        paramsToPass)
                )
            }

            R.id.search -> {
                val placeholder = getSearchPlaceholder().uppercase(Locale.ROOT)
                AlertDialogBuilder.create(this).apply {
                    setTitle("SEARCH BY $placeholder", true)
                    setMessage("", false)
                    setPositiveButton(getString(R.string.submit), true)
                    // The clear button is enabled only when a search is already active. The input
                    // is prefilled with the current searchText.
                    setNegativeButton(getString(R.string.clear), searchText.isNotEmpty())
                    hasInput = true
                    cancelable = false
                    setInput("Enter ${getSearchPlaceholder()}", searchText)
                    iconType = 5
                    setColors(ColorResolver.getColor("btn_primary_color"), ColorResolver.getColor("btn_primary_foreground_color"),
                        ColorResolver.getColor("btn_primary_color"), ColorResolver.getColor("btn_primary_foreground_color"))
                    inputListener = SearchInputCallback(this@KamOrderListing)
                    show()
                }
            }

            R.id.account -> {
                val intent = Intent(this, MyAccountActivityNew::class.java)
                intent.putExtra("from", "kam")
                startActivity(intent)
            }
        }
        // The super result is returned even for items handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        updateFilterIcon()
        updateSearchIcon()
        // Other screens set these session flags to ask for a reload. Both are reset before
        // fetching so a later resume does not reload again. The selected status, search and
        // filters are kept.
        if (AppSession.getInstance().orderListDirty || AppSession.getInstance().reloadOrders) {
            orderList.clear()
            AppSession.getInstance().orderListDirty = false
            AppSession.getInstance().reloadOrders = false
            currentPage = 0
            fetchOrders(true)
        }
    }

    /**
     * Only resets state, and does not fetch; each caller follows it with fetchOrders. The
     * pagination label is refreshed at once with currentPage 0 and the old pageCount.
     */
    fun resetAndReload() {
        currentPage = 0
        orderList.clear()
        selectionState?.clearSelection()
        updatePagination()
    }

    /**
     * Posts the listing request for the current page and rebuilds tabs, totals and rows from the
     * reply. Its setAdapter flag is passed on to updateOrderList as the scroll-to-top switch.
     */
    fun fetchOrders(setAdapter: Boolean) {
        // The path folder comes from append_kam_path_folder, the same setting that decides whether
        // the totals row is shown.
        val url = "${getApiClient().baseUrl}online_api/v3/${AppSession.getInstance().settings["append_kam_path_folder"]}/kam_order_list"

        // Filter pairs are put last into the HashMap, so a filter whose key equals a fixed field
        // such as status replaces that field's value.
        val params = HashMap<String, String>().apply {
            put("client_master_id", SessionManager.getSetting("client_id"))
            put("user_id", SessionManager.getSetting("user_id"))
            put("order_no", searchText)
            put("status", selectedStatus)
            put("sort", "0")
            put("is_karigar", if (isKarigarUser()) "yes" else "no")
            // Page numbers sent are zero-based, matching currentPage.
            put("page", currentPage.toString())
            put("page_size", pageSize.toString())

            // Applied filter parameters are sent as extra request fields.
            extraParams.forEach { item ->
                put(item.key, item.value)
            }
        }

        // Both the success and the error path end in a view update, so the list or the empty view
        // always reflects the last reply.
        ApiClient.postWithLoading(this, url, params, 2, true, "kam order list", "Kam/kam_order_list",
            object : ApiClient.RequestCallback {
                override fun onSuccess(response: String) {
                    try {
                        val responseJson = JSONObject(response)
                        // The server's error text becomes the empty-view message. Parsing still
                        // continues, so the list is shown if order_list has rows.
                        if (responseJson.has("error")){
                            binding.tvNoDataMessage.text = responseJson.getString("error")
                        }
                        // Tabs are rebuilt only when the reply carries status_group; otherwise the
                        // previous tabs and pageCount stay as they are.
                        if (responseJson.has("status_group")) {
                            statusGroups.clear()
                            val statusArray = responseJson.getJSONArray("status_group")
                            for (i in 0 until statusArray.length()) {
                                val statusJson = responseJson.getJSONArray("status_group").getJSONObject(i)
                                val status = ItemRecord()
                                status.title = statusJson.getString("id")
                                status.subtitle = statusJson.getString("order_status")
                                status.code = statusJson.getString("is_selected")
                                // A tab flagged "1" becomes the selected status. If several are
                                // flagged, the last one wins.
                                if (status.code == "1") {
                                    selectedStatus = statusJson.getString("id")
                                }
                                // A missing order_count counts as 0, which updateStatusTabs turns
                                // into a single page.
                                status.quantity = if (statusJson.has("order_count")) {
                                    Integer.parseInt(NumberUtils.normalize(statusJson.getString("order_count")))
                                } else {
                                    0
                                }
                                // Badge colors default to the string "0" when the reply leaves
                                // them out.
                                status.unit = if (statusJson.has("order_status_badge_bg_color")) {
                                    statusJson.getString("order_status_badge_bg_color")
                                } else {
                                    "0"
                                }
                                status.note = if (statusJson.has("order_status_badge_fg_color")) {
                                    statusJson.getString("order_status_badge_fg_color")
                                } else {
                                    "0"
                                }
                                statusGroups.add(status)
                            }
                            // An empty status_group array clears the tabs but skips
                            // updateStatusTabs, whose indexing needs at least one tab.
                            if (statusGroups.isNotEmpty()) {
                                updateStatusTabs(this@KamOrderListing)
                            }
                        }
                        val binding = binding
                        // Without a total object, all three totals are reset to zero text, so
                        // stale totals from an earlier page are not left on screen.
                        if (responseJson.has("total")) {
                            val totalJson = responseJson.getJSONObject("total")
                            binding.tvTotalOrders.text = totalJson.optString("total_orders", "0")
                            binding.tvTotalQuantity.text = totalJson.optString("total_quantity", "0")
                            binding.tvTotalWeight.text = totalJson.optString("total_weight", "0.000 - 0.000 gms")
                        } else {
                            binding.tvTotalOrders.text = "0"
                            binding.tvTotalQuantity.text = "0"
                            binding.tvTotalWeight.text = "0.000 - 0.000 gms"
                        }
                        // Cleared before parsing, so the list holds only this page. If parsing
                        // fails part way, it holds the orders read before the failure.
                        orderList.clear()
                        if (responseJson.has("order_list")) {
                            for (j in 0 until responseJson.getJSONArray("order_list").length()) {
                                val orderJson = responseJson.getJSONArray("order_list").getJSONObject(j)
                                val order = SlipDetailsParcel()
                                // getString throws JSONException for any missing required key. The
                                // catch below then shows the empty view for the whole reply.
                                order.id = orderJson.getString("id")
                                order.orderNoPrefix = orderJson.getString("order_no_prefix")
                                order.orderNo = orderJson.getString("order_no")
                                order.orderNoSuffix = orderJson.getString("order_no_suffix")
                                order.catId = orderJson.getString("cat_id")
                                order.catName = if (orderJson.has("cat_name")){
                                    orderJson.getString("cat_name")}else{""}
                                order.orderDate = orderJson.getString("order_date")
                                order.clientDueDate = orderJson.getString("client_due_date")
                                if (orderJson.has("client_due_date_days_left")) {
                                    order.clientDueDateDaysLeft = orderJson.getString("client_due_date_days_left")
                                }
                                order.karigarDueDate = orderJson.getString("karigar_due_date")
                                if (orderJson.has("vendor_company_name")) {
                                    order.vendorCompanyName = orderJson.getString("vendor_company_name")
                                }
                                if (orderJson.has("vendor_id")) {
                                    order.vendorId = orderJson.getString("vendor_id")
                                }
                                order.clientMasterId = orderJson.getString("client_master_id")
                                order.orderStatusId = orderJson.getString("order_status_id")
                                order.karigarStatusId = orderJson.getString("karigar_status_id")
                                order.referenceNo = orderJson.getString("reference_no")
                                order.quantity = orderJson.getString("quantity")
                                order.unitOfMeasurement = orderJson.getString("unit_of_measurement")
                                order.narration = orderJson.getString("narration")
                                order.fromWt = orderJson.getString("from_wt")
                                order.toWt = orderJson.getString("to_wt")
                                order.deviceType = orderJson.getString("device_type")
                                order.isInOrderDefaultStatus = orderJson.getString("is_in_Order_Default_status")
                                order.isInKarigarDefaultStatus = orderJson.getString("is_in_karigar_Default_status")
                                order.orderStatusName = orderJson.getString("order_status_name")
                                order.karigarStatusName = orderJson.getString("karigar_status_name")
                                order.showShareButton = orderJson.getString("show_share_button")
                                order.showDefaultOrder = orderJson.getString("show_default_order")
                                order.userName = if (orderJson.has("user_name")) orderJson.getString("user_name") else ""
                                order.companyName = if (orderJson.has("company_name")) orderJson.getString("company_name") else ""
                                order.placeByWhom = if (orderJson.has("place_by_whom")) orderJson.getString("place_by_whom") else ""
                                order.karigarCompletionDate = if (orderJson.has("karigar_completion_date")) orderJson.getString("karigar_completion_date") else ""
                                order.wtVariationPercentLower = if (orderJson.has("wt_variation_percent_lower")) orderJson.getString("wt_variation_percent_lower") else "0"
                                order.wtVariationPercentUpper = if (orderJson.has("wt_variation_percent_upper")) orderJson.getString("wt_variation_percent_upper") else "0"
                                order.retailerCompanyName = if (orderJson.has("retailer_company_name")) orderJson.getString("retailer_company_name") else ""
                                order.distributorCompanyName = if (orderJson.has("distributor_company_name")) orderJson.getString("distributor_company_name") else ""
                                order.imagePath = if (orderJson.has("image_path")) orderJson.getString("image_path") else ""
                                order.thumbImagePath = if (orderJson.has("thumb_image_path")) orderJson.getString("thumb_image_path") else ""

                                if (orderJson.has("order_status_badge_bg_color")){
                                    order.orderStatusBadgeBgColor = orderJson.getString("order_status_badge_bg_color")
                                }
                                if (orderJson.has("order_status_badge_fg_color")){
                                    order.orderStatusBadgeFgColor = orderJson.getString("order_status_badge_fg_color")
                                }

                                // images, selected_value and status_log must be present as arrays
                                // on every order; if one is missing, the whole reply fails into
                                // the catch.
                                for (i2 in 0 until orderJson.getJSONArray("images").length()) {
                                    order.names.add(orderJson.getJSONArray("images").getString(i2))
                                }

                                for (i3 in 0 until orderJson.getJSONArray("selected_value").length()) {
                                    val valueJson = orderJson.getJSONArray("selected_value").getJSONObject(i3)
                                    order.itemDetails.add(
                                        SlipDetailsParcel.ItemDetail()
                                            .apply {
                                                fieldId = valueJson.getString("field_id")
                                                fieldName = valueJson.getString("field_name")
                                                fieldValue = valueJson.getString("field_value")
                                                shortCode = valueJson.getString("short_code")
                                            })
                                }
                                for (i4 in 0 until orderJson.getJSONArray("status_log").length()) {
                                    val logJson = orderJson.getJSONArray("status_log").getJSONObject(i4)
                                    order.itemSummaries.add(
                                        SlipDetailsParcel.ItemSummary()
                                            .apply {
                                                createdDate = logJson.getString("created_date")
                                                orderStatus = logJson.getString("order_status")
                                                statusId = logJson.getString("status_id")
                                                type = logJson.getString("type")
                                                orderDeclinedReason = logJson.getString("order_declined_reason")
                                            })
                                }
                                // client_details is read only when it is an object with at least
                                // one key; a string value or an empty object leaves the profile
                                // untouched.
                                if (orderJson.has("client_details") && orderJson.get("client_details") !is String) {
                                    val clientJson = orderJson.getJSONObject("client_details")
                                    if (clientJson.length() > 0) {
                                        order.profile.id = clientJson.getString("id")
                                        order.profile.companyName = clientJson.getString("company_name")
                                        order.profile.mobileNo = clientJson.getString("mobile_no")
                                        order.profile.mobileCountryCode = clientJson.getString("mobile_country_code")
                                        order.profile.officialEmailId = clientJson.getString("official_email_id")
                                    }
                                }
                                // vendor_details, when present, must be an object with all seven
                                // keys, or the reply fails.
                                if (orderJson.has("vendor_details")) {
                                    val vendorJson = orderJson.getJSONObject("vendor_details")
                                    order.contact.id = vendorJson.getString("id")
                                    order.contact.vendorCode = vendorJson.getString("vendor_code")
                                    order.contact.vendorCompanyName = vendorJson.getString("vendor_company_name")
                                    order.contact.vendorName = vendorJson.getString("vendor_name")
                                    order.contact.countryCode = vendorJson.getString("country_code")
                                    order.contact.vendorMobileNo = vendorJson.getString("vendor_mobile_no")
                                    order.contact.vendorEmailId = vendorJson.getString("vendor_email_id")
                                }
                                orderList.add(order)
                                // Keep selected entries in sync with the freshly loaded order data.
                                selectionState?.selectedItems?.let { selectedItems ->
                                    var index = -1
                                    // Entries kept in the adapter's selection are swapped for the
                                    // freshly parsed order with the same id. For example, if the
                                    // selection holds ids 7 and 9 and this page has id 9, slot 1
                                    // is replaced and slot 0 keeps its old object.
                                    for (i in 0 until selectedItems.size) {
                                        if (selectedItems[i].id == order.id) {
                                            index = i
                                            break
                                        }
                                    }
                                    if (index >= 0) {
                                        selectionState?.selectedItems?.set(index, order)
                                    }
                                }
                            }
                        }
                        // An empty page shows the empty view instead of the adapter, which keeps
                        // its previous rows hidden.
                        if (orderList.isNotEmpty())
                            this@KamOrderListing.updateOrderList(this@KamOrderListing, setAdapter)
                        else
                            this@KamOrderListing.showNoData(this@KamOrderListing)
                    } catch (e: Exception) {
                        // Any parse failure, including a JSONException from a missing key, ends in
                        // the empty view. statusGroups, orderList and totals keep whatever was
                        // written before the failure.
                        e.printStackTrace()
                        this@KamOrderListing.showNoData(this@KamOrderListing)
                    }
                }

                // A network or server failure shows the empty view and leaves pagination and tabs
                // unchanged.
                override fun onError(error: VolleyError) {
                    this@KamOrderListing.showNoData(this@KamOrderListing)
                }

                override fun onStart() {

                }
            })
    }

    val listingLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {

    }

    private val shareLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), DispatchListener(this, 18) as ActivityResultCallback<ActivityResult>)

    var filterMenuItem: MenuItem? = null
    var searchMenuItem: MenuItem? = null

    /**
     * Builds one share image per triple, up to five at a time, then offers every image that was
     * built in a single multi-item share. The selection is cleared once the work is done.
     */
    fun generateOrderImageInBulk(
        orderImageInfos: List<Triple<String, String, String>>
    ) {
        LoaderDialog.getInstance().showLoadingWithMessage(this, getString(R.string.generate_order_image_Dialog_name))

        // Runs on the IO dispatcher inside lifecycleScope, so the work is cancelled if the
        // activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            // At most five images are generated at the same time.
            val semaphore = Semaphore(5)
            // Each triple's three strings are passed in order to buildAttachmentImage. awaitAll
            // returns results in input order, whatever order they finish in.
            val generatedImageList = orderImageInfos.map { orderImageInfo ->
                async {
                    semaphore.withPermit {
                        ShareImageUtil.buildAttachmentImage(
                            this@KamOrderListing,
                            orderImageInfo.first,
                            orderImageInfo.second,
                            orderImageInfo.third
                        )
                    }
                }
            }.awaitAll()

            // Results that came back null are dropped, so one failed image does not block sharing
            // the rest.
            val uris = ColorResolver.toArrayList(generatedImageList.filterNotNull())

            // Views, dialogs and launchers are touched only after switching back to the main
            // thread.
            withContext(Dispatchers.Main) {
                // The selection is cleared whether or not any image was built.
                selectionState?.clearSelection()

                LoaderDialog.getInstance().dismiss(this@KamOrderListing)

                // When every build returned null, a toast is shown instead of the share sheet.
                if (uris.isNotEmpty()) {

                    val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                        type = "image/*"
                        putExtra(Intent.EXTRA_STREAM, uris)
                    }

                    val chooserIntent = Intent.createChooser(shareIntent, "Share Image")

                    // The chooser goes through shareLauncher, whose result is handled by the
                    // DispatchListener registered with it.
                    shareLauncher.launch(chooserIntent)
                } else {
                    ToastHelper.show(this@KamOrderListing, 1, getString(R.string.no_image_found_to_share))
                }
            }
        }
    }

    /**
     * Casts the lazily created value to ApiConfig on each call; fetchOrders uses its baseUrl to
     * build the request URL.
     */
    fun getApiClient(): ApiConfig {
        return apiClientLazy.value as ApiConfig
    }

    /**
     * Does nothing until filterMenuItem is assigned in onCreateOptionsMenu. It then shows
     * filter_applied whenever extraParams is non-empty, tinted like the other menu icons.
     */
    fun updateFilterIcon() {
        filterMenuItem?.let { item ->
            val resId = if (extraParams.isEmpty()) {
                R.drawable.filter
            } else {
                R.drawable.filter_applied
            }
            val drawable = ContextCompat.getDrawable(this, resId)
            item.icon = drawable
            item.icon?.setColorFilter(ColorResolver.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * Refreshes the page label and arrow state from currentPage and pageCount; it is called after
     * either value changes.
     */
    fun updatePagination() {
        val paginationBinding = binding.paginationBar
        // The label counts down from pageCount. With pageCount 5, currentPage 0 shows "Page 5 of
        // 5" and currentPage 4 shows "Page 1 of 5".
        paginationBinding.tvPageNumber.text = "Page ${pageCount - currentPage} of $pageCount"
        // Arrows are dimmed to 0.4 at either end, using the same bounds as the click handlers in
        // onCreate.
        paginationBinding.ivNext.alpha = if (currentPage < pageCount - 1) 1.0f else 0.4f
        paginationBinding.ivPrevious.alpha = if (currentPage > 0) 1.0f else 0.4f
        // The page label's visibility follows pageCount > 1, so a single page, or no status reply
        // yet, leaves it off.
        ViewUtils.toggleVisibility(paginationBinding.tvPageNumber, pageCount > 1)
    }

    /**
     * Returns the updated search item, or null while the menu has not been created yet. The icon
     * shows search_filter_applied whenever searchText is non-empty.
     */
    fun updateSearchIcon(): MenuItem? {
        searchMenuItem?.let { item ->
            val resId = if (searchText.isEmpty()) {
                R.drawable.search
            } else {
                R.drawable.search_filter_applied
            }
            item.icon = ContextCompat.getDrawable(this, resId)
            item.icon?.setColorFilter(
                ColorResolver.getColor("nav_bar_foreground_color"),
                PorterDuff.Mode.SRC_ATOP
            )
            return item
        }
        return null
    }

    /**
     * Holds the static entry point and the method signature string that the row and image click
     * handlers share.
     */
    companion object Starter {
        const val DEFAULT_VALUE: Int = 0
        private const val ITEM_CLICK_SIGNATURE = "onItemClicked(Lcom/evravan/jewelflowpro/common/models/SlipDetailsParcel;)V"

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, KamOrderListing::class.java)
            intent.addFlags(0)
            context.startActivity(intent)
        }
    }
}
