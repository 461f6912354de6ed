package app.design

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import app.matrix.coroutines.RemoveFromLanlaNex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.recyclerview.widget.GridLayoutManager
import app.catalogue.model.CatalogueItem
import app.catalogue.model.MatrixParams
import app.matrix.coroutines.MatrixViewModel
import app.matrix2.MatrixAdapter
import app.actions.ActionLambda
import app.order.listeners.CallbackDispatcher
import app.util3.ViewUtils
import app.util3.AppSession
import app.util3.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity
import ui.binding.MatrixBinding

/**
 * One grid of products for the MatrixActivity that holds it. Pages of MatrixActivity.PAGE_SIZE
 * products are loaded as the user scrolls, or one page at a time in pagination mode.
 */
class MatrixFragment : Fragment() {

    val viewModel: MatrixViewModel by activityViewModels()
    lateinit var binding: MatrixBinding
    @JvmField var adapter: MatrixAdapter? = null
    var layoutManager: GridLayoutManager? = null
    lateinit var matrixParams: MatrixParams
    val totalCount: Int get() = matrixParams.matrixCount.toIntOrNull() ?: 0
    var previewItem: CatalogueItem? = null
    @JvmField var isPaginationMode = false
    var currentPage = 0
    var loadRequested = false
    var loadBlocked = false
    @JvmField var isRefreshing = false
    @Suppress("UNCHECKED_CAST") val resultDispatcher = DesignResultHandler(this, 1) as (Unit) -> Any?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        matrixParams = (requireActivity() as MatrixActivity).matrixParams
        binding = MatrixBinding.inflate(inflater, container)
        // MatrixViewStyleAdapter's codes: the list tile ("2", "6") and "8", "9" show one product a row, as MatrixAdapter
        // sizes their cells from the grid's whole width; the grid tile ("0", "1") and the large tile ("3", "4", "5") two.
        layoutManager = GridLayoutManager(requireContext(), if (matrixParams.viewStyle in arrayOf("2", "6", "8", "9")) 1 else 2)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.addOnScrollListener(ProductScrollListener(this, binding, 4))
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "Add Product Via" sheet (ActionLambda 9) answers here with result code 5009.
        childFragmentManager.setFragmentResultListener("selectionBsResult", viewLifecycleOwner, CallbackDispatcher(this, 17))
        requestLoad()
    }

    /** Loads the page currentPage unless a load is running or the last one failed. */
    fun requestLoad() {
        if (loadRequested || loadBlocked || currentPage * MatrixActivity.PAGE_SIZE >= maxOf(totalCount, 1)) {
            return
        }
        loadRequested = true
        ViewUtils.setLoading(activity, true)
        viewModel.fetchProducts(matrixParams, currentPage * MatrixActivity.PAGE_SIZE, MatrixActivity.PAGE_SIZE)
            .observe(viewLifecycleOwner, Observer { ProductListHandler(this, 0).invoke(it) })
    }

    /** Pagination mode: the grid shows only the given page. */
    fun refreshPage(page: Int) {
        isPaginationMode = true
        currentPage = page
        loadBlocked = false
        viewModel.products.clear()
        adapter?.notifyDataSetChanged()
        requestLoad()
    }

    fun onSelectionChanged() {
        (requireActivity() as MatrixActivity).setTitleWithCount(
            AppSession.getInstance().selectedProductIdList.size.toString() + " selected")
    }

    fun showEmptyState(message: String) {
        ViewUtils.hide(binding.recyclerView)
        ViewUtils.show(binding.headerBar)
        binding.emptyText.text = message
        // An own catalogue with no products offers to add some.
        if (matrixParams.myCatalogueManageProductMode == "REMOVE_PRODUCT") {
            val add = binding.rootView.findViewById<View>(com.evravan.jewelflowpro.R.id.matrix_add_product)
            ViewUtils.show(add)
            add.setOnClickListener { ActionLambda(this, 9).invoke() }
        }
    }

    /**
     * The "delete" choice of a wishlist product's menu: the product leaves the named wishlists of
     * its master table, and its cell is redrawn.
     */
    fun loadStockForItem(item: CatalogueItem) {
        ViewUtils.setLoading(activity, true)
        liveData { RemoveFromLanlaNex(viewModel, item.masterId, item.designInventory, null).invoke(this) }
            .observe(viewLifecycleOwner, LambdaObserver(DesignStateHandler(this, item, viewModel.products.indexOf(item), 0)))
    }

    /** Observes a LiveData with one of the Function1 result handlers of this package. */
    class LambdaObserver(private val function: Function1<Any?, Any?>) : Observer<Any?> {
        override fun onChanged(value: Any?) {
            function.invoke(value)
        }
    }

    companion object {
        /** Adds the product to the cart or wishlist table cartType with quantity; CartUpdateHandler answers. */
        @JvmStatic
        fun addToCart(fragment: MatrixFragment, cartType: String, item: CatalogueItem, position: Int, quantity: Int) {
            ViewUtils.setLoading(fragment.activity, true)
            val repository = fragment.viewModel.matrixRepository
            val mode = fragment.matrixParams.mode
            liveData {
                emit(withContext(Dispatchers.IO) {
                    repository.addToCartMatrix(cartType, item.designInventory, item.masterId, quantity.toString(), mode)
                })
            }.observe(fragment.viewLifecycleOwner, Observer { CartUpdateHandler(position, cartType, item, fragment).invoke(it) })
        }

        /** Takes the product out of the cart or wishlist table cartType; CartClearHandler answers. */
        @JvmStatic
        fun removeFromCart(position: Int, cartType: String, item: CatalogueItem, fragment: MatrixFragment) {
            ViewUtils.setLoading(fragment.activity, true)
            val repository = fragment.viewModel.matrixRepository
            liveData {
                emit(withContext(Dispatchers.IO) {
                    repository.deleteFromCartWishlistMatrix(cartType, item.masterId, item.designInventory)
                })
            }.observe(fragment.viewLifecycleOwner, Observer { CartClearHandler(position, cartType, item, fragment).invoke(it) })
        }
    }

    fun showMessage(result: Result<*>) {
        val text = when (result) {
            is Result.Success -> result.data as? String ?: result.message.resolve(requireContext())
            is Result.Error -> result.message.resolve(requireContext())
        }
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
    }
}
