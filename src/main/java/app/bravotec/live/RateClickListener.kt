package app.bravotec.live

import android.view.View
import com.evravan.jewelflowpro.gold_amount_calculator.ui.GoldAmountCalculatorActivity

/** A rate tile of the calculator: selects its rate, recolours the tiles and recalculates the total. */
class RateClickListener(
    private val activity: GoldAmountCalculatorActivity,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.selectedIndex = index
        activity.updateTabColors()
        activity.calculate(false)
    }
}
