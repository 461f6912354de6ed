/*
 * Lists access requests in two tabs, pending and completed, with a search field, pull-to-refresh
 * and a grid. onCreate builds the StoriesBinding by hand, applies theme colors, adds the tabs,
 * wires the listeners and then calls loadRequests. loadRequests clears the search and fetches
 * through the view model on the IO dispatcher. The result either shows an error text or goes to
 * filterRequests, which fills the view model's filtered list for the selected tab and rebuilds the
 * adapter. targetRequestId, from the launching intent, is used once to scroll to one request.
 */
package com.evravan.jewelflowpro.access_request_approval.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.internal.b_2
import accessrequest.model.AccessRequest
import app.dispatch.ActionHandler
import app.dispatch.ClickActionListener
import app.dispatch.ListenerAdapter
import app.order.listeners.CallbackDispatcher
import app.ui.dialogs.ToolbarHelper
import app.util3.AppSession
import app.util3.DrawableFactory
import app.util3.ViewUtils
import app.view.TabSelectedListenerAdapter
import app.view.TextWatcherAdapter
import dialogs.RemarksDialogFragment
import theme.ThemeColors
import kotlinx.coroutines.Dispatchers
import requestapproval.AccessRequestViewModel
import requestapproval.ListingActivityBase
import requestapproval.RejectReasonHandler
import requestapproval.RequestItemClickAction
import requestapproval.RequestListingHandler
import databinding.SearchBarBinding
import ui.binding.StoriesBinding
import util.AppUtils
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import app.util3.Result
import ui.accessrequests.AccessRequestAdapter as AccessRequestListAdapter
import com.evravan.jewelflowpro.R

// StoriesBinding.container holds the search bar's binding typed Object: its views under the names read here.
private val Any.searchContainer get() = (this as SearchBarBinding).container
/**
 * Each accessor casts its receiver to SearchBarBinding, so reading one on any other object throws
 * ClassCastException at that point.
 */
private val Any.searchEditText get() = (this as SearchBarBinding).searchField
private val Any.searchIcon get() = (this as SearchBarBinding).searchIcon
private val Any.clearButton get() = (this as SearchBarBinding).searchIcon
private val Any.root get() = (this as SearchBarBinding).root

/**
 * binding and toolbar are lateinit and are set only in onCreate, so loadRequests, filterRequests,
 * clearSearch and showMessage throw UninitializedPropertyAccessException if called before it.
 */
class AccessRequestListingActivity : ListingActivityBase() {

