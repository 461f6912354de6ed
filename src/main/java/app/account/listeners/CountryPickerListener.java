/*
 * Country change listener for the profile screen. It rebuilds the dial code as "+" followed by the
 * picker's code and stores it, together with the picked country's name code, on EditProfile, then
 * shows the dial code in codeView.
 */
package app.account.listeners;

import android.widget.TextView;

import app.config.RemoteConfigHelper;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.feature_account.EditProfile;

public final class CountryPickerListener implements CountryCodePicker.OnCountryChangeListener {
    public final EditProfile profile;
    public final TextView codeView;

    public CountryPickerListener(EditProfile profile, TextView codeView) {
        this.profile = profile;
        this.codeView = codeView;
    }

    @Override
    public void onCountrySelected() {
        StringBuilder dialBuilder = new StringBuilder("+");
        profile.countryCodeText = RemoteConfigHelper.appendCountryCode(profile.countryCodePicker, dialBuilder);
        profile.countryNameCode = profile.countryCodePicker.getSelectedCountryNameCode();
        // The text is set once per spinner item, so codeView changes only when spinnerItems is
        // non-empty.
        for (int i = 0; i < profile.spinnerItems.size(); ++i) {
            this.codeView.setText(profile.countryCodeText);
        }
    }
}
