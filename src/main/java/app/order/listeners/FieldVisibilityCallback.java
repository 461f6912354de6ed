/*
 * Does the same show/hide work as the spinner-based dependent listener, but for a ButtonSelector
 * choice, which supplies the selected value directly instead of a position. For each form field
 * whose short code contains one of the parent's dependant codes, a match against the built code
 * makes the field visible and required ("1"), and a mismatch makes it gone and optional ("0"). A
 * matched field is looked up first among the multi-select views, where both the label and the
 * recycler view are toggled. After that it is looked up among the text fields, where only the text
 * field itself is toggled.
 */
package app.order.listeners;

import android.view.View;

import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import app.config.RemoteConfigHelper;
import app.presenter.ButtonSelector;

public final class FieldVisibilityCallback implements ButtonSelector.ItemSelectListener {

    public final FinalizeOrderActivity activity;
    public final FormField orderField;

    public FieldVisibilityCallback(FinalizeOrderActivity activity, FormField orderField) {
        this.activity = activity;
        this.orderField = orderField;
    }

    @Override
    public final void onItemSelected(int pos, String selectedValue) {
        FormField field = this.orderField;

        // Only a parent whose hasChildParam is exactly "1" drives children; any other value
        // changes nothing.
        if (field.hasChildParam.equals("1")) {
            FinalizeOrderActivity act = this.activity;
            for (FormField f : act.formFields) {
                for (String depCode : field.dependantShortCodes) {
                    if (f.shortCode.contains(depCode)) {
                        String rcCode = RemoteConfigHelper.concat3(depCode, "_", selectedValue);
                        if (rcCode.equalsIgnoreCase(f.shortCode)) {
                            // Multi-select views take precedence, so a code registered in both
                            // maps is handled only as a multi-select. Codes in neither map keep
                            // their visible and required flags.
                            if (act.multiSelectViews.containsKey(f.shortCode)) {
                                if (act.labelViews.containsKey(f.shortCode)) {
                                    act.labelViews.get(f.shortCode).setVisibility(View.VISIBLE);
                                }
                                act.multiSelectViews.get(f.shortCode).recyclerView
                                        .setVisibility(View.VISIBLE);
                                f.visible = true;
                                f.required = "1";
                            } else if (act.textFields.containsKey(f.shortCode)) {
                                act.textFields.get(f.shortCode).setVisibility(View.VISIBLE);
                                f.visible = true;
                                f.required = "1";
                            }
                        } else {
                            if (act.multiSelectViews.containsKey(f.shortCode)) {
                                if (act.labelViews.containsKey(f.shortCode)) {
                                    act.labelViews.get(f.shortCode).setVisibility(View.GONE);
                                }
                                act.multiSelectViews.get(f.shortCode).recyclerView
                                        .setVisibility(View.GONE);
                                f.visible = false;
                                f.required = "0";
                            } else if (act.textFields.containsKey(f.shortCode)) {
                                act.textFields.get(f.shortCode).setVisibility(View.GONE);
                                f.visible = false;
                                f.required = "0";
                            }
                        }
                    }
                }
            }
        }
    }
}
