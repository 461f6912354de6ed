/*
 * Reacts to a country change in the picker by copying the picker's dialing code and country name
 * code onto the form and showing the dialing code in codeView.
 */
package app.client.addclient;

import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.feature_client.AddClient;

public final class CountryCodeChangeListener implements CountryCodePicker.OnCountryChangeListener {
    public final AddClient client;
    public final TextView codeView;

    public CountryCodeChangeListener(AddClient context, TextView view) {
        this.client = context;
        this.codeView = view;
    }

    @Override
    public void onCountrySelected() {
        client.countryCode = client.countryCodePicker.getSelectedCountryCode();
        client.countryNameCode = client.countryCodePicker.getSelectedCountryNameCode();
        // The text is set inside a loop over formFields, so when formFields is empty codeView
        // keeps its old text.
        for (int i = 0; i < client.formFields.size(); i++) {
            String countryCode = client.countryCode;
            codeView.setText(countryCode);
        }
    }
}
