/*
 * Shows or hides dependent form fields when a parent field's option changes, whether the option
 * comes from a spinner or a ButtonSelector. For each dependency key, a field whose short name
 * equals what RemoteConfigHelper.concat3 builds from the key, "_" and the option is shown and
 * marked required. Other fields that contain the key are hidden and marked optional. Only fields
 * with a spinner registered in the fragment change, and their labels in fieldViews follow the
 * spinner.
 */
package app.order.form

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import app.config.RemoteConfigHelper
import app.presenter.ButtonSelector
import com.evravan.jewelflowpro.common.models.FormField

class DynamicFieldSelectedListener(
    val field: FormField,
    val kamFields: ArrayList<FormField>,
    val fragment: KamOrderFragment
) : AdapterView.OnItemSelectedListener, ButtonSelector.ItemSelectListener {

    /**
     * position indexes field.controlValue, so the spinner must list them in the same order.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val selectedOption = field.controlValue[position] as String
        // Fields whose hasChildParam is not "1" drive no other field.
        if (field.hasChildParam == "1") {
            for (closingField in kamFields) {
                // Keys are checked in turn, so a field that contains several keys ends in the
                // state set by the last key it contains.
                for (dependencyKey in field.dependantShortcodes) {
                    // A field whose short name lacks this key is untouched for this key.
                    if (!closingField.shortName.contains(dependencyKey)) {
                        continue
                    }
                    if (RemoteConfigHelper.concat3(dependencyKey, "_", selectedOption)
                            .equals(closingField.shortName, ignoreCase = true)
                    ) {
                        if (fragment.spinners.containsKey(closingField.shortName)) {
                            if (fragment.fieldViews.containsKey(closingField.shortName)) {
                                (fragment.fieldViews[closingField.shortName]!! as TextView).visibility = View.VISIBLE
                            }
                            (fragment.spinners[closingField.shortName]!! as Spinner).visibility = View.VISIBLE
                            // active and requiredField are kept in step with the spinner's visibility.
                            closingField.active = true
                            closingField.requiredField = "1"
                        }
                    } else if (fragment.spinners.containsKey(closingField.shortName)) {
                        if (fragment.fieldViews.containsKey(closingField.shortName)) {
                            (fragment.fieldViews[closingField.shortName]!! as TextView).visibility = View.GONE
                        }
                        (fragment.spinners[closingField.shortName]!! as Spinner).visibility = View.GONE
                        closingField.active = false
                        closingField.requiredField = "0"
                    }
                }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /** A button choice applies the same rule to the chosen option; a typed value outside the options changes nothing. */
    override fun onItemSelected(index: Int, selectedValue: String) {
        val position = field.controlValue.indexOf(selectedValue)
        // The spinner path does not read the parent or view, so passing nulls is enough here.
        if (position >= 0) onItemSelected(null, null, position, 0L)
    }
}
