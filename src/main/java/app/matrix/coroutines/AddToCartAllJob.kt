package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddToCartAllJob(private val viewModel: MatrixViewModel, private val catalogueId: String) {
    suspend fun run(liveData: LiveDataScope<Result<String>>) {
        // All products of the catalogue go to the cart in one repository call.
        withContext(Dispatchers.IO) {
            liveData.emit(viewModel.lanlaNexRepository.addAllToCart(catalogueId))
        }
    }
}
