/*
 * Shows or hides dependent dropdown fields when a parent dropdown changes. The selected position
 * is looked up in the parent field's values. Each form field whose short code contains one of the
 * parent's dependant codes is then shown and made required if its code matches the code built from
 * that dependant code and the value, and hidden and made optional if not. Only fields with a
 * spinner registered in dropdownSpinners are touched.
 */
package app.order.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import app.config.RemoteConfigHelper;

public final class DependentFieldSelectListener implements AdapterView.OnItemSelectedListener {

    public final FinalizeOrderActivity activity;
    public final FormField orderField;

    public DependentFieldSelectListener(FinalizeOrderActivity activity, FormField orderField) {
        this.activity = activity;
        this.orderField = orderField;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        FormField field = this.orderField;
        // pos indexes the parent field's values list, so the spinner's entries must be in the same
        // order as that list.
        String selectedValue = field.values.get(pos);

        // A parent whose hasChildParam is anything other than "1" leaves every field as it is.
        if (field.hasChildParam.equals("1")) {
            FinalizeOrderActivity act = this.activity;
            for (FormField f : act.formFields) {
                for (String depCode : field.dependantShortCodes) {
                    if (!f.shortCode.contains(depCode)) continue;

                    // The expected child code is built by concat3 from the dependant code, an
                    // underscore and the selected value, and is compared ignoring case. If that
                    // yields metal_Gold, a field coded metal_gold is shown and metal_silver is
                    // hidden.
                    String rcCode = RemoteConfigHelper.concat3(depCode, "_", selectedValue);
                    if (rcCode.equalsIgnoreCase(f.shortCode)) {
                        if (act.dropdownSpinners.containsKey(f.shortCode)) {
                            if (act.labelViews.containsKey(f.shortCode)) {
                                act.labelViews.get(f.shortCode).setVisibility(View.VISIBLE);
                            }

                            Spinner spinner = act.dropdownSpinners.get(f.shortCode);
                            spinner.setVisibility(View.VISIBLE);

                            f.visible = true;
                            f.required = "1";
                        }
                    } else {
                        // Hide child field
                        if (act.dropdownSpinners.containsKey(f.shortCode)) {
                            if (act.labelViews.containsKey(f.shortCode)) {
                                act.labelViews.get(f.shortCode).setVisibility(View.GONE);
                            }

                            Spinner spinner = act.dropdownSpinners.get(f.shortCode);
                            spinner.setVisibility(View.GONE);

                            f.visible = false;
                            f.required = "0";
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
