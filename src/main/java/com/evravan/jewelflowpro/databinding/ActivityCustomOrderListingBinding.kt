/*
 * Binds the KAM order-list layout by hand: the constructor takes the inflated root and looks up
 * each view once, so callers reach views as properties. The page bar is bound by its own nested
 * class, searching only inside the pagination container. inflate builds the root with no parent,
 * so the caller must set it as the content view or add it to a parent.
 */
package com.evravan.jewelflowpro.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evravan.jewelflowpro.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** Views of the KAM order list (layout activity_custom_order_listing). */
class ActivityCustomOrderListingBinding(val root: LinearLayout) {
    /**
     * llRoot and root are the same object, two names for the layout's top LinearLayout.
     */
    val llRoot: LinearLayout = root
    /**
     * Every lookup runs once, at construction. If an id is missing, findViewById gives null and
     * the non-null Kotlin property throws here, so a broken layout fails when the binding is built
     * rather than at first use.
     */
    val llStatusGroup: LinearLayout = root.findViewById(R.id.ll_status_group)
    val rvStatusGroup: RecyclerView = root.findViewById(R.id.rv_status_group)
    val llTotals: LinearLayout = root.findViewById(R.id.ll_totals)
    val tvSummaryTitle: TextView = root.findViewById(R.id.tv_summary_title)
    val tvTotalOrdersLabel: TextView = root.findViewById(R.id.tv_total_orders_label)
    val tvTotalOrders: TextView = root.findViewById(R.id.tv_total_orders)
    val tvTotalQuantityLabel: TextView = root.findViewById(R.id.tv_total_quantity_label)
    val tvTotalQuantity: TextView = root.findViewById(R.id.tv_total_quantity)
    val tvTotalWeightLabel: TextView = root.findViewById(R.id.tv_total_weight_label)
    val tvTotalWeight: TextView = root.findViewById(R.id.tv_total_weight)
    val viewDividerTop: View = root.findViewById(R.id.view_divider_top)
    val viewDividerBottom: View = root.findViewById(R.id.view_divider_bottom)
    val tvHeader: TextView = root.findViewById(R.id.tv_header)
    val swipeRefresh: SwipeRefreshLayout = root.findViewById(R.id.swipe_refresh)
    val rvPastCustomOrder: RecyclerView = root.findViewById(R.id.rv_past_custom_order)
    val llNoData: LinearLayout = root.findViewById(R.id.ll_no_data)
    val tvNoDataMessage: TextView = root.findViewById(R.id.tv_no_data_message)
    val fab: FloatingActionButton = root.findViewById(R.id.fab)
    val llBottomToolbar: LinearLayout = root.findViewById(R.id.ll_bottom_toolbar)
    val normalActionsLayout: LinearLayout = root.findViewById(R.id.normal_actions_layout)
    val ibAction: ImageButton = root.findViewById(R.id.ib_action)
    /**
     * searchView is typed as ImageButton, so the layout's search_view must be an ImageButton or
     * the cast fails at construction.
     */
    val searchView: ImageButton = root.findViewById(R.id.search_view)
    val filterButton: ImageButton = root.findViewById(R.id.filter_button)
    val selectionCountText: TextView = root.findViewById(R.id.selection_count_text)
    val selectionActionsLayout: LinearLayout = root.findViewById(R.id.selection_actions_layout)
    val selectAllButton: ImageButton = root.findViewById(R.id.select_all_button)
    val ibShareImage: ImageButton = root.findViewById(R.id.ib_share_image)
    val ackButton: ImageButton = root.findViewById(R.id.ack_button)
    val deleteButton: ImageButton = root.findViewById(R.id.delete_button)
    val btnSecondary: Button = root.findViewById(R.id.btn_secondary)
    val btnPrimary: Button = root.findViewById(R.id.btn_primary)
    /**
     * PaginationBar looks up its three children inside this container, not inside root.
     */
    val paginationBar = PaginationBar(root.findViewById(R.id.pagination_container))

    /** The page bar: previous, "Page x of y", next. */
    class PaginationBar(val paginationContainer: LinearLayout) {
        val ivPrevious: ImageView = paginationContainer.findViewById(R.id.iv_previous)
        val tvPageNumber: TextView = paginationContainer.findViewById(R.id.tv_page_number)
        val ivNext: ImageView = paginationContainer.findViewById(R.id.iv_next)
    }

    companion object {
        /**
         * JvmStatic lets Java call inflate as a static method. It inflates with a null parent, so
         * the root tag's layout params wait until the view is placed, and the cast fails if the
         * layout's root is not a LinearLayout.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityCustomOrderListingBinding(
            inflater.inflate(R.layout.activity_custom_order_listing, null, false) as LinearLayout
        )
    }
}
