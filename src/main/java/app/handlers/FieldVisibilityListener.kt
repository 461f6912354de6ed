/*
 * Shows or hides form fields that depend on a spinner choice. This happens only when the watched
 * FormField has dependentFlag "1". Each of its dependency names is then matched against every
 * field's shortName. The field named dependency_option is made visible and required, while other
 * fields whose shortName contains the dependency are hidden and made optional. Only fields that
 * own a spinner in the activity's retailerSpinners are changed, and their labels in labelViews
 * follow when present.
 */
package app.handlers

import android.view.View
import android.widget.AdapterView
import com.evravan.jewelflowpro.common.models.FormField
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity

internal class FieldVisibilityListener(
    val item: FormField, val items: ArrayList<FormField>,
    private val activity: KamFilterActivity
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        adapterView: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // position indexes item.options, so the spinner must list options in the same order;
        // position 1 of ["Gold", "Silver"] gives "Silver".
        val selectedTxt = item.options[position]
        if ("1" == item.dependentFlag) {
            for (dep in items) {
                for (depItem in item.dependencies) {
                    // This is a substring test, so dependency "metal" with "Gold" selected matches
                    // both metal_gold and metal_silver; the first is shown, the second hidden.
                    if (dep.shortName.contains(depItem!!)) {
                        // Show only the dependent field matching "<dependency>_<selected option>"
                        if ((depItem + "_" + selectedTxt).equals(dep.shortName, ignoreCase = true)) {
                            if (activity.retailerSpinners.containsKey(dep.shortName)) {
                                if (activity.labelViews.containsKey(dep.shortName)) {
                                    activity.labelViews[dep.shortName]!!
                                        .visibility = View.VISIBLE
                                }
                                activity.retailerSpinners[dep.shortName]!!
                                    .visibility = View.VISIBLE
                                dep.visible = true
                                // required is kept as the string "1" or "0".
                                dep.required = "1"
                                continue
                            }
                        } else {
                            if (activity.retailerSpinners.containsKey(dep.shortName)) {
                                if (activity.labelViews.containsKey(dep.shortName)) {
                                    activity.labelViews[dep.shortName]!!
                                        .visibility = View.GONE
                                }
                                activity.retailerSpinners[dep.shortName]!!
                                    .visibility = View.GONE
                                dep.visible = false
                                dep.required = "0"
                                continue
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onNothingSelected(arg0: AdapterView<*>?) {}
}
