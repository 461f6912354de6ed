/*
 * Asks the lanlaNex repository to add a whole catalogue to the cart and emits the returned
 * Result<String> into a liveData scope. As with the other jobs, invoke lets the object serve as
 * the liveData block.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

class AddToCartAllJob(private val viewModel: MatrixViewModel, private val catalogueId: String,
                      continuation: Continuation<*>? = null) : suspend (LiveDataScope<Any?>) -> Unit {
    /** The liveData block form: Java callers hand this object to the liveData builder. */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(liveData: LiveDataScope<Any?>) = run(liveData as LiveDataScope<Result<String>>)

    suspend fun run(liveData: LiveDataScope<Result<String>>) {
        // The IO dispatcher keeps the repository call off the main thread.
        withContext(Dispatchers.IO) {
            liveData.emit(viewModel.lanlaNexRepository.addAllToCart(catalogueId))
        }
    }
}
