package app.catalogue3

import androidx.lifecycle.LiveDataScope
import app.catalogue.mode.CatalogueMode2

class FetchMyCatalogueListCoroutine(
    private val viewModel: CatalogueViewModel,
    private val filter: CatalogueMode2,
    private val userId: String,
    private val searchText: String,
    private val page: Int
) {
    /**
     * Filter, user, search text and page go straight to listCatalogues; each invocation emits one
     * result.
     */
    suspend operator fun invoke(scope: LiveDataScope<Any?>) {
        scope.emit(viewModel.catalogueRepository.listCatalogues(filter, userId, searchText, page))
    }
}
