/*
 * A screen shows either a plain text message or a product header with its display fields.
 */
package app.catalog.model

import app.catalogue.model.CatalogueItem

sealed class ScreenState {
    class ScreenMessage(val text: String) : ScreenState()
    class ScreenContent(val header: CatalogueItem.Product, val items: ArrayList<CatalogueItem.DisplayField>) : ScreenState()
}
