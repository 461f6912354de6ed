package app.catalogue3

import androidx.lifecycle.ViewModel
import app.catalogue2.CatalogueApi

/**
 * Holds the repository that every catalogue coroutine in this package calls through.
 */
class CatalogueViewModel(val catalogueRepository: CatalogueApi) : ViewModel()
