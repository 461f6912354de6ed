/*
 * Looks up each view of the calculator layout by id once, when the binding is built, and holds it
 * for the screen to use. Properties are initialised in declaration order from the one root. A
 * missing id fails at construction, because the null result is assigned to a non-null type.
 * IncludeRate searches only inside the included rate block, so its ids must sit under that block.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evravan.jewelflowpro.R

/** Views of the gold amount calculator screen (activity_calculator). */
class ActivityCalculatorBinding(val root: View) {
    val rootLayout: LinearLayout = root.findViewById(R.id.calc_root)
    val infoButton: ImageView = root.findViewById(R.id.calc_info_button)
    val resultLabel: TextView = root.findViewById(R.id.calc_result_label)
    val resultValue: TextView = root.findViewById(R.id.calc_result_value)
    /**
     * The included block is found by its id and cast to LinearLayout, the type IncludeRate
     * expects.
     */
    val includeRate = IncludeRate(root.findViewById(R.id.calc_include_rate))
    val weightLabel: TextView = root.findViewById(R.id.calc_weight_label)
    val amountLabel: TextView = root.findViewById(R.id.calc_amount_label)
    val weightInput: EditText = root.findViewById(R.id.calc_weight_input)
    val bottomBar: LinearLayout = root.findViewById(R.id.calc_bottom_bar)
    val secondaryButton: Button = root.findViewById(R.id.calc_secondary_button)
    val primaryButton: Button = root.findViewById(R.id.calc_primary_button)
    val ratesList: RecyclerView = root.findViewById(R.id.calc_rates_list)
    val ratesLayout: LinearLayout = root.findViewById(R.id.calc_rates_layout)
    val ratesContainer: LinearLayout = root.findViewById(R.id.calc_rates_container)

    /** The gold-rate block at the top: title, the rate's time, and the arrow to the live rates. */
    class IncludeRate(val root: LinearLayout) {
        val goldRateTitle: TextView = root.findViewById(R.id.calc_gold_rate_title)
        val rateBox: LinearLayout = root.findViewById(R.id.calc_rate_box)
        val divider: View = root.findViewById(R.id.calc_divider)
        val actionLabel: TextView = root.findViewById(R.id.calc_action_label)
        val arrowButton: ImageView = root.findViewById(R.id.calc_arrow_button)
        val rateDateText: TextView = root.findViewById(R.id.calc_rate_date)
    }

    companion object {
        /**
         * With no parent given, the layout's root attributes that belong to a parent are not
         * applied, and the caller attaches root itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityCalculatorBinding(inflater.inflate(R.layout.activity_calculator, null, false))
    }
}
