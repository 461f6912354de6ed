/*
 * On each country change, rebuilds the activity's dialing code and shows it in the given text
 * view. FormHelpers builds the code from the picker and a builder that starts with "+".
 */
package app.kam.listeners;

import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.feature_kam.generalorder.AddDropdownItemGeneralActivity;

import helpers.FormHelpers;

public final class CountryCodeChangeListener implements CountryCodePicker.OnCountryChangeListener {

    public final TextView codeView;
    public final AddDropdownItemGeneralActivity activity;

    public CountryCodeChangeListener(AddDropdownItemGeneralActivity activity, TextView codeView) {
        this.activity = activity;
        this.codeView = codeView;
    }

    @Override
    public void onCountrySelected() {
        activity.countryCode = FormHelpers.appendCountryCode(activity.countryCodePicker, new StringBuilder("+"));
        activity.countryCodePicker.getSelectedCountryNameCode();
        // The same code is written once per form field, so the text view is updated only when at
        // least one field is loaded.
        for (int j = 0; j < activity.fields.size(); j++) {
            String code = activity.countryCode;
            codeView.setText(code);
        }
    }
}
