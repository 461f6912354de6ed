package app.catalogue3

import androidx.lifecycle.LiveDataScope

class SmsEmailCatalogueCoroutine(
    private val viewModel: CatalogueViewModel,
    private val catalogueId: String,
    private val emailDetails: String,
    private val phoneNumbers: String
) {
    /**
     * Emits the getProductCount result once; emailDetails and phoneNumbers are both Strings, so
     * swapping them compiles silently.
     */
    suspend operator fun invoke(scope: LiveDataScope<Any?>) {
        scope.emit(
            viewModel.catalogueRepository.getProductCount(
                catalogueId,
                emailDetails,
                phoneNumbers
            )
        )
    }
}
