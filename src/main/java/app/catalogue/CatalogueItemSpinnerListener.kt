/*
 * Reads the selected spinner position as an index into catalogueItem's catalogueOptions and stores
 * that option's catalogueGridId in the dialog's selectedLevel; clearing the selection leaves the
 * stored level unchanged.
 */
package app.catalogue

import android.view.View
import android.widget.AdapterView

class CatalogueItemSpinnerListener(
    private val fragment: PdfShareOptionsDialog
) : AdapterView.OnItemSelectedListener {
    /**
     * position indexes catalogueOptions, so the spinner entries must follow their order.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        with(fragment.catalogueItem) {
            this@CatalogueItemSpinnerListener.fragment.selectedLevel = catalogueOptions[position].catalogueGridId
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {  }
}
