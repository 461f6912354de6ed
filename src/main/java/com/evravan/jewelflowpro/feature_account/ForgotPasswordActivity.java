/*
 * Runs a password reset in two steps. The submit button requires a typed mobile number, stores it
 * in mobileNo and posts it with the picker's country code and the brand token;
 * ForgotPasswordResponseListener handles the reply. startOtpFlow builds the reset dialog, whose
 * show toggles and reset button are separate listener classes given the activity. The activity's
 * public fields are the state this screen shares with those listeners.
 */
package com.evravan.jewelflowpro.feature_account;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;
import com.hbb20.CountryCodePicker;

import api.ApiConfig;
import app.account.listeners.ForgotPasswordResponseListener;
import app.account.listeners.PasswordVisibilityToggle;
import app.account.listeners.PasswordVisibilityToggleCopy;
import app.account.listeners.ResetPasswordClickListener;
import app.base.BaseActivity;
import app.config2.ThemeConfig;
import network.ApiClient;
import urls.UrlBuilder;

import java.util.HashMap;

/**
 * Forgot password: the user gives the mobile number, the server sends an OTP (its "mobile_key"),
 * and a dialog takes the OTP and the new password twice before asking the server to reset it.
 * The "from" extra tells where it was opened ("login" or "appLock").
 */
public class ForgotPasswordActivity extends BaseActivity {
    public ApiConfig apiSettings;
    public CountryCodePicker countryPicker;
    /**
     * Set only after a non-empty number passes the check, so it holds the number that was actually
     * sent.
     */
    public String mobileNo = "";
    public String mobileKey = "";
    public String sourceScreen = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        String from = getIntent().getStringExtra("from");
        // A missing extra becomes empty text, so sourceScreen is never null.
        sourceScreen = from == null ? "" : from;
        apiSettings = new ApiConfig(this);
        countryPicker = findViewById(R.id.ccp_forgot_password);
        MaterialEditText mobileField = findViewById(R.id.et_forgot_mobile);
        Button submit = findViewById(R.id.btn_forgot_submit);
        submit.setOnClickListener(v -> {
            // Trimmed before the empty check, so a number made only of spaces is refused.
            String mobile = mobileField.getText().toString().trim();
            if (mobile.isEmpty()) {
                mobileField.setError(getString(R.string.enter_valid_mobile_number));
                mobileField.requestFocus();
                return;
            }
            mobileNo = mobile;
            StringBuilder builder = new StringBuilder().append(apiSettings.baseUrl);
            String url = UrlBuilder.buildUrl(apiSettings, builder, "online_api/v3/UserRegistration/forgot_password");
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile_no", mobileNo);
            // The code is read from the picker at tap time, so changing the country after a send
            // affects only the next request.
            params.put("country_code", countryPicker.getSelectedCountryCode());
            params.put("company_code", ThemeConfig.getBrandToken());
            ApiClient.postTimed(this, url, params, true, "ForgotPassword", "", new ForgotPasswordResponseListener(this));
        });
    }

    /** Opens the dialog that takes the OTP sent to the mobile number and the new password. */
    public static void startOtpFlow(ForgotPasswordActivity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_reset_password, null, false);
        MaterialEditText otpField = view.findViewById(R.id.et_reset_otp);
        MaterialEditText passwordField = view.findViewById(R.id.et_reset_password);
        MaterialEditText confirmField = view.findViewById(R.id.et_reset_confirm_password);
        TextView showPassword = view.findViewById(R.id.tv_reset_show_password);
        TextView showConfirm = view.findViewById(R.id.tv_reset_show_confirm_password);
        // Both new-password fields start masked, and both toggles start with the show text. The
        // OTP field keeps the input type set in its layout.
        int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        passwordField.setInputType(hidden);
        confirmField.setInputType(hidden);
        showPassword.setText(activity.getString(R.string.please_show));
        showConfirm.setText(activity.getString(R.string.please_show));
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        // Each toggle gets its own password field plus the OTP field; the confirm toggle uses a
        // separate listener class.
        showPassword.setOnClickListener(new PasswordVisibilityToggle(activity, showPassword, passwordField, otpField));
        showConfirm.setOnClickListener(new PasswordVisibilityToggleCopy(activity, showConfirm, confirmField, otpField));
        // The reset listener gets all three fields and the dialog, so the checks and the dismissal
        // happen there. The dialog itself is built with no buttons of its own.
        view.findViewById(R.id.btn_reset_password).setOnClickListener(
                new ResetPasswordClickListener(activity, otpField, passwordField, confirmField, dialog));
        dialog.show();
    }
}
