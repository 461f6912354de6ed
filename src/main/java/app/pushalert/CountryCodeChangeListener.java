/*
 * Each time the picker's country changes, copies the selected country code into
 * activity.countryCode, which RoomSubmitClickListener later passes to joinVideoRoom.
 */
package app.pushalert;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

public final class CountryCodeChangeListener implements CountryCodePicker.OnCountryChangeListener {

    public final PushAlertActivity activity;
    public final CountryCodePicker countryPicker;

    public CountryCodeChangeListener(PushAlertActivity activity, CountryCodePicker countryPicker) {
        this.activity = activity;
        this.countryPicker = countryPicker;
    }

    @Override
    public void onCountrySelected() {
        String selectedCountryCode = countryPicker.getSelectedCountryCode();
        activity.countryCode = selectedCountryCode;
    }
}
