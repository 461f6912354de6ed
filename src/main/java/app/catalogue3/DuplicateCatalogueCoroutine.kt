/*
 * Asks the repository to copy a catalogue under newName and emits whatever the call returns, typed
 * only as Any?.
 */
package app.catalogue3

import androidx.lifecycle.LiveDataScope

class DuplicateCatalogueCoroutine(
    private val viewModel: CatalogueViewModel,
    private val ownerId: String,
    private val catalogueId: String,
    private val newName: String
) : suspend (LiveDataScope<Any?>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Any?>) {
        scope.emit(viewModel.catalogueRepository.makeDuplicate(ownerId, catalogueId, newName))
    }
}
