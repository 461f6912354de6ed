/*
 * Fetches a catalogue's categories and emits the raw repository result, unlike the view model's
 * fetchCategories, which unwraps it to a list.
 */
package app.catalogue3

import androidx.lifecycle.LiveDataScope

class FetchCategoryForCatalogueCoroutine(
    private val viewModel: CatalogueViewModel,
    private val ownerId: String,
    private val catalogueId: String
) : suspend (LiveDataScope<Any?>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Any?>) {
        scope.emit(viewModel.catalogueRepository.getCategoriesForCatalogue(ownerId, catalogueId))
    }
}
