/*
 * Deletes a catalogue through the repository and emits the call's result once to the LiveData that
 * runs it.
 */
package app.catalogue3

import androidx.lifecycle.LiveDataScope

class DeleteCatalogueCoroutine(
    private val viewModel: CatalogueViewModel,
    private val ownerId: String,
    private val catalogueId: String
) : suspend (LiveDataScope<Any?>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Any?>) {
        scope.emit(viewModel.catalogueRepository.deleteCatalogue(ownerId, catalogueId))
    }
}
