/*
 * Sends a wishlist name, product id and cart id to matrixRepository.deleteFromCartWishlistMatrix
 * on Dispatchers.IO and emits the returned Result<String> into the caller's LiveDataScope.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveFromCartWishlist(
    private val viewModel: MatrixViewModel,
    private val wishlistName: String,
    private val productId: String,
    private val cartId: String) {

    suspend fun load(liveData: LiveDataScope<Result<String>>) {
        withContext(Dispatchers.IO) {
            // The arguments go in constructor order: wishlistName, then productId, then cartId.
            val output = viewModel.matrixRepository.deleteFromCartWishlistMatrix(wishlistName, productId, cartId)
            liveData.emit(output)
        }
    }
}
