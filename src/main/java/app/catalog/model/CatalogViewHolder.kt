/*
 * Pairs a parent View with its SelectionPosition as one value with generated equality.
 */
package app.catalog.model

import android.view.View
import app.catalogue.model.SelectionPosition

data class CatalogViewHolder(val parentView: View, val selectionPosition: SelectionPosition)
