/*
 * Sends one product id to matrixRepository.reorder on Dispatchers.IO and emits the returned
 * Result<String> into the caller's LiveDataScope.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReorderThis(private val viewModel: MatrixViewModel, private val productId: String) {

    /**
     * This is a suspend function, so it must be called from a coroutine, such as a liveData
     * builder block that supplies the scope.
     */
    suspend fun load(liveData: LiveDataScope<Result<String>>) {
        withContext(Dispatchers.IO) {
            val output = viewModel.matrixRepository.reorder(productId)
            liveData.emit(output)
        }
    }

}
