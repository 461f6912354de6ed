package app.catalogue

import android.view.View
import android.widget.AdapterView

class CatalogueItemSpinnerListener(
    private val fragment: PdfShareOptionsDialog
) : AdapterView.OnItemSelectedListener {
    /**
     * position indexes gridOptions, so the spinner entries must follow gridOptions order.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        with(fragment.catalogueItem) {
            this@CatalogueItemSpinnerListener.fragment.selectedLevel = gridOptions[position].value
        }
    }

    /**
     * selectedLevel keeps its last value.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {  }
}
