package app.matrix.coroutines

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.base.PrefsStore
import app.catalogue.model.CatalogueItem
import app.catalogue.model.MatrixParams
import app.matrix.repository.ProductService
import app.util3.Result
import app.wishlist.named.LanlaNexRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * View model of the product matrix. It keeps the products loaded so far, across pages, and hands
 * each load to the repositories on the IO dispatcher.
 */
class MatrixViewModel(
    val matrixRepository: ProductService,
    val lanlaNexRepository: LanlaNexRepository,
    @JvmField val appConfigPrefManager: PrefsStore
) : ViewModel() {

    val products = ArrayList<CatalogueItem>()

    /** The product whose wishlist menu (transfer or delete) is open. */
    @JvmField var filterState: CatalogueItem? = null

    fun fetchMatrixCount(params: MatrixParams) = liveData {
        withContext(Dispatchers.IO) {
            emit(matrixRepository.getProductMatrixCount(params))
        }
    }

    /** One page of products; the repository's nullable list becomes a plain list. */
    fun fetchProducts(params: MatrixParams, position: Int, pageLimit: Int) = liveData<Result<List<CatalogueItem>>> {
        withContext(Dispatchers.IO) {
            when (val result = matrixRepository.getProductMatrix(params, position, pageLimit)) {
                is Result.Success -> emit(Result.Success(result.data.orEmpty().filterNotNull(), result.message))
                is Result.Error -> emit(result)
            }
        }
    }
}
