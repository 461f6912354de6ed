/*
 * Suspend function object that emits the repository's copy-URL result for the given url into the
 * LiveData scope.
 */
package app.catalogue3

import androidx.lifecycle.LiveDataScope
import app.util3.Result

class CopyUrlCoroutine(
    private val viewModel: CatalogueViewModel,
    private val url: String
) : suspend (LiveDataScope<Result<*>>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Result<*>>) = scope.emit(viewModel.catalogueRepository.getCopyUrl(url))
}
