/*
 * Builds a liveData block that runs the repository's addAllToCart for one wishlist on the IO
 * dispatcher and emits that one result.
 */
package named.wishlist.ui

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util3.Result

fun addToCartAll(
    viewModel: LanlaNexViewModel,
    lanlaNexId: String
): suspend LiveDataScope<Result<String>>.() -> Unit = {
    withContext(Dispatchers.IO) {
        emit(viewModel.repository.addAllToCart(lanlaNexId))
    }
}
