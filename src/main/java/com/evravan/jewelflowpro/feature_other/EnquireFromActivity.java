/*
 * An enquiry form that checks name, email, mobile and details, prefilling the first three from
 * stored settings when the user is logged in. Only the dial code and mobile number are posted to
 * the OTP endpoint. A success flag of "1" opens a six-digit OTP dialog whose verify click goes to
 * VerifyOtpClickListener. The dial code lives in a field fed by the stored country code or by the
 * country picker.
 */
package com.evravan.jewelflowpro.feature_other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;

import app.base.BaseActivity;
import api.ApiConfig;
import app.ui.dialogs.ToastHelper;
import app.ui.dialogs.ToolbarHelper;
import network.ApiClient;
import theme.ThemeColors;
import urls.UrlBuilder;
import app.util3.AppSession;
import app.util3.SessionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class EnquireFromActivity extends BaseActivity {

    public EditText fullNameField, emailField, mobileField, detailsField;
    public Button submitButton;
    public ApiConfig serverConfig;
    /**
     * dialCode holds the code without its first character when it comes from the stored setting,
     * or whatever the picker reports.
     */
    public String countryNameCode, dialCode;

    /**
     * The fields are checked in order, and the method stops at the first empty one, setting its
     * error and focus. Nothing is sent until all four are filled.
     */
    public static void submitEnquiry(EnquireFromActivity activity) {
        if (UrlBuilder.isEmpty(activity.fullNameField)) {
            activity.fullNameField.setError(activity.getString(R.string.enter_your_full_name));
            activity.fullNameField.requestFocus();
            return;
        }
        if (UrlBuilder.isEmpty(activity.emailField)) {
            activity.emailField.setError(activity.getString(R.string.enter_email_id));
            activity.emailField.requestFocus();
            return;
        }
        if (UrlBuilder.isEmpty(activity.mobileField)) {
            activity.mobileField.setError(activity.getString(R.string.enter_mobile_no));
            activity.mobileField.requestFocus();
            return;
        }

        if (UrlBuilder.isEmpty(activity.detailsField)) {
            activity.detailsField.setError(activity.getString(R.string.enter_details));
            activity.detailsField.requestFocus();
            return;
        }

        // The request carries only dial_code and mobile_no. Name, email and details are validated
        // above but are not part of this request.
        String urlRequest = UrlBuilder.build(activity.serverConfig, new StringBuilder().append(activity.serverConfig.http), "online_api/v3/Thirdparty_otp");
        HashMap<String, String> params = new HashMap<>();
        params.put("dial_code", activity.dialCode);
        params.put("mobile_no", activity.mobileField.getText().toString());
        ApiClient.postTimed(activity, urlRequest, params, true, "EnquireFromActivity", "enquire_now", new ApiClient.ApiResponseHandler() {
            @Override
            public void onSuccess(HashMap<String, Map<String, String>> response) {
                if (response != null) {
                    Map<String, String> errorMap = response.get("error");
                    // The OTP dialog opens only when the "error" map's success value equals "1"
                    // (any case). Any other value does nothing visible.
                    if (errorMap.get("success").equalsIgnoreCase("1")) {
                        showOtpDialog(activity);
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastHelper.show(activity, 1, errorMessage);
            }
        });
    }

    public static void showOtpDialog(EnquireFromActivity activity) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_otp, (ViewGroup) null);
        JfPinView jfPinView = (JfPinView) dialogView.findViewById(R.id.jfPinView);
        Button verifyButton = (Button) dialogView.findViewById(R.id.btnVerify);
        TextView verifyButtonCancel = (TextView) dialogView.findViewById(R.id.tvCancel);
        TextView resendOtp = (TextView) dialogView.findViewById(R.id.tvResendOtp);

        // The resend link is hidden, so this dialog offers no resend.
        resendOtp.setVisibility(View.GONE);

        verifyButtonCancel.setTextColor(ThemeColors.getColor("btn_primary_color"));
        resendOtp.setTextColor(ThemeColors.getColor("btn_primary_color"));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        // The verify button starts dimmed and disabled, and the dialog cannot be dismissed by
        // tapping outside or pressing back.
        verifyButton.setAlpha(0.6f);
        verifyButton.setEnabled(false);
        builder.setCancelable(false);

        dialogView.findViewById(R.id.quickKeysBar).setVisibility(View.VISIBLE);

        jfPinView.setJfPinViewEventListener(new JfPinView.JfPinViewEventListener() {
            @Override
            public void onDataEntered(JfPinView pinView, boolean fromUser) {
                // The button is enabled only at exactly six digits. For example, five digits
                // leaves it disabled, six enables it, and deleting one digit disables it again.
                int enteredPin = pinView.getValue().length();
                if (enteredPin == 6) {
                    verifyButton.setAlpha(1.0f);
                    verifyButton.setEnabled(true);
                    return;
                }
                verifyButton.setAlpha(0.6f);
                verifyButton.setEnabled(false);
            }
        });

        // show() returns the dialog that the close and cancel handlers below dismiss, which is why
        // those handlers are attached after it.
        AlertDialog dialog = builder.show();

        ImageButton closeButton = (ImageButton) dialogView.findViewById(R.id.ibtnCancel);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(v -> dialog.dismiss());

        // The listener receives the activity, the PIN view and the open dialog.
        verifyButton.setOnClickListener(new VerifyOtpClickListener(activity, jfPinView, dialog));

        verifyButtonCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquire_from);

        new ToolbarHelper().setup(this, null, getString(R.string.menu_enquire_form));

        serverConfig = new ApiConfig(this);

        fullNameField = findViewById(R.id.et_full_name_value);
        emailField = findViewById(R.id.et_email_value);
        mobileField = findViewById(R.id.et_mobile_number_value);
        detailsField = findViewById(R.id.et_details_value);

        if (Objects.equals(AppSession.getInstance().sessionValues.get("is_logged_in"), "1")) {
            fullNameField.setText(SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "full_name"));
            emailField.setText(SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "email_id"));
            mobileField.setText(SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "mobile_no"));
            String countryCode = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "country_code");
            // The first character of the stored country code is dropped. For example, "+91"
            // becomes "91".
            dialCode = countryCode.substring(1);
        }

        CountryCodePicker countryPicker = findViewById(R.id.countryCodePicker);
        // Each country change in the picker replaces dialCode.
        countryPicker.setOnCountryChangeListener(() -> {
            String dialCode = countryPicker.getSelectedCountryCode();
            this.dialCode = dialCode;
        });
        countryPicker.setFlagSize(40);

        String countryName = AppSession.getInstance().settings.get("country_name_shortcode");
        // A dial code already set from the stored settings is kept after the picker is moved to
        // the configured country. Only when none was stored does the picker's code for that
        // country become dialCode.
        String storedDialCode = dialCode;
        countryPicker.setCountryForNameCode(countryName);
        dialCode = storedDialCode != null ? storedDialCode : countryPicker.getSelectedCountryCode();

        submitButton = findViewById(R.id.btn_submit);
        submitButton.setVisibility(View.VISIBLE);

        int primaryColor = ThemeColors.getColor("btn_primary_color");
        submitButton.setBackgroundColor(primaryColor);
        int primaryForegroundColor = ThemeColors.getColor("btn_primary_foreground_color");
        submitButton.setTextColor(primaryForegroundColor);

        // Validation and the OTP request both run through submitEnquiry on each click.
        submitButton.setOnClickListener(view -> submitEnquiry(this));
    }
}
