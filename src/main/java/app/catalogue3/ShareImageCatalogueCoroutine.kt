/*
 * Emits the image names the repository returns for sharing a catalogue, built from the width,
 * height and optional ImageConfig.
 */
package app.catalogue3

import androidx.lifecycle.LiveDataScope
import app.image.ImageConfig

class ShareImageCatalogueCoroutine(
    private val viewModel: CatalogueViewModel,
    private val catalogueId: String,
    private val imageWidth: Int,
    private val imageHeight: Int,
    private val imageConfig: ImageConfig?
) : suspend (LiveDataScope<Any?>) -> Unit {
    /**
     * A null imageConfig is passed on unchanged; the repository decides what it means.
     */
    override suspend fun invoke(scope: LiveDataScope<Any?>) {
        scope.emit(
            viewModel.catalogueRepository.getShareImageNames(
                catalogueId,
                imageWidth,
                imageHeight,
                imageConfig
            )
        )
    }
}
