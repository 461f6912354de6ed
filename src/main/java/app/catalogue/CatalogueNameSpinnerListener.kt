/*
 * Stores the exportGroupBy entry at the selected spinner position in the dialog's selectedGroupBy,
 * so the spinner entries must follow exportGroupBy's order; clearing the selection changes
 * nothing.
 */
package app.catalogue

import android.view.View
import android.widget.AdapterView

class CatalogueNameSpinnerListener(
    private val fragment: PdfShareOptionsDialog
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        with(fragment.catalogueItem) {
            fragment.selectedGroupBy = exportGroupBy[position]
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {  }
}
