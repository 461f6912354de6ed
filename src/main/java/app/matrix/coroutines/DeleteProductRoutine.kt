/*
 * Deletes a product by id through the view model's matrix repository on the IO dispatcher and
 * emits the returned Result once.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LiveDataScope<Result<String>>.deleteProduct(
    viewModel: MatrixViewModel,
    productId: String
) {

    withContext(Dispatchers.IO) {
        emit(viewModel.matrixRepository.deleteProduct(productId))
    }

}
