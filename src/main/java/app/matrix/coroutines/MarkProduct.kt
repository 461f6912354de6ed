/*
 * Asks the view model's matrixRepository to set the availability of one product in one wishlist
 * and emits the Result<String> it returns.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MarkProduct(
    private val viewModel: MatrixViewModel,
    private val productId: String,
    private val wishlistId: String) {

    suspend fun load(liveData: LiveDataScope<Result<String>>) {
        // Both the repository call and the emit run on Dispatchers.IO.
        withContext(Dispatchers.IO) {
            val output = viewModel.matrixRepository.setProductAvailability(productId, wishlistId)
            liveData.emit(output)
        }
    }
}
