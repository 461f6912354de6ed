/*
 * Shows or hides dependant dropdowns when the value of a parent dropdown changes. Only parents
 * whose has_child_param is "1" act. For them, each field in fields whose short name contains one
 * of the parent's dependant shortcodes is matched against "<shortcode>_<selected value>". A match
 * becomes visible and required, any other such field becomes hidden and not required, and a field
 * with no spinner in dropdownSpinners is left alone.
 */
package app.handlers

import android.view.View
import android.widget.AdapterView
import com.evravan.jewelflowpro.common.models.FormField
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity

class MultiOrderFieldVisibilityListener(
    private val field: FormField,
    private val fields: ArrayList<FormField>,
    private val activity: CreateKamMultiOrderActivity
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position indexes the control values, so the spinner's items must be in the same order as
        // getControlValues.
        val selectedValue = field.getControlValues().get(position)
        if (field.getHasChildParam() == "1") {
            for (child in fields) {
                // If a field matches several shortcodes, the last one in the list decides its
                // state.
                for (depStr in field.getDependantShortcodes()) {
                    // contains is case-sensitive, while the match below ignores case. Example:
                    // shortcode "metal" with "Gold" selected shows metal_gold and hides
                    // metal_silver.
                    if (child.shortName.contains(depStr)) {
                        // A dependant field is shown only when its short name is "<dependant>_<selected value>"
                        val depStr2 = depStr + "_" + selectedValue
                        var condition2 = false
                        if (depStr2.equals(child.shortName, ignoreCase = true)) {
                            condition2 = true
                        }
                        if (condition2) {
                            if (activity.dropdownSpinners.containsKey(child.shortName)) {
                                if (activity.captionViews.containsKey(child.shortName)) {
                                    activity.captionViews.get(child.shortName)!!
                                        .setVisibility(View.VISIBLE)
                                }
                                activity.dropdownSpinners.get(child.shortName)!!
                                    .setVisibility(View.VISIBLE)
                                child.visible = true
                                child.setRequired("1")
                            }
                        } else {
                            if (activity.dropdownSpinners.containsKey(child.shortName)) {
                                if (activity.captionViews.containsKey(child.shortName)) {
                                    activity.captionViews.get(child.shortName)!!
                                        .setVisibility(View.GONE)
                                }
                                activity.dropdownSpinners.get(child.shortName)!!
                                    .setVisibility(View.GONE)
                                child.visible = false
                                child.setRequired("0")
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
