package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LiveDataScope<Result<String>>.deleteProductFromCatalogue(
    viewModel: MatrixViewModel,
    productId: String,
    catalogueId: String
) {

    // IO dispatcher keeps the repository work off the main thread; emit is main-safe.
    withContext(Dispatchers.IO) {

        emit(viewModel.matrixRepository.deleteCatalogueProduct(productId, catalogueId))

    }
}
