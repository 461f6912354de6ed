/*
 * Consumes the result of a product-list load for MatrixFragment and drives the grid from it. With
 * kind 0 it appends each page to the view model's shared list and uses the first item for the
 * title and an account status check. It then either builds the MatrixAdapter on the first load or
 * notifies the existing one, advances the page counter, and sets toolbar and list visibility; an
 * error blocks further loading. Any other kind passes the result straight to the fragment's
 * showMessage.
 */
package app.design

import app.util3.ViewUtils
import android.util.Size
import app.matrix2.MatrixAdapter
import listeners.AlignmentHolder
import app.util3.AppSession
import app.util3.Result
import app.util3.SessionManager
import com.google.gson.internal.b_2
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity
import app.catalogue.model.CatalogueItem

class ProductListHandler(
    private val fragment: MatrixFragment,
    private val kind: Int
) : Function1<Result<List<CatalogueItem>>?, Unit> {
    override fun invoke(result: Result<List<CatalogueItem>>?) {
        val host = fragment
        ViewUtils.setLoading(host.activity, false)
        when (kind) {
            0 -> {
                if (result is Result.Success) {
                    host.viewModel.products.addAll(result.data)
                    // The check is on the accumulated list, so an empty later page still counts as
                    // non-empty; the empty state appears only when nothing has been loaded at all.
                    if (host.viewModel.products.isNotEmpty()) {
                        val item = host.viewModel.products.first()
                        if (host.matrixParams.mode.equals("single_design_inventory", true)) {
                            (host.requireActivity() as MatrixActivity).setTitleWithCount("READY STOCK OF " + item.searchItemCode + " (" + host.totalCount + ")")
                        }

                        if (SessionManager.instance == null) {
                            SessionManager.instance = SessionManager()
                        }
                        val sessionManager = SessionManager.instance!!
                        // When the status check returns false, the adapter is neither created nor
                        // notified and the views stay as they were, though loadRequested is still
                        // cleared below.
                        if (sessionManager.checkAccountStatus(
                                host.requireActivity(),
                                item.userExpired,
                                item.statusPopupText
                            )
                        ) {
                            val currentAdapter = host.adapter
                            if (currentAdapter == null) {
                                try {
                                    // The preview item is inserted at index 0 only on the path
                                    // that builds the adapter, not on later pages.
                                    val preview = host.previewItem
                                    if (preview != null) {
                                        host.viewModel.products.add(0, preview)
                                    }
                                    // Items are sized from the list's measured content area: a
                                    // width of 1080 with 16 padding on each side gives 1048.
                                    // Before layout, the measured size is still 0.
                                    val availableWidth = host.binding.recyclerView.measuredWidth - (host.binding.recyclerView.paddingLeft + host.binding.recyclerView.paddingRight)
                                    val availableHeight = host.binding.recyclerView.measuredHeight - (host.binding.recyclerView.paddingTop + host.binding.recyclerView.paddingBottom)
                                    val availableSize = Size(availableWidth, availableHeight)
    
                                    // The adapter receives the same products list object, so later
                                    // addAll calls show up once notifyDataSetChanged runs.
                                    host.adapter = MatrixAdapter(
                                        host.requireActivity(),
                                        host.viewModel.products,
                                        host.matrixParams.mode,
                                        host.matrixParams.whichMaster,
                                        host.matrixParams.viewStyle,
                                        availableSize,
                                        host.matrixParams.isManagePinProduct,
                                        !host.matrixParams.myCatalogueManageProductMode.equals(
                                            "NONE",
                                            true
                                        ),
                                        AppSession.getInstance().selectedOption.equals(
                                            "multi_select",
                                            true
                                        ),
                                        AppSession.getInstance().selectedProductIdList,
                                        host.matrixParams.selectionMode,
                                        AlignmentHolder(host, 17)
                                    ).also { it.setHasStableIds(true) }
                                    host.binding.recyclerView.adapter = host.adapter
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                currentAdapter.notifyDataSetChanged()
                            }
    
                            // currentPage advances only after a passed status check outside
                            // pagination mode, so a failed check leaves the next request on the
                            // same page.
                            if (!host.isPaginationMode) {
                                host.currentPage++
                            }
    
                            val activity = host.requireActivity() as MatrixActivity
                            // Multi-select swaps the matrix toolbar for the multi-select one,
                            // except while sharing images.
                            if (AppSession.getInstance().selectedOption.equals(
                                    "multi_select",
                                    true
                                ) && !host.matrixParams.isSharingImage
                            ) {
                                ViewUtils.hide(activity.matrixToolbar)
                                ViewUtils.show(activity.multiSelectToolbar)
                            } else {
                                ViewUtils.setVisible(activity.matrixToolbar, !b_2.isSingleDesignInventoryMode(host.matrixParams.mode))
                                ViewUtils.hide(activity.multiSelectToolbar)
                            }
                            ViewUtils.show(host.binding.recyclerView)
                            ViewUtils.hide(host.binding.headerBar)
                        }
                    } else {
                        host.showEmptyState(host.getString(R.string.empty_products_message))
                    }
    
                    // In pagination mode every successful load scrolls back to the first item,
                    // whether or not the list was empty.
                    if (host.isPaginationMode) {
                        host.binding.recyclerView.scrollToPosition(0)
                    }
                    host.loadRequested = false
                } else if (result is Result.Error) {
                    host.loadRequested = false
                    // loadBlocked is set on any error. The empty state replaces the list only in
                    // pagination mode or while currentPage is 0, so an error on a later scroll
                    // page leaves the loaded items visible.
                    host.loadBlocked = true
                    if (host.isPaginationMode || host.currentPage == 0) {
                        host.showEmptyState(result.message.resolve(host.requireContext()))
                    }
                } else {
                    // A null result with kind 0 reaches this branch and throws.
                    throw NoWhenBranchMatchedException()
                }
            }
            else -> {
                // For other kinds the result must be non-null, since !! throws otherwise.
                host.showMessage(result!!)
            }
        }
    }
}
