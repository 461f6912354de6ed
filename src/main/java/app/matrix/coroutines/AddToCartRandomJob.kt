/*
 * Emits, from the IO dispatcher, the Result of addRandomToCart for one catalogue and quantity.
 * This job has no invoke override, so callers call run directly.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddToCartRandomJob(private val viewModel: MatrixViewModel, private val catalogueId: String, private val quantity: Int) {
    suspend fun run(liveData: LiveDataScope<Result<String>>) {
        withContext(Dispatchers.IO) {
            liveData.emit(viewModel.lanlaNexRepository.addRandomToCart(catalogueId, quantity))
        }
    }
}
