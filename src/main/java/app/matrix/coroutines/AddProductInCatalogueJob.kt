package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddProductInCatalogueJob(private val viewModel: MatrixViewModel, private val catalogueId : String,
                               private val sku : String, private val productId : String
) {
    suspend fun run(liveData: LiveDataScope<Result<String>>) {
        // The repository call runs on Dispatchers.IO; its Result, success or error, is emitted to
        // the observer.
        withContext(Dispatchers.IO) {
            liveData.emit(viewModel.matrixRepository.addCatalogueProduct(catalogueId, sku, productId))
        }
    }
}
