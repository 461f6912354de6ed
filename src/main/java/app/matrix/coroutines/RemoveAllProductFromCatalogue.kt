/*
 * Passes one catalogue id to matrixRepository.deleteAllMatrix on Dispatchers.IO and emits the
 * Result<String> it returns into the given LiveDataScope.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveAllProductFromCatalogue(private val viewModel: MatrixViewModel, private val catalogueId: String) {

    suspend fun load(liveData: LiveDataScope<Result<String>>) {
        withContext(Dispatchers.IO) {
            val output = viewModel.matrixRepository.deleteAllMatrix(catalogueId)
            liveData.emit(output)
        }
    }
}
