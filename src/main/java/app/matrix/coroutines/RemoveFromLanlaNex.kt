package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** The liveData block that takes a product out of the named wishlists of one master table. */
class RemoveFromLanlaNex(
    private val viewModel: MatrixViewModel,
    private val productId: String,
    private val whichMaster: String,
    continuation: Continuation<*>?
) : suspend (LiveDataScope<Any?>) -> Unit {
    override suspend fun invoke(liveData: LiveDataScope<Any?>) {
        withContext(Dispatchers.IO) {
            liveData.emit(viewModel.lanlaNexRepository.removeFromWishlist(productId, whichMaster))
        }
    }
}
