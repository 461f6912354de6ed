/*
 * Reacts to a country change in the feedback form's CountryCodePicker. It builds the dial code
 * with a leading "+" through RemoteConfigHelper.appendCountryCode, stores it on the activity as
 * dialCode and shows it in codeView.
 */
package app.feedback;

import android.widget.TextView;

import app.config.RemoteConfigHelper;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity;

// Feedback country-code change handler: stores the selected dial code and shows it.
public final class CountryCodeChangeListener implements CountryCodePicker.OnCountryChangeListener {

    public final FeedbackActivity activity;
    public final TextView codeView;

    public CountryCodeChangeListener(FeedbackActivity activity, TextView codeView) {
        this.activity = activity;
        this.codeView = codeView;
    }

    @Override
    public final void onCountrySelected() {

        StringBuilder b = new StringBuilder("+");
        FeedbackActivity activity = this.activity;
        activity.dialCode = RemoteConfigHelper.appendCountryCode(activity.countryCodePicker, b);


        // The same text is set once per feedback field, so an empty field list leaves codeView
        // unchanged even though dialCode was still updated above.
        for(int i = 0; i < activity.feedbackFields.size(); i++){

            codeView.setText(activity.dialCode);

        }

    }

}
