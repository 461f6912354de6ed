/*
 * Passes a catalogue id with email details and phone numbers to the repository's getProductCount
 * and emits what it returns.
 */
package app.catalogue3

import androidx.lifecycle.LiveDataScope

class SmsEmailCatalogueCoroutine(
    private val viewModel: CatalogueViewModel,
    private val catalogueId: String,
    private val emailDetails: String,
    private val phoneNumbers: String
) : suspend (LiveDataScope<Any?>) -> Unit {
    /**
     * One emission per run; the LiveData then holds that value for late observers.
     */
    override suspend fun invoke(scope: LiveDataScope<Any?>) {
        scope.emit(
            viewModel.catalogueRepository.getProductCount(
                catalogueId,
                emailDetails,
                phoneNumbers
            )
        )
    }
}
