/*
 * Adds one product, given by catalogue id, SKU and product id, to a catalogue through the matrix
 * repository and emits the repository's Result into a liveData scope. The invoke override lets the
 * object itself be passed as a liveData block, and it forwards to run.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

class AddProductInCatalogueJob(private val viewModel: MatrixViewModel, private val catalogueId : String,
                               private val sku : String, private val productId : String,
                               continuation: Continuation<*>? = null
) : suspend (LiveDataScope<Any?>) -> Unit {
    /** The liveData block form: Java callers hand this object to the liveData builder. */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(liveData: LiveDataScope<Any?>) = run(liveData as LiveDataScope<Result<String>>)

    suspend fun run(liveData: LiveDataScope<Result<String>>) {
        // The repository call runs on the IO dispatcher, which keeps it off the main thread.
        withContext(Dispatchers.IO) {
            liveData.emit(viewModel.matrixRepository.addCatalogueProduct(catalogueId, sku, productId))
        }
    }
}
