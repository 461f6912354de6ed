/*
 * Requests an export PDF URL for a catalogue, passing share type, recipient, subject and body, and
 * emits the repository's reply.
 */
package app.catalogue3

import androidx.lifecycle.LiveDataScope

class SharePdfCatalogueCoroutine(
    private val viewModel: CatalogueViewModel,
    private val catalogueId: String,
    private val shareType: String,
    private val shareWith: String,
    private val subject: String,
    private val body: String
) : suspend (LiveDataScope<Any?>) -> Unit {
    /**
     * Fields pass to getExportPdfUrl in declaration order, so reordering them changes the request.
     */
    override suspend fun invoke(scope: LiveDataScope<Any?>) {
        scope.emit(
            viewModel.catalogueRepository.getExportPdfUrl(
                catalogueId,
                shareType,
                shareWith,
                subject,
                body
            )
        )
    }
}
