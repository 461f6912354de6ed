/*
 * Turns catalogue repository calls into LiveData for the UI. Each method returns a new liveData
 * whose block runs on Dispatchers.IO once observed. That block is a coroutine class that reads
 * catalogueRepository from this view model, makes one call and emits the raw result.
 */
package app.catalogue3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.catalogue.mode.CatalogueMode2
import app.catalogue2.CatalogueApi
import app.image.ImageConfig
import app.util3.Result
import com.evravan.jewelflowpro.feature_catalogue.data.model.CatalogueCategory
import kotlinx.coroutines.Dispatchers

class CatalogueViewModel(val catalogueRepository: CatalogueApi) : ViewModel() {
    // Each call runs its coroutine off the main thread and hands its one Result to the observer.
    fun fetchPdfCatalogueList(page: String, searchText: String, categoryId: String) =
        liveData(Dispatchers.IO, block = FetchPdfCatalogueListCoroutine(this, page, searchText, categoryId))

    /**
     * Arguments pass by position, so page fills the coroutine's userId and tabPosition fills its
     * page.
     */
    fun fetchCatalogueList(mode: CatalogueMode2, page: String, searchText: String, tabPosition: Int) =
        liveData(Dispatchers.IO, block = FetchMyCatalogueListCoroutine(this, mode, page, searchText, tabPosition))

    /**
     * page and pageSize become the coroutine's imageWidth and imageHeight.
     */
    fun shareCatalogueImages(catalogueId: String, page: Int, pageSize: Int, imageConfig: ImageConfig?) =
        liveData(Dispatchers.IO, block = ShareImageCatalogueCoroutine(this, catalogueId, page, pageSize, imageConfig))

    /**
     * catalogueId and mode fill the coroutine's ownerId and catalogueId.
     */
    fun deleteCatalogue(catalogueId: String, mode: String) =
        liveData(Dispatchers.IO, block = DeleteCatalogueCoroutine(this, catalogueId, mode))

    /**
     * catalogueId, name and mode fill the coroutine's ownerId, catalogueId and newName, in that
     * order.
     */
    fun duplicateCatalogue(catalogueId: String, name: String, mode: String) =
        liveData(Dispatchers.IO, block = DuplicateCatalogueCoroutine(this, catalogueId, name, mode))

    fun sendCatalogue(catalogueId: String, type: String, table: String) =
        liveData(Dispatchers.IO, block = SmsEmailCatalogueCoroutine(this, catalogueId, type, table))

    /** The catalogue's categories, or none when the request fails. */
    suspend fun fetchCategories(catalogueId: String, whichMaster: String): List<CatalogueCategory> =
        (catalogueRepository.getCategoriesForCatalogue(catalogueId, whichMaster) as? Result.Success)?.data ?: emptyList()
}
