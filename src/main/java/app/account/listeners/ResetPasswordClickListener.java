/*
 * Submit button of the reset-password dialog on ForgotPasswordActivity. It checks the typed OTP
 * and the two password entries, then posts the reset request and closes the dialog. The checks run
 * in order and stop at the first failure, which sets an error on that field, focuses it and leaves
 * the dialog open. ResetPasswordResponseListener handles the reply and is given the new password.
 */
package app.account.listeners;

import android.view.View;

import app.config2.ThemeConfig;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.ForgotPasswordActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import network.ApiClient;

import urls.UrlBuilder;

import java.util.HashMap;

public final class ResetPasswordClickListener implements View.OnClickListener {
    public final ForgotPasswordActivity activity;
    public final MaterialEditText otpField;
    public final MaterialEditText passwordField;
    public final MaterialEditText confirmField;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ResetPasswordClickListener(ForgotPasswordActivity activity, MaterialEditText otpField, MaterialEditText passwordField, MaterialEditText confirmField, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.otpField = otpField;
        this.passwordField = passwordField;
        this.confirmField = confirmField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String otpValue = otpField.getText().toString();
        String getKey = passwordField.getText().toString();
        String newPasswordValue = confirmField.getText().toString();

        if (otpValue.isEmpty()) {
            otpField.setError(activity.getString(R.string.please_enter_text));
            otpField.requestFocus();
        } else if (!otpValue.equals(activity.mobileKey)) {
            otpField.setError(activity.getString(R.string.text_incorrect));
            otpField.requestFocus();
        } else if (!getKey.equals(newPasswordValue)) {
            confirmField.setError(activity.getString(R.string.text_mistake_inMsg));
            confirmField.requestFocus();
        } else {
            StringBuilder builder = new StringBuilder().append(activity.apiSettings.baseUrl);
            String resetUrl = UrlBuilder.buildUrl(activity.apiSettings, builder, "online_api/v3/UserRegistration/reset_password");
            HashMap<String, String> params = new HashMap<>();
            // The body carries the mobile number, the picker's selected country code at submit
            // time, the new password, the OTP and the brand token.
            params.put("mobile_no", activity.mobileNo);
            params.put("country_code", activity.countryPicker.getSelectedCountryCode());
            params.put("password", getKey);
            params.put("otp", otpValue);
            params.put("company_code", ThemeConfig.getBrandToken());
            ApiClient.postTimed(activity, resetUrl, params, true, "ForgotPassword", "", new ResetPasswordResponseListener(activity, getKey));
            // The dialog closes as soon as the request is posted, so any server error is only
            // toasted after the dialog is gone.
            dialog.dismiss();
        }

    }
}
