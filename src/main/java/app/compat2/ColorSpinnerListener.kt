package app.compat2

import app.diamond.ui.DiamondDbHelper
import app.dispatch.DispatchLambda
import android.view.View
import android.widget.AdapterView

class ColorSpinnerListener(
    val fragment: DiamondSelectionFragment
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        val material = fragment.material
        val colorName = fragment.colorNames[position].color_name
        val onResult = DispatchLambda(fragment, 3)
        // Without a material nothing is looked up and no result is delivered.
        if (material != null) {
            // Colour names match ignoring case; with no match the lookup receives an empty ID.
            val colorId = material.selection_diamond_color_catalogue
                .firstOrNull { it.color_name.equals(colorName, ignoreCase = true) }?.id ?: ""
            // Rate per unit, used for both bounds of the lookup
            val rate = (DiamondSelectionFragment.parseAmount(material.amount) /
                    DiamondSelectionFragment.parseAmount(material.weight)).toString()
            val clarities = Ed.r_2.G(
                DiamondDbHelper(fragment.requireContext())
                    .getClarities(colorId, rate, rate, material.shape, material.size, material.quality)
            )
            // Index is -1 when the material's clarity is not among the returned clarities.
            val index = clarities.indexOfFirst { it.clarity_name.equals(material.clarity, ignoreCase = true) }
            onResult.invoke(Pair(clarities, index))
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
