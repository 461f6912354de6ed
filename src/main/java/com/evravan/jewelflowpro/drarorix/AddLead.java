/*
 * Drives an add-lead form through an OTP check before the lead is posted. Each field's views sit
 * in maps that listeners outside the class reach through public fields, while formFields holds the
 * field definitions. Control runs from the submit button to sendOtp, then to the OTP dialog, whose
 * buttons hand off to the verify, resend and call-us listeners. sendOtp must run before resendOtp,
 * because it stores the phone field and OTP kind that a resend reuses.
 */
package com.evravan.jewelflowpro.drarorix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.LeadThroughOption;
import com.evravan.jewelflowpro.common.models.PhoneField;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.HashMap;

import api.ApiConfig;
import app.base.BaseActivity;
import drarorix.listeners.CallUsClickListener;
import drarorix.listeners.OtpSendListener;
import drarorix.listeners.PinLengthListener;
import drarorix.listeners.ResendOtpClickListener;
import drarorix.listeners.SubmitLeadClickListener;
import network.ApiClient;

/**
 * The add-lead form. Its fields are kept by key in the maps below, fieldKeys giving their order;
 * submitting sends an OTP to the lead's phone, and the code typed into the OTP dialog posts the
 * lead (SubmitLeadClickListener).
 */
public class AddLead extends BaseActivity {

    /** The views the form's listeners reach. */
    public static final class Views {
        public LinearLayout formContainer;
        public View submitButton;
    }

    /** A field choosing one or several of its options. */
    public static final class MultiChoiceField {
        public boolean isMultiSelect;
        /**
         * Final: callers change the list's contents but never replace the list itself.
         */
        public final ArrayList<String> selectedItems = new ArrayList<>();
        public String selectedValue = "";

        public String getSelectedValue() {
            return selectedValue;
        }
    }

    public final Views binding = new Views();
    public ApiConfig apiConfig;
    /**
     * This is an HTML fragment, so it shows as a coloured star only when passed through HTML
     * parsing, not as plain text.
     */
    public final String requiredMark = "<font color='#EE0000'>  *</font>";

    public ArrayList<String> spinnerLabels = new ArrayList<>();
    public ArrayAdapter<String> spinnerAdapter;
    public Spinner citySpinner, leadThroughSpinner, dropdownSpinner;
    public final ArrayList<LeadThroughOption> leadThroughOptions = new ArrayList<>();

    public final ArrayList<FormField> formFields = new ArrayList<>();
    public final ArrayList<String> fieldKeys = new ArrayList<>();
    public final HashMap<String, TextView> fieldLabels = new HashMap<>();
    public final HashMap<String, PhoneField> phoneFields = new HashMap<>();
    public final HashMap<String, EditText> textFields = new HashMap<>();
    public final HashMap<String, EditText> extraTextFields = new HashMap<>();
    public final HashMap<String, Spinner> spinnerFields = new HashMap<>();
    public final HashMap<String, MultiChoiceField> multiSpinnerFields = new HashMap<>();
    public final HashMap<String, TextView> textViewFields = new HashMap<>();

    public String selectedCountryId = "", selectedStateId = "", selectedCityId = "", selectedAreaId = "", selectedLeadThroughId = "";

    /** The phone field the last OTP went to, and the kind of that OTP. */
    public PhoneField otpField;
    /**
     * Read back by resendOtp, so a resend goes to the same number with the same OTP kind as the
     * last send.
     */
    public int otpType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lead);
        apiConfig = new ApiConfig(this);
        binding.formContainer = findViewById(R.id.add_lead_form);
        binding.submitButton = findViewById(R.id.add_lead_submit);
        // Only the first phone field in the map's iteration order gets the OTP, with type 0.
        // HashMap order is unspecified, so with several phone fields which one is picked is not
        // fixed. With no phone field, a tap does nothing.
        binding.submitButton.setOnClickListener(v -> {
            if (!phoneFields.isEmpty()) sendOtp(this, phoneFields.values().iterator().next(), 0);
        });
    }

    /**
     * Walks formFields in order and returns the first field whose key matches ignoring case, or
     * null when none matches.
     */
    public FormField findField(String key) {
        for (FormField field : formFields) {
            if (field.key.equalsIgnoreCase(key)) return field;
        }
        return null;
    }

    /** Sends an OTP to the phone of item; OtpSendListener opens the dialog with the code. */
    public static void sendOtp(AddLead activity, PhoneField item, int type) {
        // Stored before the request goes out, so resendOtp can repeat this exact send.
        activity.otpField = item;
        activity.otpType = type;
        HashMap<String, String> params = new HashMap<>();
        params.put("dial_code", item.countryCode);
        // The number goes out as typed, without trimming. The dial code is the field's stored
        // countryCode, not read from the picker here.
        params.put("mobile_no", item.phoneInput.getText().toString());
        String url = new StringBuilder().append(activity.apiConfig.baseUrl).append("online_api/v3/Thirdparty_otp").toString();
        ApiClient.postTimed(activity, url, params, true, "AddLead", "send_otp", new OtpSendListener(activity, item, type));
    }

    /** Sends the OTP again after delayMillis, to the phone it last went to. */
    public static void resendOtp(AddLead activity, int delayMillis) {
        // There is nothing to resend before the first sendOtp. The delayed call runs on the main
        // thread and reads otpField when it fires, so a newer send in between changes the target.
        if (activity.otpField == null) return;
        new Handler(Looper.getMainLooper()).postDelayed(() -> sendOtp(activity, activity.otpField, activity.otpType), delayMillis);
    }

    /** The OTP dialog: the code typed in is checked against code, then the lead is posted. */
    public static void showOtpDialog(AddLead activity, String mobileNumber, String code, int type) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_otp_verification, null);
        JfPinView pinView = dialogView.findViewById(R.id.jfPinCustom);
        Button verifyButton = dialogView.findViewById(R.id.btnVerify);
        TextView message = dialogView.findViewById(R.id.tvOtpMessage);
        TextView resend = dialogView.findViewById(R.id.tvTimer);
        TextView callUs = dialogView.findViewById(R.id.tvResend);
        message.setText(activity.getString(R.string.otp_send_to_mobile_msg) + " \n " + mobileNumber);
        // Verify starts dimmed and disabled. PinLengthListener is handed the button, so that
        // listener is what can enable it again.
        verifyButton.setAlpha(0.6f);
        verifyButton.setEnabled(false);
        pinView.setJfPinViewEventListener(new PinLengthListener(verifyButton));
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(dialogView).create();
        verifyButton.setOnClickListener(new SubmitLeadClickListener(activity, pinView, code));
        // The view with id tvTimer is the resend link and the view with id tvResend is the call-us
        // link. Both listeners receive the dialog.
        resend.setOnClickListener(new ResendOtpClickListener(activity, dialog));
        callUs.setOnClickListener(new CallUsClickListener(activity, dialog));
        dialog.show();
    }

    public static void setPickerEnabled(CountryCodePicker picker, boolean enabled) {
        // When off, the picker ignores clicks and is dimmed to 0.6 alpha, the same dimming used
        // for the disabled verify button.
        picker.setCcpClickable(enabled);
        picker.setAlpha(enabled ? 1.0f : 0.6f);
    }
}
