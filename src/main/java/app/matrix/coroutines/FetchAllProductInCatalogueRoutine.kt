/*
 * Loads the selected product ids for the given MatrixParams on the IO dispatcher and emits them,
 * wrapped in a Result, into a liveData scope; the list and its elements may be null. The class is
 * a suspend function value whose invoke casts its untyped scope and delegates to the extension.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.catalogue.model.MatrixParams
import app.util3.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

suspend fun LiveDataScope<Result<MutableList<String?>?>>.fetchAllProductInCatalogue(
    viewModel: MatrixViewModel,
    catalogue: MatrixParams
) {

    withContext(Dispatchers.IO) {
        emit(viewModel.matrixRepository.loadSelectedProductIds(catalogue))
    }

}

/** The liveData block form of [fetchAllProductInCatalogue], for Java callers of the liveData builder. */
class FetchAllProductInCatalogueRoutine(
    private val viewModel: MatrixViewModel,
    private val catalogue: MatrixParams,
    continuation: Continuation<*>?
) : suspend (LiveDataScope<Any?>) -> Unit {
    /**
     * The cast is unchecked, so the scope must belong to a LiveData of this nullable-list Result
     * type.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(liveData: LiveDataScope<Any?>) =
        (liveData as LiveDataScope<Result<MutableList<String?>?>>).fetchAllProductInCatalogue(viewModel, catalogue)
}