    lateinit var binding: StoriesBinding
    lateinit var toolbar: ToolbarHelper
    val viewModel: AccessRequestViewModel by viewModels()
    @JvmField var selectedPosition = RecyclerView.NO_POSITION
    @JvmField var selectedRequest: AccessRequest? = null
    /**
     * An empty string means no target; filterRequests resets the field to empty after its first
     * non-empty list.
     */
    var targetRequestId = ""
    @JvmField var dataHelper: RemarksDialogFragment? = null

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }

    /** Observes a LiveData with one of the request handlers. */
    class FunctionObserver(private val function: functions.Function1<Any?, Any?>) : Observer<Any?> {
        /**
         * Passes each emitted value unchanged to the wrapped function and discards its return
         * value.
         */
        override fun onChanged(value: Any?) {
            function.invoke(value)
        }
    }

    /**
     * Read once while the activity is constructed; a missing label key gives null, and the literal
     * title is used instead.
     */
    val moduleTitle = AppSession.getInstance().labels["access_request_approval_module_title"]
        ?: "Access Request Approval"

    /**
     * The second argument selects the tab only when the layout has no tabs yet, so the first tab
     * added starts selected.
     */
    fun addTab(title: String) {
        binding.tabLayout.addTab(
            binding.tabLayout.newTab().setText(title),
            binding.tabLayout.tabCount == 0
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /** Initialize The View*/
        val view = layoutInflater.inflate(R.layout.activity_access_request_listing, null, false)
        // Same failure as a view binding whose required child view is absent
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        // Each lookup throws a NullPointerException naming the missing resource, and the nullable
        // cast throws ClassCastException if the view has another type.
        val messageView = b_2.findViewByIdRecursive(view, R.id.empty_message_text) as TextView? ?: throw missingView(R.id.empty_message_text)
        val searchView = b_2.findViewByIdRecursive<View>(view, R.id.access_search_bar) ?: throw missingView(R.id.access_search_bar)
        val searchBar = SearchBarBinding.bind(searchView)
        // The inflated root must be a LinearLayout; it fills two slots of the binding, once as
        // root and once where the title text is read later.
        val root = view as LinearLayout
        val recyclerView = b_2.findViewByIdRecursive(view, R.id.access_request_list) as RecyclerView? ?: throw missingView(R.id.access_request_list)
        val swipeRefresh = b_2.findViewByIdRecursive(view, R.id.swipe_refresh_home) as SwipeRefreshLayout? ?: throw missingView(R.id.swipe_refresh_home)
        val tabLayout = b_2.findViewByIdRecursive(view, R.id.access_request_tabs) as TabLayout? ?: throw missingView(R.id.access_request_tabs)
        binding = StoriesBinding(root, messageView, searchBar, root, recyclerView, swipeRefresh, tabLayout)
        setContentView(root)

        /** Retrieve Intent Data */
        intent?.getStringExtra("request_is")?.let {
            targetRequestId = it
        }

        /** Set Up Toolbar */
        toolbar = createHeader(moduleTitle)
        binding.root.setBackgroundColor(ThemeColors.getColor("body_background"))
        val so = binding
        so.container.searchContainer.setBackgroundColor(ThemeColors.getColor("all_order_bg_color"))

        val so2 = binding
        // The shared instance is created if absent before the static call, the same pattern used
        // for ViewUtils below.
        if (DrawableFactory.instance == null) {
            DrawableFactory.instance = DrawableFactory()
        }
        so2.container.searchEditText.background = DrawableFactory.createRoundRect(
            this, ThemeColors.getColor("search_bar_bg_color"),
            ThemeColors.getColor("search_bar_bg_color"), 4, 2
        )
        val so3 = binding
        so3.container.searchEditText.setTextColor(ThemeColors.getColor("search_bar_fg_color"))
        so3.container.searchEditText.setHintTextColor(ThemeColors.getColor("search_bar_fg_color"))
        so3.container.searchIcon.setColorFilter(ThemeColors.getColor("search_bar_fg_color"))
        so3.container.clearButton.setColorFilter(ThemeColors.getColor("search_bar_fg_color"))
        binding.title.setTextColor(ThemeColors.getColor("mycatalogue_cell_button_fg_color"))
        val so5 = binding
        so5.tabLayout.setBackgroundColor(ThemeColors.getColor("mycatalogue_bg_color"))
        val so6 = binding
        so6.tabLayout.setSelectedTabIndicatorColor(ThemeColors.getColor("btn_primary_color"))
        val so7 = binding
        so7.tabLayout.setTabTextColors(
            ThemeColors.getColor("btn_secondary_foreground_color"),
            ThemeColors.getColor("btn_primary_color")
        )

        /** Recycler Setup */
        val so8 = binding
        so8.recyclerView.apply {
            setHasFixedSize(true)
            if (ViewUtils.instance == null) {
                ViewUtils.instance = ViewUtils()
            }
            // Tablets get three columns and other devices one, for example a phone shows one
            // request per row.
            val spanCount = if (ViewUtils.isTabletCheck(this@AccessRequestListingActivity)) 3 else 1
            layoutManager = GridLayoutManager(this@AccessRequestListingActivity, spanCount)
        }

        /** Tabs Setup */
        addTab("Pending")
        addTab("Completed")

        /** Event Listeners */
        val so10 = binding
        so10.container.searchEditText.addTextChangedListener(TextWatcherAdapter(ActionHandler(2, binding, this)))
        val so11 = binding
        so11.container.clearButton.setOnClickListener(ClickActionListener(this, 5))
        val so12 = binding
        so12.tabLayout.addOnTabSelectedListener(TabSelectedListenerAdapter(RequestListingHandler(this, 0)))
        val so13 = binding
        so13.swipeRefresh.setOnRefreshListener(ListenerAdapter(this, 10))

        /** Data Loading */
        loadRequests()

        // FragmentManager keeps this listener tied to the activity's lifecycle and delivers
        // results posted under "BigInputDialog" only while the activity is at least STARTED.
        supportFragmentManager.setFragmentResultListener(
            "BigInputDialog",
            this,
            CallbackDispatcher(this, 5)
        )
    }

    /**
     * Clearing the search first means the fetch ends with filterRequests getting an empty query
     * and showing the whole list for the tab. The swipe spinner is stopped so that only the
     * loading indicator shows.
     */
    fun loadRequests() {
        clearSearch()
        val so2 = binding
        so2.swipeRefresh.isRefreshing = false
        ViewUtils.showLoading(this, true)

        val model = viewModel
        // Each call builds a new LiveData and observer tied to this activity's lifecycle.
        liveData(Dispatchers.IO) { emit(model.fetchRequests()) }.observe(this) { requests ->
            // The answer ends the fetch the loading indicator covers.
            ViewUtils.showLoading(this, false)
            val accessRequestService = binding
            // Everything is hidden first; the error branch and filterRequests then each show their
            // own set of views.
            ViewUtils.hideAll(
                listOf(
                    accessRequestService.container.root, accessRequestService.tabLayout,
                    accessRequestService.recyclerView
                )
            )
            accessRequestService.title.visibility = View.GONE

            // The success value itself is not read; filterRequests works from the view model's
            // request lists.
            if (requests is Result.Error) {
                showMessage(requests.message.resolve(this), true)
                return@observe
            }

            filterRequests(accessRequestService.container.searchEditText.text.toString().trim())
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun filterRequests(query: String): StoriesBinding {
        val sendOrder = binding
        ViewUtils.showAll(
            listOf(
                sendOrder.recyclerView, sendOrder.container.root, sendOrder.tabLayout
            )
        )
        ViewUtils.hide(sendOrder.title)

        // Tab 0 holds the pending requests, any other tab the completed ones
        val model = viewModel
        val visible: ArrayList<AccessRequest>
        // Example: on tab 1 with query "ring", completedRequests is filtered through matchesQuery
        // into a new list, which setAll then applies to filteredCompleted.
        if (viewModel.selectedTab == 0) {
            visible = model.filteredPending
            if (query.isEmpty()) {
                ThemeColors.setAll(visible, model.pendingRequests)
            } else {
                ThemeColors.setAll(
                    visible,
                    model.pendingRequests.filterTo(ArrayList()) { AppUtils.matchesQuery(it, query) }
                )
            }
        } else {
            visible = model.filteredCompleted
            if (query.isEmpty()) {
                ThemeColors.setAll(visible, model.completedRequests)
            } else {
                ThemeColors.setAll(
                    visible,
                    model.completedRequests.filterTo(ArrayList()) { AppUtils.matchesQuery(it, query) }
                )
            }
        }

        // With three matches the title becomes "Access Request Approval (3)" under the default
        // label; with none it is the plain title.
        toolbar.setTitle(
            if (visible.isNotEmpty())
                "$moduleTitle (${visible.size})"
            else moduleTitle
        )

        if (visible.isNotEmpty()) {
            // A fresh adapter is built on every filter, and rows are expanded only on the pending
            // tab.
            sendOrder.recyclerView.adapter = AccessRequestListAdapter(
                accessRequestList = visible,
                expanded = viewModel.selectedTab == 0,
                itemClickListener = RejectReasonHandler(this, 0),
                itemLongClickListener = RequestItemClickAction(this, 0)
            )
            // The id is cleared after the first non-empty list whether or not a match was found,
            // so the scroll happens at most once. An empty list keeps the id for a later call.
            if (targetRequestId.isNotEmpty()) {
                val index = visible.indexOfFirst { it.requestId == targetRequestId }
                if (index >= 0) {
                    binding.recyclerView.scrollToPosition(index)
                }
                targetRequestId = ""
            }
        } else {
            // The header stays visible so the user can still change the tab or the search.
            showMessage("No Data Found", true)
        }
        return sendOrder
    }

    /** Helper Functions */
    fun clearSearch() {
        // setText also fires the text watcher registered in onCreate.
        binding.container.searchEditText.apply {
            setText("")
            clearFocus()
        }
        ViewUtils.hide(binding.container.clearButton)
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(binding.container.searchEditText.windowToken, 0)
    }

    /**
     * showHeader false hides the search bar and tabs and disables pull-to-refresh; both callers in
     * this class pass true.
     */
    fun showMessage(message: String, showHeader: Boolean): StoriesBinding {
        ViewUtils.hide(binding.recyclerView)
        ViewUtils.show(binding.title)
        ViewUtils.show(binding.container.root, showHeader)
        ViewUtils.show(binding.tabLayout, showHeader)
        binding.swipeRefresh.isEnabled = showHeader
        binding.title.text = message
        return binding
    }

}
