/*
 * Keeps the order form's phone state in step with the country picker. When the country changes,
 * the activity's stored dialing code and name code are updated, then the phone field of the given
 * form entry is checked against the new country.
 */
package app.order.listeners;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.HashMap;

/**
 * Re-validates the phone field of a form entry when the selected country changes.
 */
public final class CountryCodeWatcher implements CountryCodePicker.OnCountryChangeListener {
    public final FinalizeOrderActivity activity;
    public final FormField entry;

    public CountryCodeWatcher(FinalizeOrderActivity activity, FormField entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public final void onCountrySelected() {
        FinalizeOrderActivity activity = this.activity;
        // The codes are saved first because the check below reads the phoneCountryNameCode set
        // here.
        activity.phoneCountryCode = activity.countryCodePicker.getSelectedCountryCode();
        activity.phoneCountryNameCode = activity.countryCodePicker.getSelectedCountryNameCode();
        HashMap<String, MaterialEditText> textFields = activity.textFields;
        FormField entry = this.entry;
        // Clear the number if it is not valid for the newly selected country
        if (textFields.containsKey(entry.fieldId) && !androidx.lifecycle.i_2.isValidPhoneNumber(activity.textFields.get(entry.fieldId).getText().toString(), activity.phoneCountryNameCode)) {
            // An invalid number is cleared, flagged with the alcpmob error and given focus; a
            // valid number, or a form with no field for this entry's id, is left alone.
            activity.textFields.get(entry.fieldId).setText("");
            activity.textFields.get(entry.fieldId).setError(activity.getString(R.string.alcpmob));
            activity.textFields.get(entry.fieldId).requestFocus();
        }
    }
}
