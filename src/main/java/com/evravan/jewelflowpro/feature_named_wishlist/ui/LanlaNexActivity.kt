/*
 * Shows the user's named wishlists for one selection mode, taken from the "mode" extra, and lets
 * the user open, create and act on them. onCreate wires the adapter, pull-to-refresh, the add
 * button and the listener for the options sheet's result, then calls loadWishlists. Loading and
 * creating both end in showWishlists, which replaces the adapter's list, rebuilds wishlistNames
 * and toggles the empty text. showWishlistOptions keeps the chosen wishlist in selectedWishlist
 * while its sheet is open, and openWishlist hands the id, master and mode to the product grid
 * through MatrixParams.
 */
package com.evravan.jewelflowpro.feature_named_wishlist.ui

import app.dispatch2.DispatchListener
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bottombar.OrderOptionHandler
import app.menu.MenuOption
import app.menu.dialog.MenuBottomSheet
import app.order.listeners.CallbackDispatcher
import app.util3.AppSession
import app.util3.Result
import app.util3.ViewUtils
import app.wishlist.WishlistDialogs
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity
import app.catalogue.model.MatrixParams
import lanlanex.LanlaNexAdapter
import model.WishlistSummary
import named.wishlist.ui.ActivityResultHandler
import named.wishlist.ui.CreateLanlaNexContinuation
import named.wishlist.ui.LanlaNexViewModel
import named.wishlist.ui.WishlistBaseActivity
import selection.SelectionMode
import wishlistmodel.NamedWishlist

/**
 * The named-wishlist screen: lists the user's wishlists, opens one in the product grid, creates
 * new ones, and offers each wishlist's actions (request code 9001) from its edit icon.
 */
class LanlaNexActivity : WishlistBaseActivity() {

    /**
     * Stays WISHLIST when the intent has no "mode" extra; it is settled in onCreate before the
     * adapter is built, because the adapter, loads and creations all take it.
     */
    @JvmField
    var mode: SelectionMode = SelectionMode.WISHLIST

    /** The wishlist whose actions or masters are being chosen in a bottom sheet. */
    @JvmField
    var selectedWishlist: NamedWishlist? = null

    /** Names in the list, so new and renamed wishlists can be checked against them. */
    @JvmField
    val wishlistNames = ArrayList<String>()

    /**
     * Created on first use, after the activity is attached; ViewModelProvider returns the same
     * instance across configuration changes.
     */
    private val lanlaNexViewModel by lazy { ViewModelProvider(this)[LanlaNexViewModel::class.java] }
    private lateinit var adapter: LanlaNexAdapter
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var emptyText: TextView

    companion object {
        @JvmField
        val INITIAL_VALUE = 0
    }

    object Launcher {
        @JvmStatic
        fun start(context: Context, mode: SelectionMode) {
            // The mode travels as its enum name, which onCreate turns back with valueOf.
            context.startActivity(Intent(context, LanlaNexActivity::class.java).putExtra("mode", mode.name))
        }
    }

    /** Hands each emitted value to the wrapped callback. */
    class ObserverWrapper<T>(private val callback: (T) -> Unit) : Observer<T> {
        override fun onChanged(value: T) = callback(value)
    }

    fun getViewModel(): LanlaNexViewModel = lanlaNexViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_named_wishlist)
        // valueOf throws IllegalArgumentException for a name that is not a SelectionMode constant.
        intent.getStringExtra("mode")?.let { mode = SelectionMode.valueOf(it) }
        // Falls back to "Wishlist" when the session's labels have no "shortlist_label".
        createHeader(AppSession.getInstance().labels["shortlist_label"] ?: "Wishlist")

        swipeRefresh = findViewById(R.id.swipeRefresh)
        emptyText = findViewById(R.id.tvNoData)
        val recyclerView = findViewById<RecyclerView>(R.id.rvNamedWishlist)
        adapter = LanlaNexAdapter(mode, ActivityResultHandler(0, this), OrderOptionHandler(this, 1))
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        swipeRefresh.setOnRefreshListener(CallbackDispatcher(this, 0))
        findViewById<Button>(R.id.btnAddWishlist).setOnClickListener {
            // The current names go with the dialog so a new name can be checked against them; a
            // confirmed name comes back to createWishlist.
            WishlistDialogs.showCreateWishlistDialog(this, wishlistNames, ::createWishlist, 0)
        }
        // The options sheet of a wishlist answers here (code 9001).
        supportFragmentManager.setFragmentResultListener("selectionBsResult", this, DispatchListener(this, 27))
        loadWishlists()
    }

    fun loadWishlists() {
        swipeRefresh.isRefreshing = true
        // Each load observes a fresh LiveData; the spinner is switched on here and off by the
        // first emitted list.
        lanlaNexViewModel.getLanlaNexList(mode, "").observe(this) { list ->
            swipeRefresh.isRefreshing = false
            showWishlists(list)
        }
    }

    private fun showWishlists(list: List<NamedWishlist>) {
        // The whole list is replaced, so the adapter redraws every row.
        adapter.wishlists = list
        adapter.notifyDataSetChanged()
        wishlistNames.clear()
        // Keeps the names in step with the rows, e.g. rows "Gold" and "Rings" give wishlistNames
        // ["Gold", "Rings"].
        list.mapTo(wishlistNames) { it.name }
        emptyText.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun createWishlist(name: String) {
        ViewUtils.showLoading(this, true)
        // The loader closes on any result, but the list is redrawn only on Result.Success; a
        // failed creation leaves the old list showing.
        liveData(block = CreateLanlaNexContinuation(lanlaNexViewModel, mode, name, null)).observe(this) { result ->
            ViewUtils.showLoading(this, false)
            if (result is Result.Success) showWishlists(result.data)
        }
    }

    /** Offers the actions of [wishlist]; DispatchListener receives the choice (code 9001). */
    fun showWishlistOptions(wishlist: NamedWishlist) {
        selectedWishlist = wishlist
        val options = arrayListOf(
            MenuOption("rename", "Rename"),
            MenuOption("add_to_cart_all", "Add all to cart"),
            MenuOption("add_to_cart_random", "Add random to cart"),
            MenuOption("empty_wishlist", "Empty"),
            MenuOption("delete_wishlist", "Delete")
        )
        // Inventory selection adds two more actions, giving seven options instead of five.
        if (mode == SelectionMode.INVENTORY_SELECTION) {
            options.add(MenuOption("add_via_category", "Add via category"))
            options.add(MenuOption("complete_wishlist", "Mark as completed"))
        }
        // The sheet is titled with the wishlist's name and answers with request code 9001.
        MenuBottomSheet.Builder.build(wishlist.name, options, 9001).show(supportFragmentManager, "lanlaNexActionBS")
    }

    /** Opens the products of wishlist [id] that lie in the master of [summary]. */
    fun openWishlist(id: String, name: String, summary: WishlistSummary) {
        val params = MatrixParams()
        params.title = name
        params.lanlaNexId = id
        params.whichMaster = summary.whichMaster
        params.mode = "named_wishlist"
        // The grid's selection mode is passed along, so it acts in the same mode as this list.
        params.selectionMode = mode
        MatrixActivity.MatrixLauncher.launch(this, params)
    }
}
