/*
 * Sends a push for one catalogue through the repository and emits the call's result to whoever
 * observes.
 */
package app.catalogue3

import androidx.lifecycle.LiveDataScope

class PushCatalogueCoroutine(
    private val viewModel: CatalogueViewModel,
    private val catalogueId: String
) : suspend (LiveDataScope<Any?>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Any?>) {
        scope.emit(viewModel.catalogueRepository.sendPush(catalogueId))
    }
}
