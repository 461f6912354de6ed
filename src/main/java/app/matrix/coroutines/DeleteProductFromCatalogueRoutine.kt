/*
 * Removes a product from a catalogue on the IO dispatcher and emits the repository's Result once
 * into a liveData scope. The class is a suspend function value whose invoke casts its untyped
 * scope and calls the extension, so both entry points reach the same emit.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

suspend fun LiveDataScope<Result<String>>.deleteProductFromCatalogue(
    viewModel: MatrixViewModel,
    productId: String,
    catalogueId: String
) {

    withContext(Dispatchers.IO) {

        emit(viewModel.matrixRepository.deleteCatalogueProduct(productId, catalogueId))

    }
}

/** The liveData block form of [deleteProductFromCatalogue], for Java callers of the liveData builder. */
class DeleteProductFromCatalogueRoutine(
    private val viewModel: MatrixViewModel,
    private val productId: String,
    private val catalogueId: String,
    continuation: Continuation<*>?
) : suspend (LiveDataScope<Any?>) -> Unit {
    /**
     * The cast is unchecked, so the scope handed in must belong to a LiveData of Result<String>.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(liveData: LiveDataScope<Any?>) =
        (liveData as LiveDataScope<Result<String>>).deleteProductFromCatalogue(viewModel, productId, catalogueId)
}
