package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.catalogue.model.MatrixParams
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LiveDataScope<Result<MutableList<String?>?>>.fetchAllProductInCatalogue(
    viewModel: MatrixViewModel,
    catalogue: MatrixParams
) {

    // Whole list is fetched and emitted at once, not streamed item by item.
    withContext(Dispatchers.IO) {
        emit(viewModel.matrixRepository.loadSelectedProductIds(catalogue))
    }

}
