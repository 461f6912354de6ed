/*
 * Suspend function object that asks the view model's repository to create a catalogue from params
 * and emits the result.
 */
package app.catalogue3

import androidx.lifecycle.LiveDataScope
import app.util3.Result

class AddCatalogueCoroutine(
    private val viewModel: CatalogueViewModel,
    private val params: HashMap<String, String>
) : suspend (LiveDataScope<Result<*>>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Result<*>>) = scope.emit(viewModel.catalogueRepository.createCatalogue(params))
}
