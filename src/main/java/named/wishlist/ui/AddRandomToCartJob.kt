/*
 * Builds a liveData block that passes the wishlist id and quantity to the repository's
 * addRandomToCart on the IO dispatcher and emits its one result.
 */
package named.wishlist.ui

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util3.Result

fun addToCartRandom(
    viewModel: LanlaNexViewModel,
    lanlaNexId: String,
    quantity: Int
): suspend LiveDataScope<Result<String>>.() -> Unit = {
    withContext(Dispatchers.IO) {
        emit(viewModel.repository.addRandomToCart(lanlaNexId, quantity))
    }
}
