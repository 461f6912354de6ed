/*
 * Passes a product id, wishlist name, list id, label and selection mode to the view model's
 * lanlaNexRepository and emits the Result<String> it returns into the caller's LiveDataScope.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import selection.SelectionMode
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ManageLanlaNex(
    private val viewModel: MatrixViewModel,
    private val productId: String,
    private val wishlistName: String,
    private val listId: String,
    private val label2: String,
    private val filter: SelectionMode
) {

    suspend fun load(liveData: LiveDataScope<Result<String>>) {
        // Moves the repository call off the caller's thread, and load does not return until the
        // emit has finished.
        withContext(Dispatchers.IO) {
            val output = viewModel.lanlaNexRepository.manageProduct(productId, wishlistName, listId, label2, filter)
            liveData.emit(output)
        }
    }
}
