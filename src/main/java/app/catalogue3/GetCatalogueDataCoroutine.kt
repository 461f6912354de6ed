/*
 * Passes catalogueId and the includeAllProducts flag to the repository's updateCatalogue and emits
 * its result once to the observing LiveData.
 */
package app.catalogue3

import androidx.lifecycle.LiveDataScope

class GetCatalogueDataCoroutine(
    private val viewModel: CatalogueViewModel,
    private val catalogueId: String,
    private val includeAllProducts: Boolean
) : suspend (LiveDataScope<Any?>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Any?>) {
        scope.emit(viewModel.catalogueRepository.updateCatalogue(catalogueId, includeAllProducts))
    }
}
