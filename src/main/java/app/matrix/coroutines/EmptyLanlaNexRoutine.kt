/*
 * Empties the wishlist with the given name through the view model's lanlaNex repository on the IO
 * dispatcher and emits its Result once.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LiveDataScope<Result<String>>.emptyLanlaNex(
    viewModel: MatrixViewModel,
    wishlistName: String
) {

    withContext(Dispatchers.IO) {

        emit(viewModel.lanlaNexRepository.emptyWishlist(wishlistName))

    }
}
