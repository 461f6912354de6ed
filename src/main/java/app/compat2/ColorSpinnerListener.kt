/*
 * Reacts to a new choice in the color spinner of a DiamondSelectionFragment. It loads the
 * clarities for that color and for the material's sieve size, shape and cut from DiamondDbHelper,
 * then passes the list and the index of the material's current clarity to a DispatchLambda. If the
 * fragment has no material, nothing happens.
 */
package app.compat2

import app.diamond.ui.DiamondDbHelper
import app.dispatch.DispatchLambda
import android.view.View
import android.widget.AdapterView

class ColorSpinnerListener(
    val fragment: DiamondSelectionFragment
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val material = fragment.material
        val colorName = fragment.colorNames[position].colorName
        val onResult = DispatchLambda(fragment, 3)
        if (material != null) {
            val colorId = material.colorOptions
                .firstOrNull { it.colorName.equals(colorName, ignoreCase = true) }?.colorId ?: ""
            // Rate per unit, used for both bounds of the lookup
            val rate = (DiamondSelectionFragment.parseAmount(material.total) /
                    DiamondSelectionFragment.parseAmount(material.weight)).toString()
            // Both rate bounds get the same quotient: a total of "5000" over a weight of "2.5"
            // gives "2000.0". An unmatched color sends an empty colorId.
            val clarities = DiamondDbHelper(fragment.requireContext())
                    .getClarities(colorId, rate, rate, material.sieveSizeId, material.shapeId, material.cutId).toList()
            // This is -1 when no clarity name matches, ignoring case.
            val index = clarities.indexOfFirst { it.clarityName.equals(material.clarityName, ignoreCase = true) }
            onResult.invoke(Pair(clarities, index))
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
