/*
 * Emits the repository's list of PDF catalogues for the given ids and search text; observers
 * receive it untyped and must cast it.
 */
package app.catalogue3

import androidx.lifecycle.LiveDataScope

class FetchPdfCatalogueListCoroutine(
    private val viewModel: CatalogueViewModel,
    private val ownerId: String,
    private val userId: String,
    private val searchText: String
) : suspend (LiveDataScope<Any?>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Any?>) {
        scope.emit(viewModel.catalogueRepository.listPdfCatalogues(ownerId, userId, searchText))
    }
}
