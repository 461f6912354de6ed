/*
 * Adds one product variant to the cart through the matrix repository's addToCartMatrix and emits
 * the Result<Int> into a liveData scope, with the call made on the IO dispatcher.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddToCartWishlistJob(private val viewModel: MatrixViewModel,
                           private val catalogueId : String,
                           private val sku : String,
                           private val productId: String,
                           private val variantOptionType : String,
) {
    suspend fun run(liveData: LiveDataScope<Result<Int>>) {
        withContext(Dispatchers.IO) {
            // Every call passes the fixed "with_subproduct" argument, and the other four values
            // come unchanged from the constructor.
            liveData.emit(viewModel.matrixRepository.addToCartMatrix(catalogueId, sku, productId, variantOptionType, "with_subproduct"))
        }
    }
}
