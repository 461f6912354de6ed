/*
 * Callback contract delivering a list of catalogue items, then completion.
 */
package app.callbacks

import app.catalogue.model.CatalogueItem

interface ResultCallback {
    fun onResult(items: ArrayList<CatalogueItem>)

    fun onFinished()
}
