/*
 * Emits one page of the catalogue list, filtered by a CatalogueMode2 and search text, as returned
 * by the repository's listCatalogues.
 */
package app.catalogue3

import androidx.lifecycle.LiveDataScope
import app.catalogue.mode.CatalogueMode2

class FetchMyCatalogueListCoroutine(
    private val viewModel: CatalogueViewModel,
    private val filter: CatalogueMode2,
    private val userId: String,
    private val searchText: String,
    private val page: Int
) : suspend (LiveDataScope<Any?>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Any?>) {
        scope.emit(viewModel.catalogueRepository.listCatalogues(filter, userId, searchText, page))
    }
}
