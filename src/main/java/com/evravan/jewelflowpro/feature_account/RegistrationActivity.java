/*
 * Builds a registration form at runtime from field definitions the server sends, checks what the
 * user entered, asks for verification keys when the OTP settings need it, uploads any chosen
 * images and then posts the registration. onCreate requests the form definition, and
 * buildFormFields turns formFields into views, storing each control by field code in the map for
 * its type. The submit button fills submitKeys, and validateForm appends the matching submitValues
 * in the same order for registerUser to pair by index. The AppSession singleton supplies the
 * settings and holds the country, state, city and currency lists that the spinners index into. The
 * static helpers take the activity as an argument and work on its public fields.
 */
package com.evravan.jewelflowpro.feature_account;

import app.account.listeners.CancelRegistrationClickListener;
import app.account.listeners.DismissDialogListener;
import app.account.listeners.OtpVerifyClickListener;
import app.account.listeners.PinCompleteButtonToggler;
import app.account.listeners.PinLengthButtonToggler;
import app.account.listeners.RegistrationFieldsResponseListener;
import app.account.listeners.RegistrationPushDialogListener;
import app.account.listeners.RegistrationSmsListener;
import app.account.listeners.ResendClickListener;
import app.account.listeners.ResendOtpConfirmListener;
import app.account.listeners.ResendOtpDialogListener;
import app.account.listeners.ResendOtpTimer;
import app.account.listeners.VerifyEmailOtpClickListener;
import app.actions2.AwsS3Uploader;
import app.base.BaseActivity;
import app.cache.DispatchHolder;
import app.account.listeners.RegistrationImageUploadCallback;
import model.UploadItem;
import app.client.addclient.OtpResendTimer;
import app.config.RemoteConfigHelper;
import app.config.ThreadInfoParser;
import app.config2.ThemeConfig;
import app.dispatch.MultiTaskCallback;
import app.dispatch2.ImagePickerBuilder;
import api.ApiConfig;
import params.ParamsBuilder;
import app.presenter.ButtonSelector;
import app.services.Services;
import theme.ThemeColors;
import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import app.ui.dialogs.ToolbarHelper;
import urls.UrlBuilder;
import util.MapFactory;
import callbacks.FailureLogger;

import network.ApiClient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;
import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CityOption;
import com.evravan.jewelflowpro.common.models.DesignViewHolder;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.PendingImage;
import com.evravan.jewelflowpro.common.models.ProfilePhotoHolder;
import com.evravan.jewelflowpro.common.models.StringPair;
import com.evravan.jewelflowpro.feature_other.ScanCodeActivity;
import com.evravan.jewelflowpro.feature_other.WebViewActivity;
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util3.AppHelpers;
import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.ContactActions;
import app.util3.DrawableFactory;
import app.util3.SessionManager;
import app.util3.ViewUtils;

/**
 * All form state lives in public fields so the static helpers, which take the activity as an
 * argument, can read and write it. Built views are found again through maps keyed by the server's
 * field code, not through view ids.
 */
public class RegistrationActivity extends BaseActivity {
    /**
     * Both location permissions are asked for together under request code 10 from the submit
     * button. onRequestPermissionsResult reads the answer under that code.
     */
    public static final String[] locationPermissions = {
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"
    };
    /**
     * Field definitions in server order. buildFormFields, the submit handler and validateForm all
     * walk this list by index, so their results line up only while the list stays the same between
     * the submit tap and the end of validation.
     */
    public final ArrayList<FormField> formFields = new ArrayList<>();
    /**
     * Editable text views by field code. Covers Telephone, Textfield, Textfield With Qrcode and
     * TextArea fields, plus the extra entry "cinLable" added by updateCinField. validateForm and
     * the scan result handler both read from it.
     */
    public final HashMap<String, MaterialEditText> textFields = new HashMap<>();
    /**
     * Password and confirm-password inputs by field code. validateForm compares the confirm entry
     * against mpin, which the password branch sets when it runs first.
     */
    public final HashMap<String, MaterialEditText> passwordFields = new HashMap<>();
    /**
     * Plain spinners for Dropdown fields. They exist only when catalogue_selection_based_on is
     * neither "button" nor "buttonflow"; otherwise dropdownButtons holds the control for that
     * code.
     */
    public final HashMap<String, Spinner> dropdownSpinners = new HashMap<>();
    /**
     * Profile image holders by field code. uploadImagesAndRegister queues each holder whose uri is
     * set, and registerUser sends each holder's encodedImage under its field code.
     */
    public final HashMap<String, ProfilePhotoHolder> profilePicHolders = new HashMap<>();
    /**
     * Label views by field code, kept so updateCinField can show or hide the "cinLable" label
     * together with its field.
     */
    public final HashMap<String, TextView> labelViews = new HashMap<>();
    /**
     * Visiting card holders by field code. Each holder has two image slots, uri and thumbUri,
     * which become upload slots 1 and 2 in uploadImagesAndRegister.
     */
    public final HashMap<String, DesignViewHolder> visitingCardHolders = new HashMap<>();
    /**
     * CheckBoxes by field code. validateForm tints a required unchecked box red, and the box's
     * change listener restores the normal tint once it is checked.
     */
    public final HashMap<String, CheckBox> checkBoxes = new HashMap<>();
    /**
     * HTML fragment appended after the label of required fields, and after the extra id label in
     * updateCinField when that id is required.
     */
    public final String requiredMarker = "<font color='#EE0000'>  *</font>";
    public ApiConfig apiHelper;
    public LinearLayout formContainer;
    /**
     * Values that validateForm and the spinner listeners fill in, and that sendVerificationKeys or
     * registerUser read. mobileNumber, emailAddress, fullName, companyName and gstNumber are set
     * only by their matching validateForm branches, so they keep earlier or empty values when the
     * form has no such field. stateId starts at "0" while the other ids start empty.
     */
    public String mobileNumber = "", mpin = "", emailAddress = "", fullName = "",
            referralCode = "", companyName = "", gstNumber = "", latitude = "", longitude = "",
            countryId = "", stateId = "0", cityId = "", currencyId = "";
    /**
     * Recreated on every buildFormFields run. Maps a key built from the field index and type to
     * each control's tag, and maps the image keys "VisitingCard<i>_front", "VisitingCard<i>_back"
     * and "ProfilePic<i>" to their holders. These are the same keys openImagePicker passes on.
     */
    public HashMap<String, Object> fieldTags;
    /**
     * Index into AppSession customFields, the country list. It selects the entry whose label,
     * length limits, required flag and regex updateCinField and validateForm use for the extra id
     * field.
     */
    public int selectedCountryIndex = 0;
    /**
     * Date text views by field code. Their text is either the chosen date or the select hint;
     * validateForm tells the two apart by looking for the word "select".
     */
    public final HashMap<String, TextView> dateViews = new HashMap<>();
    /**
     * Button selectors for Dropdown fields, used when catalogue_selection_based_on is "button" or
     * "buttonflow". validateForm reads getSelectedValue from them.
     */
    public final HashMap<String, ButtonSelector> dropdownButtons = new HashMap<>();
    /**
     * Picker shown beside the Telephone field. Its selection drives countryCode and
     * countryShortcode.
     */
    public CountryCodePicker countryPicker;
    public TextView titleView;
    /**
     * Searchable spinners for the location and currency fields. fetchStates and fetchCities
     * replace the adapters of stateSpinner and citySpinner when their replies arrive, so the
     * spinners must already exist by then for the new data to show.
     */
    public CustomSearchableSpinner countrySpinner, stateSpinner, citySpinner, currencySpinner;
    /**
     * Dialing code built with a leading "+", for example "+91". The submit handler strips the "+"
     * before choosing the OTP setting and before calling sendVerificationKeys.
     */
    public String countryCode;
    /**
     * Extras from the launching intent, used to prefill the phone and password fields.
     */
    public String prefillMobile, prefillPassword;
    /**
     * Country name code from the picker. validateForm uses it to check and convert the phone
     * number.
     */
    public String countryShortcode = "";
    /**
     * Shared item list and adapter, reused by the Country and Currency sections and by both fetch
     * replies. Each reply replaces both, so neither stays tied to one spinner.
     */
    public ArrayList<String> spinnerItems;
    public ArrayAdapter<String> spinnerAdapter;
    /**
     * Reassigned on every getLastKnownLocation call.
     */
    public LocationManager locationManager;
    /**
     * Parallel lists rebuilt on every submit tap. registerUser pairs them by index, so each key
     * the submit handler adds needs exactly one value appended by validateForm, in the same order.
     */
    public ArrayList<String> submitKeys, submitValues;
    /**
     * Android secure id read in onCreate and sent as device_id.
     */
    public String deviceId = "";
    /**
     * Floating label text size for the edit fields. onCreate lowers it to 29 on tablets.
     */
    public int labelTextSize = 37;
    /**
     * Code waiting to be put into the pin dialog. fillPinIfReady uses it only when it has exactly
     * six characters.
     */
    public String pinValue = "";
    /**
     * Set by showPinDialog so that fillPinIfReady can reach the dialog's pin view and its submit
     * button.
     */
    public JfPinView pinView;
    public Button otpSubmitButton;
    /**
     * Push subscription id read in onCreate. It stays empty when the id is missing or is the text
     * "false", and is sent as one-signal-user-id.
     */
    public String pushId = "";
    /** The last registration reply's message, shown in the success dialog. */
    public String selectedCountry = "";
    /**
     * Receives the result of ScanCodeActivity, which the QR icon starts. The result must carry
     * back the field code it was given, so that the scanned value lands in the right field.
     */
    public final ActivityResultLauncher<Intent> scanLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Only a successful result is read; a cancelled scan leaves the field unchanged.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    String scannedValue = data.getStringExtra("scannedCode");
                    String fieldId = data.getStringExtra("fieldCode");
                    // Missing extras become empty strings so that one emptiness check covers both
                    // cases. An empty scan never overwrites the field.
                    if (scannedValue == null) scannedValue = "";
                    if (fieldId == null) fieldId = "";
                    if (!fieldId.isEmpty() && !scannedValue.isEmpty()) {
                        TextView targetField =
                                textFields.get(fieldId);
                        // A code with no matching text field is ignored.
                        if (targetField != null) {
                            targetField.setText(scannedValue);
                        }
                    }
                }
            }
    );

    /**
     * Starts listening for an SMS code, then asks the server to send verification keys to the
     * given mobile and email. The reply goes to RegistrationResponseListener from the account
     * listeners package, together with activityCode.
     */
    public static void sendVerificationKeys(RegistrationActivity activity, String mobile, String email,
                                            String fullName,
                                            String countryCode,
                                            String companyName,
                                            String gstNumber, int activityCode) {
        // The SMS retriever only catches messages that arrive after it starts, so it is started
        // before the request goes out. Success is handed to RegistrationSmsListener; failure is
        // only passed to FailureLogger.
        SmsRetrieverClient smsClient = SmsRetriever.getClient(activity);
        Task<Void> task = smsClient.startSmsRetriever();
        task.addOnSuccessListener(activity, new RegistrationSmsListener(activity));
        task.addOnFailureListener(activity, new FailureLogger(26));
        // Both session keys are cleared before the new request, so no value from an earlier
        // attempt remains while this one runs.
        AppSession.getInstance().mobileKey = "";
        AppSession.getInstance().emailKey = "";
        String url = UrlBuilder.buildUrl(activity.apiHelper,
                new StringBuilder().append(activity.apiHelper.baseUrl),
                "online_api/v3/UserRegistration/generate_verification_keys");
        // Sends the values validateForm collected. referralCode is read from the activity rather
        // than from a parameter, and company_code and device are fixed for the build.
        HashMap<String, String> params = MapFactory.hashMapOf("mobile_no", mobile, "email_id", email);
        params.put("full_name", fullName);
        params.put("country_code", countryCode);
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("device", "android_mobile");
        params.put("gen_referral_code", activity.referralCode);
        params.put("gst_no", gstNumber);
        params.put("company_name", companyName);
        // Posted through postWithLoading, with the class name and endpoint name passed as request
        // tags.
        ApiClient.postWithLoading(activity, url, params, 1, true, "RegistrationActivity",
                "UserRegistration/generate_verification_keys",
                new app.account.listeners.RegistrationResponseListener(activity, activityCode));
    }

    /**
     * Shows an information dialog with two buttons: edit only closes it, and continue goes to
     * RegistrationPushDialogListener with both the activity and the dialog.
     */
    public static void showInfoDialog(RegistrationActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_registration_push, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        // The dialog is shown before its texts are filled. The views belong to dialogView, so
        // changes made after show still appear.
        alertDialog.show();
        TextView titleText = dialogView.findViewById(R.id.subject);
        titleText.setText(R.string.info_text);
        // The title takes the navigation bar background and foreground colours from the theme.
        titleText.setBackgroundColor(
                ThemeColors.getColorByKey("nav_bar_bg_color"));
        titleText.setTextColor(
                ThemeColors.getColorByKey(
                        "nav_bar_foreground_color"));
        ((TextView) dialogView.findViewById(R.id.email)).setText(
                R.string.push_email_hint1);
        Button continueButton = dialogView.findViewById(R.id.continue_btn);
        ((Button) dialogView.findViewById(R.id.edit)).setOnClickListener(new DismissDialogListener(alertDialog));
        continueButton.setOnClickListener(new RegistrationPushDialogListener(activity, alertDialog));
    }

    /**
     * Opens the image picker for a single image, with cropping for both camera and gallery.
     * fieldKey travels on to MultiTaskCallback; it is one of the keys buildFormFields stores
     * holders under in fieldTags.
     */
    public static void openImagePicker(RegistrationActivity
                                               activity, String fieldKey) {
        ImagePickerBuilder build = new ImagePickerBuilder();
        build.cropCameraImage = (true);
        build.showGalleryOption = (true);
        build.cropGalleryImage = (true);
        build.maxSelectionCount = (1);
        build.listener = new MultiTaskCallback(9, activity, fieldKey);
        // Both theme helpers change the builder, so they must run before build().
        ViewUtils.ThemeSetup.applyThemeColors(build);
        ViewUtils.ThemeSetup.applyDialogMessages(build);
        build.build().show(activity.getSupportFragmentManager(), "JfImagePicker");
    }

    /**
     * Shows a dialog that cannot be dismissed, asking for the 6-digit email code. Submit and
     * resend start dimmed and disabled. PinCompleteButtonToggler watches the pin view for the
     * submit button, and OtpResendTimer is given the resend view.
     */
    public static void showOtpDialog(RegistrationActivity activity, int activityCode) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.pin_room, null);
        JfPinView otpPinView = dialogView.findViewById(R.id.otp_edit);
        Button submitButton = dialogView.findViewById(R.id.submit);
        TextView instructionText = dialogView.findViewById(R.id.enter_6_digit);
        // Names the email address that validateForm saved.
        instructionText.setText("Please enter 6 digit code sent on \n " + activity.emailAddress);
        TextView resendText = dialogView.findViewById(R.id.resend);
        TextView cancelText = dialogView.findViewById(R.id.cancel);
        resendText.setTextColor(ThemeColors.getColorByKey("btn_primary_color"));
        cancelText.setTextColor(ThemeColors.getColorByKey("btn_primary_color"));
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder =
                new androidx.appcompat.app.AlertDialog.Builder(activity);
        dialogBuilder.setTitle("Enter Otp");
        dialogBuilder.setView(dialogView);
        // Cannot be dismissed from outside, so the user leaves only through submit, cancel or
        // resend.
        dialogBuilder.setCancelable(false);
        resendText.setAlpha(0.6f);
        resendText.setEnabled(false);
        submitButton.setAlpha(0.6f);
        submitButton.setEnabled(false);
        OtpResendTimer timer = new OtpResendTimer(2, activityCode, resendText);
        timer.start();
        otpPinView.setJfPinViewEventListener(new PinCompleteButtonToggler(submitButton));
        // Listeners that need the dialog are attached after show returns it.
        androidx.appcompat.app.AlertDialog dialog = dialogBuilder.show();
        submitButton.setOnClickListener(new VerifyEmailOtpClickListener(activity, otpPinView, dialog));
        cancelText.setOnClickListener(new CancelRegistrationClickListener(activity, dialog));
        resendText.setOnClickListener(new ResendOtpDialogListener(activity, dialog));
    }

    /**
     * Shows the themed dialog for the mobile code. Unlike showOtpDialog, it stores its pin view
     * and submit button on the activity and calls fillPinIfReady before showing, so a pinValue
     * that is already present is filled in at once.
     */
    public static void showPinDialog(RegistrationActivity activity, int activityCode) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.pin_room, null);
        LinearLayout bgContainer = dialogView.findViewById(R.id.otplayout);
        bgContainer.setBackgroundColor(
                ThemeColors.getColorByKey(
                        "login_register_bg_color"));
        JfPinView otpPinView = dialogView.findViewById(R.id.otp_edit);
        Button submitButton = dialogView.findViewById(R.id.submit);
        TextView otpInfoText = dialogView.findViewById(R.id.enter_6_digit);
        TextView resendText = dialogView.findViewById(R.id.resend);
        TextView cancelText = dialogView.findViewById(R.id.cancel);
        resendText.setTextColor(ThemeColors.getColorByKey(
                "btn_primary_color"));
        cancelText.setTextColor(ThemeColors.getColorByKey("btn_primary_color"));
        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setView(dialogView);
        resendText.setAlpha(0.6f);
        resendText.setEnabled(false);
        submitButton.setAlpha(0.6f);
        submitButton.setEnabled(false);
        builder.setCancelable(false);
        dialogView.findViewById(R.id.logo).setVisibility(View.VISIBLE);
        submitButton.setTextColor(ThemeColors.getColorByKey(
                "btn_primary_foreground_color"));
        submitButton.getBackground().setColorFilter(ThemeColors.getColorByKey(
                "btn_primary_color"), PorterDuff.Mode.SRC_IN);
        // Stored so that fillPinIfReady can reach these views later, after the dialog is open.
        activity.pinView = otpPinView;
        activity.otpSubmitButton = submitButton;
        ResendOtpTimer timer = new ResendOtpTimer(0, activityCode, resendText);
        timer.start();
        // For "+91" only the mobile number is named; for any other code the email is named too.
        // For example, countryCode "+44" gives the message line, a newline, then "+44-<mobile> and
        // on <email>".
        otpInfoText.setText(activity.getString(R.string.mobile_msg1) +
                "\n " + (activity.countryCode.equalsIgnoreCase("+91")
                ? activity.countryCode + "-" + activity.mobileNumber
                : activity.countryCode + "-" + activity.mobileNumber
                + " and " + "on " + activity.emailAddress));
        otpInfoText.setTextColor(
                ThemeColors.getColorByKey("login_register_fg_color"));
        dialogView.findViewById(R.id.header).setVisibility(View.GONE);
        TextView resetPin = dialogView.findViewById(R.id.reset_pin);
        resetPin.setTextColor(
                ThemeColors.getColorByKey("nav_bar_foreground_color"));
        otpPinView.setTextColor(ThemeColors.getColorByKey("matrix_fsv_textfield_fg_color"));
        otpPinView.setPinBackgroundColor(ThemeColors.getColorByKey(
                "matrix_fsv_textfield_fg_color"));
        otpPinView.setJfPinViewEventListener(new PinLengthButtonToggler(submitButton));
        // Called before the dialog is shown, so a six-character pinValue already in place fills
        // the pin and enables submit straight away.
        activity.fillPinIfReady();
        androidx.appcompat.app.AlertDialog dialog = builder.show();
        // As wired here, submit goes to OtpVerifyClickListener with activityCode, cancel goes to
        // ResendClickListener, and resend goes to ResendOtpConfirmListener.
        submitButton.setOnClickListener(new OtpVerifyClickListener(activity, otpPinView, activityCode,
                dialog));
        cancelText.setOnClickListener(new ResendClickListener(activity));
        resendText.setOnClickListener(new ResendOtpConfirmListener(activity, dialog));
    }

    /**
     * Registers at once only when no image is chosen. When images are pending, it starts the
     * uploads and returns; each upload gets a RegistrationImageUploadCallback, and all of them
     * share one DispatchHolder.
     */
    public static void uploadImagesAndRegister(RegistrationActivity activity) {
        // The loader is shown before either path, and this method never hides it.
        LoaderDialog.getInstance().showLoading(activity);
        // Collects work items as uri, holder and a slot number: 0 for a profile image, 1 for a
        // card's uri and 2 for a card's thumbUri. A card with both images set gives two items.
        ArrayList<PendingImage> pendingImages = new ArrayList<>();
        Iterator<Map.Entry<String, ProfilePhotoHolder>> profileIterator =
                activity.profilePicHolders.entrySet().iterator();
        while (profileIterator.hasNext()) {
            Map.Entry<String, ProfilePhotoHolder> profileEntry = profileIterator.next();
            if (profileEntry.getValue().uri != null) {
                PendingImage pendingImage = new PendingImage(profileEntry.getValue().uri,
                        profileEntry.getValue(), 0);
                pendingImages.add(pendingImage);
            }
        }
        for (Map.Entry<String, DesignViewHolder> cardEntry
                : activity.visitingCardHolders.entrySet()) {
            if (cardEntry.getValue().uri != null) {
                PendingImage pendingImage = new PendingImage(cardEntry.getValue().uri,
                        cardEntry.getValue(), 1);
                pendingImages.add(pendingImage);
            }
            if (cardEntry.getValue().thumbUri != null) {
                PendingImage pendingImage = new PendingImage(cardEntry.getValue().thumbUri,
                        cardEntry.getValue(), 2);
                pendingImages.add(pendingImage);
            }
        }
        // Example: one profile image and one card with both images give three items and three
        // uploads. With no items, control falls through to registerUser below.
        if (pendingImages.size() > 0) {
            DispatchHolder dispatchHolder = new DispatchHolder(activity, 12);
            ArrayList<UploadItem> uploads = new ArrayList<>();
            for (int imageIndex = 0; imageIndex < pendingImages.size(); imageIndex++) {
                PendingImage pendingImage = pendingImages.get(imageIndex);
                // The file name is the slot prefix, this timestamp, "_", a number from
                // AppHelpers.randomSixDigitNumber and ".jpeg". The random part keeps names apart
                // when two images share the same second.
                String timestamp = androidx.lifecycle.i_2.formatDate("yyyy-MM-dd-HH:mm:ss",
                        Calendar.getInstance());
                String currentFileName;
                String currentAwsS3Path;
                int positionValue = pendingImage.position;
                // Slots 1 and 2 both use the "visiting_card_" prefix and the "/visiting_card"
                // folder under screenshotBucketName. Any other slot uses "profile_picture_" and
                // "/profile_picture".
                if (positionValue == 1) {
                    StringBuilder nameBuilder = new StringBuilder("visiting_card_").append(timestamp).append("_");
                    // AppHelpers.instance is created on first use, before randomSixDigitNumber is
                    // called.
                    if (AppHelpers.instance == null) {
                        AppHelpers.instance = new AppHelpers();
                    }
                    currentFileName = nameBuilder.append(AppHelpers.randomSixDigitNumber()).append(".jpeg").toString();
                    currentAwsS3Path = UrlBuilder.appendPath(new StringBuilder(), AppSession.
                            getInstance().screenshotBucketName, "/visiting_card");
                } else if (positionValue == 2) {
                    StringBuilder nameBuilder = new StringBuilder("visiting_card_").append(timestamp).append("_");
                    if (AppHelpers.instance == null) {
                        AppHelpers.instance = new AppHelpers();
                    }
                    currentFileName = nameBuilder.append(AppHelpers.randomSixDigitNumber()).append(".jpeg").toString();
                    currentAwsS3Path = UrlBuilder.appendPath(new StringBuilder(), AppSession.
                            getInstance().screenshotBucketName, "/visiting_card");
                } else {
                    StringBuilder nameBuilder = new StringBuilder("profile_picture_").append(timestamp).append("_");
                    if (AppHelpers.instance == null) {
                        AppHelpers.instance = new AppHelpers();
                    }
                    currentFileName = nameBuilder.append(AppHelpers.randomSixDigitNumber()).append(".jpeg").toString();
                    currentAwsS3Path = UrlBuilder.appendPath(new StringBuilder(), AppSession.
                            getInstance().screenshotBucketName, "/profile_picture");
                }
                // The same uploads list is passed to every callback, and items are appended to it
                // as the loop runs.
                UploadItem upload = new UploadItem(pendingImage.uri, currentFileName, currentAwsS3Path);
                uploads.add(upload);
                AwsS3Uploader awsS3Uploader = new AwsS3Uploader(activity,
                        new RegistrationImageUploadCallback(pendingImage, upload, uploads, dispatchHolder));
                Uri imageUri = pendingImage.uri;
                // Starts the compressed upload of this image to the folder and name built above.
                app.actions2.UploadCompressedImageCoroutineKt.uploadCompressedImage(awsS3Uploader, currentAwsS3Path, currentFileName,
                        imageUri);
            }
            // When uploads were started, registration is not posted from here.
            return;
        }
        // No images were chosen, so registration is posted at once with the stored location and
        // push id.
        activity.registerUser(activity.latitude, activity.longitude, activity.pushId);
    }

    /**
     * Walks formFields in order, checks each input by type and appends its value to submitValues.
     * The first failure shows an error or a toast and returns false, leaving submitValues partial;
     * the submit handler rebuilds both lists on each tap, so a partial list is never reused. Along
     * the way it also sets mobileNumber, mpin, emailAddress, fullName, companyName, gstNumber and
     * referralCode for the verification request.
     */
    public static boolean validateForm(RegistrationActivity activity) {
        // The result starts true: every failing check returns false at once.
        boolean isValid = true;
        for (int fieldIndex = 0; fieldIndex < activity.formFields.size(); ++fieldIndex) {
            FormField field = activity.formFields.get(fieldIndex);
            String emailFinal = "";
            // Telephone: the field must not be empty and must pass the phone check for
            // countryShortcode. The converted number from getCountryCode is both stored in
            // mobileNumber and submitted.
            if (field.type.equalsIgnoreCase("Telephone")) {
                String phoneValue = activity.textFields.get(field.code).getText().toString();
                if (phoneValue == null || phoneValue.equals("")) {
                    MaterialEditText phoneField = activity.textFields.get(field.code);
                    phoneField.setError(activity.getString(R.string.required) + " " + field.label);
                    activity.textFields.get(field.code).requestFocus();
                    return false;
                }
                if (!androidx.lifecycle.i_2.isValidPhoneNumber(phoneValue, activity.countryShortcode)) {
                    activity.textFields.get(field.code).setError(activity.getString(R.string.valid_phone));
                    activity.textFields.get(field.code).requestFocus();
                    return false;
                }
                activity.mobileNumber = androidx.lifecycle.i_2.getCountryCode(phoneValue, activity.countryShortcode);
                activity.submitValues.add(androidx.lifecycle.i_2.getCountryCode(phoneValue, activity.countryShortcode));
            } else if (field.type.equalsIgnoreCase("Password") && field.code.equalsIgnoreCase("password")) {
                // With register_password_style "mpin", the password must be exactly 4 characters
                // and match the number pattern: "1234" passes, "12a4" and "123" fail. With any
                // other style it must be 6 to 20 characters long: "abcde" fails and "abcdef"
                // passes.
                if (AppSession.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
                    String passwordValue = activity.passwordFields.get(field.code).getText().toString();
                    if (passwordValue == null || passwordValue.equals("")) {
                        activity.passwordFields.get(field.code)
                                .setError(activity.getString(R.string.password_empty_error));
                        activity.passwordFields.get(field.code).requestFocus();
                        return false;
                    }
                    EditText passwordView = activity.passwordFields.get(field.code);
                    if (passwordValue.length() != 4 ||
                            !Pattern.compile("-?\\d+(\\.\\d+)?").matcher(passwordValue).matches()) {
                        passwordView.setError(activity.getString(R.string.mpin_minimum_error));
                        passwordView.requestFocus();
                        activity.passwordFields.get(field.code).requestFocus();
                        return false;
                    }
                    // mpin keeps the password so the confirm_password branch can compare against
                    // it. This works only when the password field comes before its confirmation in
                    // formFields.
                    activity.mpin = passwordValue;
                    activity.submitValues.add(passwordValue);
                } else {
                    String passwordValue = activity.passwordFields.get(field.code).getText().toString();
                    if (passwordValue == null || passwordValue.equals("")) {
                        MaterialEditText passwordField = activity.passwordFields.get(field.code);
                        passwordField.setError(activity.getString(R.string.required) + " " + field.label);
                        activity.passwordFields.get(field.code).requestFocus();
                        return false;
                    }
                    EditText passwordView = activity.passwordFields.get(field.code);
                    boolean isStrongPassword;
                    if (passwordValue.length() > 5 && passwordValue.length() <= 20) {
                        isStrongPassword = true;
                    } else {
                        passwordView.setError(activity.getString(R.string.password_length_error));
                        passwordView.requestFocus();
                        isStrongPassword = false;
                    }
                    if (!isStrongPassword) {
                        activity.passwordFields.get(field.code).requestFocus();
                        return false;
                    }
                    activity.mpin = passwordValue;
                    activity.submitValues.add(passwordValue);
                }
            } else if (field.type.equalsIgnoreCase("Password") && field.code.equalsIgnoreCase("confirm_password")) {
                String confirmPassword = activity.passwordFields.get(field.code).getText().toString();
                if (AppSession.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
                    if (confirmPassword == null || confirmPassword.equals("")) {
                        activity.passwordFields.get(field.code)
                                .setError(activity.getString(R.string.confirm_mpin_error));
                        activity.passwordFields.get(field.code).requestFocus();
                        return false;
                    }
                    EditText confirmView = activity.passwordFields.get(field.code);
                    if (!confirmPassword.equals(activity.mpin)) {
                        confirmView.setError(activity.getString(R.string.password_not_same));
                        activity.passwordFields.get(field.code).requestFocus();
                        return false;
                    }
                    activity.mpin = confirmPassword;
                    activity.submitValues.add(confirmPassword);
                } else {
                    if (confirmPassword == null || confirmPassword.equals("")) {
                        MaterialEditText confirmField = activity.passwordFields.get(field.code);
                        confirmField.setError(activity.getString(R.string.required) + " " + field.label);
                        activity.passwordFields.get(field.code).requestFocus();
                        return false;
                    }
                    EditText confirmView = activity.passwordFields.get(field.code);
                    if (!confirmPassword.equals(activity.mpin)) {
                        confirmView.setError(activity.getString(R.string.password_not_same));
                        activity.passwordFields.get(field.code).requestFocus();
                        return false;
                    }
                    activity.mpin = confirmPassword;
                    activity.submitValues.add(confirmPassword);
                }
            } else if (field.type.equalsIgnoreCase("Textfield") && field.required.equalsIgnoreCase("0")) {
                if (field.validationType.equalsIgnoreCase("email")) {
                    String emailValue = activity.textFields.get(field.code).getText().toString().trim();
                    // An empty optional email is submitted as an empty string and also clears
                    // emailAddress.
                    if (emailValue != null && !emailValue.isEmpty()) {
                        if (!Patterns.EMAIL_ADDRESS.matcher(emailValue).matches()) {
                            activity.textFields.get(field.code).setError(activity.getString(R.string.invalid_email));
                            return false;
                        }
                        emailFinal = emailValue;
                    }
                    activity.emailAddress = emailFinal;
                    activity.submitValues.add(emailFinal);
                } else if (field.validationType.equalsIgnoreCase("gst_and_aadhar")) {
                    String gstValue = activity.textFields.get(field.code).getText().toString().trim()
                            .toUpperCase();
                    if (gstValue != null && !gstValue.isEmpty()) {
                        // Accepts either a 15-character form or a 12-digit number whose first
                        // digit is 2 to 9. The 15-character form is two digits, five letters, four
                        // digits, a letter, a letter or digit, "Z", and a letter or digit, for
                        // example "22ABCDE1234F1Z5". The value is trimmed and upper-cased first,
                        // so lower-case input also passes.
                        if (!gstValue.matches("\\d{2}[A-Z]{5}\\d{4}[A-Z]{1}[A-Z\\d]{1}[Z]{1}[A-Z\\d]{1}")
                                && !gstValue.matches("^[2-9]{1}[0-9]{3}[0-9]{4}[0-9]{4}$")) {
                            MaterialEditText gstField = activity.textFields.get(field.code);
                            gstField.setError(activity.getString(R.string.invalid_gst) + field.label);
                            activity.textFields.get(field.code).requestFocus();
                            return false;
                        }
                        // Unlike the required branch, the optional id is submitted without setting
                        // gstNumber.
                        activity.submitValues.add(gstValue);
                    } else {
                        activity.submitValues.add("");
                    }
                } else if (field.code.equalsIgnoreCase("ref_code")) {
                    activity.referralCode = activity.textFields.get(field.code).getText().toString();
                    activity.submitValues.add(activity.referralCode);
                } else if (field.code.equalsIgnoreCase("gen_referral_code")) {
                    activity.referralCode = activity.textFields.get(field.code).getText().toString();
                    activity.submitValues.add(activity.referralCode);
                } else if (activity.textFields.get(field.code).getText().toString() != null
                        && !UrlBuilder.isBlank(activity.textFields.get(field.code))) {
                    activity.submitValues.add(activity.textFields.get(field.code).getText().toString());
                } else {
                    activity.submitValues.add("");
                }
                isValid = true;
            } else if (field.type.equalsIgnoreCase("Textfield With Qrcode")) {
                MaterialEditText qrField = activity.textFields.get(field.code);
                String qrValue = qrField.getText().toString().trim();
                if (field.required.equalsIgnoreCase("1") && qrValue.isEmpty()) {
                    qrField.setError(activity.getString(R.string.required) + " " + field.label);
                    qrField.requestFocus();
                    return false;
                }
                if (qrValue.length() > 6) {
                    String lengthError = field.label + " can not be grater the 6 character";
                    qrField.setError(lengthError);
                    qrField.requestFocus();
                    return false;
                }
                activity.submitValues.add(qrValue);
                isValid = true;
            } else if (field.type.equalsIgnoreCase("Textfield") && field.required.equalsIgnoreCase("1")) {
                if (field.validationType.equalsIgnoreCase("email")) {
                    String emailValue = activity.textFields.get(field.code).getText().toString().trim();
                    if (emailValue == null || emailValue.equals("")) {
                        MaterialEditText emailField = activity.textFields.get(field.code);
                        emailField.setError(activity.getString(R.string.required) + " " + field.label);
                        activity.textFields.get(field.code).requestFocus();
                        return false;
                    }
                    if (!Patterns.EMAIL_ADDRESS.matcher(emailValue).matches()) {
                        activity.textFields.get(field.code).setError(activity.getString(R.string.invalid_email));
                        activity.textFields.get(field.code).requestFocus();
                        return false;
                    }
                    activity.emailAddress = emailValue;
                    activity.submitValues.add(emailValue);
                } else if (field.validationType.equalsIgnoreCase("gst_and_aadhar")) {
                    String gstValue = activity.textFields.get(field.code).getText().toString().trim()
                            .toUpperCase();
                    if (gstValue == null || gstValue.equals("") || gstValue.isEmpty()) {
                        MaterialEditText gstField = activity.textFields.get(field.code);
                        gstField.setError(activity.getString(R.string.required) + " " + field.label);
                        activity.textFields.get(field.code).requestFocus();
                        return false;
                    }
                    if (!gstValue.matches("\\d{2}[A-Z]{5}\\d{4}[A-Z]{1}[A-Z\\d]{1}[Z]{1}[A-Z\\d]{1}")
                            && !gstValue.matches("^[2-9]{1}[0-9]{3}[0-9]{4}[0-9]{4}$")) {
                        activity.textFields.get(field.code).setError(activity.getString(R.string.gst_error));
                        activity.textFields.get(field.code).requestFocus();
                        return false;
                    }
                    activity.gstNumber = gstValue;
                    activity.submitValues.add(gstValue);
                } else {
                    if (activity.textFields.get(field.code).getText().toString() == null
                            || UrlBuilder.isBlank(activity.textFields.get(field.code))) {
                        MaterialEditText textField = activity.textFields.get(field.code);
                        textField.setError(activity.getString(R.string.required) + " " + field.label);
                        activity.textFields.get(field.code).requestFocus();
                        return false;
                    }
                    if (field.code.equalsIgnoreCase("full_name")) {
                        activity.fullName = activity.textFields.get(field.code).getText().toString();
                    }
                    if (field.code.equalsIgnoreCase("company_name")) {
                        activity.companyName = activity.textFields.get(field.code).getText().toString();
                    }
                    activity.submitValues.add(activity.textFields.get(field.code).getText().toString());
                    isValid = true;
                }
            } else if (field.type.equalsIgnoreCase("Country")) {
                // Location fields submit the id the spinners set. A required country fails only on
                // id "0". A required state fails on key "1", the placeholder fetchStates puts
                // first. A required city fails on id "0", the placeholder fetchCities puts first.
                if (field.required.equalsIgnoreCase("1") && activity.countryId.equals("0")) {
                    ToastHelper.show(activity, 1, activity.getString(R.string.select) + " " + field.label);
                    return false;
                }
                activity.submitValues.add(activity.countryId);
                isValid = true;
            } else if (field.type.equalsIgnoreCase("State")) {
                // Key "1" is the "Select" row that fetchStates puts at position 0, so leaving the
                // state spinner there counts as no choice.
                if (field.required.equalsIgnoreCase("1") && activity.stateId.equals("1")) {
                    ToastHelper.show(activity, 1, activity.getString(R.string.select) + " " + field.label);
                    return false;
                }
                activity.submitValues.add(activity.stateId);
                isValid = true;
            } else if (field.type.equalsIgnoreCase("City")) {
                // Id "0" is the "Select" row that fetchCities puts at position 0.
                if (field.required.equalsIgnoreCase("1") && activity.cityId.equals("0")) {
                    ToastHelper.show(activity, 1, activity.getString(R.string.select) + " " + field.label);
                    return false;
                }
                activity.submitValues.add(activity.cityId);
                isValid = true;
            } else if (field.type.equalsIgnoreCase("Currency")) {
                // Currency is never required here. currencyId stays empty until the spinner
                // reports a selection.
                activity.submitValues.add(activity.currencyId);
            } else if (field.type.equalsIgnoreCase("Dropdown")) {
                // The same setting decided which control buildFormFields made, so the matching map
                // holds this field: the spinner's selected item, or the button selector's selected
                // value. A required button dropdown fails while its value is empty.
                if (!AppSession.getInstance().settings.get("catalogue_selection_based_on")
                        .equalsIgnoreCase("button") &&
                        !AppSession.getInstance().settings.get("catalogue_selection_based_on")
                                .equalsIgnoreCase("buttonflow")) {
                    activity.submitValues.add(activity.dropdownSpinners.get(field.code).getSelectedItem().toString());
                } else if (!field.required.equalsIgnoreCase("1")) {
                    activity.submitValues.add(activity.dropdownButtons.get(field.code).getSelectedValue());
                } else {
                    if (activity.dropdownButtons.get(field.code) != null
                            && activity.dropdownButtons.containsKey(field.code)
                            && activity.dropdownButtons.get(field.code).getSelectedValue().equalsIgnoreCase("")) {
                        ToastHelper.show(activity, 1, activity.getString(R.string.select) + " " + field.label);
                        return false;
                    }
                    activity.submitValues.add(activity.dropdownButtons.get(field.code).getSelectedValue());
                    isValid = true;
                }
            } else if (field.type.equalsIgnoreCase("Datepicker")) {
                // An empty text, or any text containing "select" ignoring case, means no date was
                // picked; the view starts with the select_hint text plus the label. An optional
                // date that was never picked is sent as an empty string.
                if (field.required.equalsIgnoreCase("1")) {
                    if (activity.dateViews.get(field.code).getText().toString().equalsIgnoreCase("")
                            || activity.dateViews.get(field.code).getText().toString().toLowerCase()
                            .contains("select")) {
                        ToastHelper.show(activity, 1, activity.getString(R.string.select_date) + field.label);
                        return false;
                    }
                    activity.submitValues.add(activity.dateViews.get(field.code).getText().toString());
                } else if (!activity.dateViews.get(field.code).getText().toString().equalsIgnoreCase("")
                        && !activity.dateViews.get(field.code).getText().toString().toLowerCase()
                        .contains("select")) {
                    activity.submitValues.add(activity.dateViews.get(field.code).getText().toString());
                } else {
                    activity.submitValues.add("");
                }
            } else if (field.type.equalsIgnoreCase("TextArea")) {
                // TextArea text is sent as typed, with no check.
                activity.submitValues.add(activity.textFields.get(field.code).getText().toString());
            } else if (field.validationType.equalsIgnoreCase("gst_and_aadhar")) {
                String gstValue = activity.textFields.get(field.code).getText().toString().trim().toUpperCase();
                if (gstValue == null || gstValue.isEmpty()) {
                    MaterialEditText gstField = activity.textFields.get(field.code);
                    gstField.setError(activity.getString(R.string.required) + " " + field.label);
                    activity.textFields.get(field.code).requestFocus();
                    return false;
                }
                if (!gstValue.matches("\\d{2}[A-Z]{5}\\d{4}[A-Z]{1}[A-Z\\d]{1}[Z]{1}[A-Z\\d]{1}")
                        && !gstValue.matches("^[2-9]{1}[0-9]{3}[0-9]{4}[0-9]{4}$")) {
                    activity.textFields.get(field.code).setError(activity.getString(R.string.gst_error));
                    activity.textFields.get(field.code).requestFocus();
                    return false;
                }
                activity.gstNumber = gstValue;
                activity.submitValues.add(gstValue);
            } else if (field.type.equalsIgnoreCase("VisitingCard")) {
                // Image fields add no value here, because the submit handler leaves their codes
                // out of submitKeys. A required card needs at least one of its two images; a
                // required profile field needs its uri.
                DesignViewHolder cardHolder = activity.visitingCardHolders.get(field.code);
                if (field.required.equalsIgnoreCase("1") && cardHolder.uri == null && cardHolder.thumbUri == null) {
                    ToastHelper.show(activity, 1, activity.getString(R.string.select) + " " + field.label
                            + " image");
                    return false;
                }
                isValid = true;
            } else if (field.type.equalsIgnoreCase("ProfilePic")) {
                ProfilePhotoHolder photoHolder = activity.profilePicHolders.get(field.code);
                if (field.required.equalsIgnoreCase("1") && photoHolder.uri == null) {
                    ToastHelper.show(activity, 1, activity.getString(R.string.select) + " " + field.label);
                    return false;
                }
                isValid = true;
            } else if (field.type.equalsIgnoreCase("CheckBox")) {
                CompoundButton checkBox = activity.checkBoxes.get(field.code);
                // A required box that is unchecked is tinted red and fails. "false" is appended
                // before returning, but the list is rebuilt on the next tap. Every box that passes
                // submits "true".
                if (field.required.equalsIgnoreCase("1") && !checkBox.isChecked()) {
                    ColorStateList redTint = ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.red));
                    checkBox.setButtonTintList(redTint);
                    ToastHelper.show(activity, 1, activity.getString(R.string.check_box_error) + field.label);
                    activity.submitValues.add("false");
                    return false;
                }
                activity.submitValues.add("true");
                isValid = true;
            }
        }
        // Extra country-specific id, the "cinLable" field that updateCinField adds. It is checked
        // only when the selected country has a label and the field exists. The key "gst_no" is
        // appended here together with its value, which keeps both lists paired.
        if (AppSession.getInstance().customFields.size() > 0
                && AppSession.getInstance().customFields.get(activity.selectedCountryIndex).label != null
                && !AppSession.getInstance().customFields.get(activity.selectedCountryIndex).label.isEmpty()
                && activity.textFields != null && activity.textFields.containsKey("cinLable")) {
            String cinLabel = AppSession.getInstance().customFields.get(activity.selectedCountryIndex)
                    .label;
            // A missing or empty limit counts as 0. minLength is checked here, while maxLength
            // only feeds the error text, because updateCinField already caps input with a length
            // filter.
            int minLength;
            if (AppSession.getInstance().customFields.get(activity.selectedCountryIndex)
                    .minLength != null &&
                    !AppSession.getInstance().customFields.get(activity.selectedCountryIndex)
                            .minLength.isEmpty()) {
                minLength = Integer.parseInt(AppSession.getInstance().customFields.get(activity.selectedCountryIndex)
                        .minLength);
            } else {
                minLength = 0;
            }
            int maxLength;
            if (AppSession.getInstance().customFields.get(activity.selectedCountryIndex)
                    .maxLength != null &&
                    !AppSession.getInstance().customFields.get(activity.selectedCountryIndex)
                            .maxLength.isEmpty()) {
                maxLength = Integer.parseInt(AppSession.getInstance().customFields.get(activity.selectedCountryIndex)
                        .maxLength);
            } else {
                maxLength = 0;
            }
            MaterialEditText cinField = activity.textFields.get("cinLable");
            // required "Yes" or "1": the trimmed value must be present, be at least minLength
            // long, and match regex when a regex is given. For example, minLength "8" with the
            // value "ABC12" fails on length before the pattern is tried.
            if (AppSession.getInstance().customFields.get(activity.selectedCountryIndex)
                    .required != null &&
                    (AppSession.getInstance().customFields.get(activity.selectedCountryIndex).required
                            .equalsIgnoreCase("Yes") ||
                            AppSession.getInstance().customFields.get(activity.selectedCountryIndex)
                                    .required.equalsIgnoreCase("1"))) {
                String cinPattern = AppSession.getInstance().customFields.get(activity.selectedCountryIndex)
                        .regex;
                if (cinField.getText().toString().trim().isEmpty()) {
                    cinField.setError("Please enter your " + cinLabel);
                    return false;
                }
                if (cinField.getText().toString().trim().length() < minLength) {
                    String lengthError = UrlBuilder.buildRangeError(maxLength,
                            minLength,
                            "Minimum ",
                            " or maximum ",
                            " characters required");
                    cinField.setError(lengthError);
                    return false;
                }
                if (cinPattern != null && !cinPattern.isEmpty() &&
                        !cinField.getText().toString().trim().matches(cinPattern)) {
                    String patternError = "Invalid " + cinLabel;
                    cinField.setError(patternError);
                    return false;
                }
                activity.submitKeys.add("gst_no");
                activity.submitValues.add(cinField.getText().toString().trim());
                activity.gstNumber = cinField.getText().toString().trim();
            } else {
                // required "No": an empty value passes and is sent as empty. A filled value must
                // still meet minLength and the pattern.
                if (AppSession.getInstance().customFields.get(activity.selectedCountryIndex)
                        .required != null &&
                        AppSession.getInstance().customFields.get(activity.selectedCountryIndex)
                                .required.equalsIgnoreCase("No")) {
                    // Retrieve the GST/CIN pattern for the country
                    String cinPattern = AppSession.getInstance().customFields.get(activity.selectedCountryIndex)
                            .regex;

                    if (!cinField.getText().toString().trim().isEmpty()) {
                        // Validate length if value is non-empty
                        if (cinField.getText().toString().trim().length() < minLength) {
                            String lengthError = UrlBuilder.buildRangeError(
                                    maxLength,
                                    minLength,
                                    "Minimum ",
                                    " or maximum ",
                                    " characters required"
                            );
                            cinField.setError(lengthError);
                            return false;
                        }

                        // Validate pattern if value is non-empty
                        if (cinPattern != null && !cinPattern.isEmpty()
                                && !cinField.getText().toString().trim().matches(cinPattern)) {
                            String patternError = "Invalid " + cinLabel;
                            cinField.setError(patternError);
                            return false;
                        }
                    } else {
                        isValid = true;
                    }

                    activity.submitKeys.add("gst_no");
                    activity.submitValues.add(cinField.getText().toString().trim());

                    // Store the GST/CIN input as the final value
                    activity.gstNumber = cinField.getText().toString().trim();
                    return isValid;
                }
                // Handle the case where cinRequired is not Yes, No, or 1
                activity.submitKeys.add("gst_no");
                activity.submitValues.add(cinField.getText().toString().trim());

                // Store the GST/CIN input as the final value
                activity.gstNumber = cinField.getText().toString().trim();
            }
            return true;
        }
        return isValid;
    }

    /**
     * Posts the registration. The submitKeys and submitValues pairs go in first, then device,
     * location, push and brand values, then a front and a back entry for each card and one entry
     * for each profile field. The fixed keys are put after the form pairs, so they replace any
     * form value with the same key. The reply goes to RegistrationResponseListener along with the
     * location and push id.
     */
    public final void registerUser(String latitude, String longitude, String pushId) {
        String postUrl = UrlBuilder.buildUrl(apiHelper,
                new StringBuilder().append(apiHelper.baseUrl),
                "online_api/v3/UserRegistration");
        HashMap<String, String> params = new HashMap<>();
        // Pairs keys and values by index. Fewer values than keys would make get throw, so
        // validateForm must have appended one value for each key.
        for (int listIndex = 0; listIndex < submitKeys.size(); ++listIndex) {
            params.put(submitKeys.get(listIndex), submitValues.get(listIndex));
        }
        params.put("device_model", Build.MODEL);
        // SessionManager.singleton is created on first use, before the local IP address is read.
        if (SessionManager.singleton == null) {
            SessionManager.singleton = new SessionManager();
        }
        params.put("device_ip", SessionManager.getLocalIpAddress());
        params.put("login_from", "android_mobile");
        params.put("country_code", countryCode);
        params.put("one-signal-user-id", pushId);
        // The location and push id sent are the parameters passed in, not the fields, so the
        // caller decides which values go.
        params.put("lat", latitude);
        params.put("long", longitude);
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("device_id", deviceId);
        // Each card sends "<code>_front" taken from path and "<code>_back" taken from url. When a
        // value is null or empty, the key is built by plain concatenation and sent with an empty
        // string.
        for (Map.Entry<String, DesignViewHolder> cardEntry
                : visitingCardHolders.entrySet()) {
            if (cardEntry.getValue().path != null &&
                    !cardEntry.getValue().path.isEmpty()) {
                params.put(UrlBuilder.appendPath(new StringBuilder(), cardEntry.getKey(), "_front"),
                        cardEntry.getValue().path);
            } else {
                params.put(cardEntry.getKey() + "_front", "");
            }
            if (cardEntry.getValue().url == null ||
                    cardEntry.getValue().url.isEmpty()) {
                params.put(cardEntry.getKey() + "_back", "");
            } else {
                params.put(UrlBuilder.appendPath(new StringBuilder(), cardEntry.getKey(), "_back"),
                        cardEntry.getValue().url);
            }
        }
        // Each profile field sends encodedImage under its field code, or an empty string when
        // encodedImage is not set.
        for (Map.Entry<String, ProfilePhotoHolder> profileEntry
                : profilePicHolders.entrySet()) {
            if (profileEntry.getValue().encodedImage != null &&
                    !profileEntry.getValue().encodedImage.isEmpty()) {
                params.put(profileEntry.getKey(), profileEntry.getValue().encodedImage);
            } else {
                params.put(profileEntry.getKey(), "");
            }
        }
        ApiClient.postTimed(this, postUrl, params, false, "RegistrationActivity",
                "UserRegistration", new RegistrationResponseListener(this, latitude,
                        longitude, pushId));
    }

    /**
     * HardwareIds is suppressed because of the Settings.Secure android_id read below.
     */
    @SuppressLint("HardwareIds")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // ViewUtils.singleton is created on first use, before the tablet check.
        if (ViewUtils.singleton == null) {
            ViewUtils.singleton = new ViewUtils();
        }
        if (ViewUtils.isTabletCheck(this)) {
            labelTextSize = 29;
        }
        ToolbarHelper toolbarHelper = new ToolbarHelper();
        toolbarHelper.setup(this, null, getString(R.string.title_activity_root_account_dialog_amex));
        // The helper's toolbar is hidden. titleView is kept only as the source of the typeface
        // copied onto every edit field.
        toolbarHelper.toolbar.setVisibility(View.GONE);
        titleView = findViewById(R.id.toolbar_title);
        ScrollView registrationFormLayout = findViewById(R.id.registrationFormLayout);
        registrationFormLayout.setBackgroundColor(
                ThemeColors.getColorByKey("login_register_bg_color"));
        LinearLayout formContainer2 = findViewById(R.id.lin4);
        formContainer2.setBackgroundColor(
                ThemeColors.getColorByKey("login_register_bg_color"));
        apiHelper = new ApiConfig(this);
        deviceId = Settings.Secure.getString(getContentResolver(), "android_id");
        // A missing id, or one that reads "false", leaves pushId empty.
        if (Services.getCurrentUser().getPushSubscription().getId() != null &&
                !Services.getCurrentUser().getPushSubscription().getId().equalsIgnoreCase("false")) {
            pushId = Services.getCurrentUser().getPushSubscription().getId();
        }

        formContainer = findViewById(R.id.lin3);
        // intentCountryCode becomes null when the extra is absent; buildFormFields then falls back
        // to the country_name_shortcode setting.
        if (getIntent() != null) {
            prefillMobile = getIntent().getStringExtra("mobile");
            prefillPassword = getIntent().getStringExtra("password");
            intentCountryCode = getIntent().getStringExtra("countrycode");
        }

        ImageView brandingLogo = findViewById(R.id.brand_logo);
        brandingLogo.setVisibility(View.VISIBLE);
        // Starting country index taken from the session. Building the Country field may later move
        // AppSession's own index to the country named in the country_name setting.
        selectedCountryIndex = AppSession.getInstance().countryIndex;
        String postUrl = UrlBuilder.buildUrl(apiHelper,
                new StringBuilder().append(apiHelper.baseUrl),
                "online_api/v3/Register/get_parameters");
        // With ThemeConfig.enabled, the form comes from the UserRegistration endpoint instead of
        // Register/get_parameters. Both requests send only company_code.
        if (ThemeConfig.enabled) {
            postUrl = UrlBuilder.buildUrl(apiHelper,
                    new StringBuilder().append(apiHelper.baseUrl),
                    "online_api/v3/UserRegistration/get_registration_form_params");
        }
        HashMap<String, String> formParams = new HashMap<>();
        formParams.put("company_code", ThemeConfig.getBrandToken());
        ApiClient.postTimed(this, postUrl, formParams, true,
                "RegistrationActivity", "Register/get_parameters",
                new RegistrationFieldsResponseListener(this));
        if (stateId != null && !stateId.equalsIgnoreCase("0")) {
            fetchCities(stateId);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        String str = "";
        if (i == 10) {
            if (iArr.length <= 0 || iArr[0] != 0) {
                latitude = str;
                longitude = str;
                return;
            }
            Location lastKnownLocation = getLastKnownLocation();
            // When there is no known fix, the earlier latitude and longitude are kept.
            if (lastKnownLocation != null) {
                latitude = str + lastKnownLocation.getLatitude();
                longitude = str + lastKnownLocation.getLongitude();
            }
        } else if (i == 100 && iArr.length > 0 && iArr[0] != 0) {
            ToastHelper.show(this, 1, getString(
                    R.string.missing_permission_cam));
        }
    }

    /**
     * Rebuilds the form from formFields. It clears the container and fieldTags, adds a label and a
     * control for each supported type, records each control by field code in the map for its type,
     * then adds the extra id field and wires the submit button. A type with no branch adds
     * nothing. Maps such as textFields are not cleared, so entries from an earlier build stay
     * unless the same code replaces them.
     */
    public final void buildFormFields() {
        formContainer.removeAllViews();
        fieldTags = new HashMap<>();
        for (int fieldIndex = 0; fieldIndex < formFields.size(); ++fieldIndex) {
            FormField currentField = formFields.get(fieldIndex);
            // Telephone: a label, then one horizontal row holding the country picker, a hidden
            // dialing-code text and the number field.
            boolean isTelephoneField = currentField.type.equalsIgnoreCase("Telephone");
            if (isTelephoneField) {
                TextView labelTextView = new TextView(this);
                LinearLayout.LayoutParams params = new
                        LinearLayout.LayoutParams(-1, -2);
                params.setMargins(0, 10, 0, 0);
                labelTextView.setLayoutParams(params);
                // Required fields get requiredMarker after the label; the other types repeat this
                // pattern.
                if (currentField.required.equalsIgnoreCase("1")) {
                    UrlBuilder.appendLabelToView(new StringBuilder(), currentField.label, requiredMarker, labelTextView);
                } else {
                    labelTextView.setText(currentField.label);
                }
                RemoteConfigHelper.styleText(labelTextView, 14.0f,
                        "login_register_fg_color", 0.8f);
                formContainer.addView(labelTextView);
                labelViews.put(currentField.code, labelTextView);
                LinearLayout telContainer = new LinearLayout(this);
                telContainer.setGravity(16);
                telContainer.setOrientation(LinearLayout.HORIZONTAL);
                TextView countryCodeTextView = new TextView(this);
                LinearLayout.LayoutParams codeParams = new
                        LinearLayout.LayoutParams(-2, -2);
                countryCodeTextView.setLayoutParams(codeParams);
                countryCodeTextView.setTextColor(ThemeColors.getColorByKey("login_register_fg_color"));
                countryCodeTextView.setPadding(0, 6, 0, 0);
                countryCodeTextView.setTextSize(18.0f);
                countryCodeTextView.setVisibility(View.GONE);
                View shellView = this.getLayoutInflater().inflate(R.layout.ccp_layout, null, false);
                countryPicker = shellView.findViewById(R.id.ccp);
                countryPicker.setPadding(0, 6, 0, 0);
                LinearLayout.LayoutParams pickerParams =
                        new LinearLayout.LayoutParams(-2, -2);
                ViewUtils.instance();
                pickerParams.topMargin = ViewUtils.dimenToPixels(this, 4);
                countryPicker.setLayoutParams(pickerParams);
                // A country code from the intent wins over the country_name_shortcode setting.
                // countryShortcode and countryCode are read from the picker right after, so they
                // match what the picker shows.
                if (intentCountryCode == null) {
                    countryPicker.setCountryForNameCode(AppSession.getInstance().settings.
                            get("country_name_shortcode"));
                } else {
                    countryPicker.setCountryForNameCode(intentCountryCode);
                }
                countryPicker.setContentColor(ThemeColors.
                        getColorByKey("login_register_fg_color"));
                countryShortcode = countryPicker.getSelectedCountryNameCode();
                // Enables the picker and every view inside it, recursively.
                setViewTreeEnabled(countryPicker);
                // When the country changes, countryCode and countryShortcode follow the new
                // country, so phone validation and the OTP choice use it.
                countryPicker.setOnCountryChangeListener(() -> {
                    countryCode = RemoteConfigHelper.appendCountryCode(countryPicker, new StringBuilder("+"));
                    countryShortcode = countryPicker.getSelectedCountryNameCode();
                    for (int listIndex = 0; listIndex < formFields.size(); ++listIndex) {
                        countryCodeTextView.setText(countryCode);
                    }
                });
                countryPicker.setFlagSize(40);
                countryCodeTextView.setText("+" + countryPicker.getSelectedCountryCode());
                countryCode = RemoteConfigHelper.appendCountryCode(countryPicker, new StringBuilder("+"));
                MaterialEditText phoneField = new MaterialEditText(this);
                LinearLayout.LayoutParams phoneParams = new
                        LinearLayout.LayoutParams(0, -2, 8.0f);
                phoneParams.setMargins(10, 0, 0, 0);
                phoneField.setLayoutParams(phoneParams);
                phoneField.setTextSize(16.0f);
                phoneField.setInnerPadding(10, 0, 15);
                ParamsBuilder.buildTag(new StringBuilder(), currentField
                                .code, fieldIndex, "",
                        phoneField);
                phoneField.setFloatingLabelText(currentField.label);
                phoneField.setFloatingLabel(0);
                phoneField.setPrimaryColor(ThemeColors.
                        getColorByKey("login_register_fg_color"));
                phoneField.setBaseColor(ThemeColors.
                        getColorByKey("login_register_fg_color"));
                phoneField.setUnderlineColor(ThemeColors.
                        getColorByKey("login_register_fg_color"));
                phoneField.setHintColor(ThemeColors.
                        getColorByKey("login_register_fg_color"));
                phoneField.setErrorColor(ThemeColors.
                        getColorByKey("login_register_fg_color"));
                phoneField.setMetTextColor(ThemeColors.
                        getColorByKey("login_register_fg_color"));
                phoneField.setFloatingLabelTextSize(labelTextSize);
                phoneField.setInputType(InputType.TYPE_CLASS_NUMBER);
                phoneField.setTypeface(titleView.getTypeface());
                phoneField.setAccentTypeface(titleView.getTypeface());
                phoneField.setSingleLine();
                // Prefilled from the intent's "mobile" extra; a null extra leaves the field empty.
                phoneField.setText(prefillMobile);
                // Phone, password, text and date fields all use the "Textfield" type in this key,
                // each with its own field index.
                fieldTags.put(ParamsBuilder.buildKey(fieldIndex, "Textfield"), phoneField.getTag());
                textFields.put(currentField.code, phoneField);
                telContainer.addView(countryPicker);
                telContainer.addView(countryCodeTextView);
                telContainer.addView(phoneField);
                formContainer.addView(telContainer);
                continue;
            }
            // Password: a label, then a row holding the input at weight 8.5 of 10 and a show/hide
            // toggle at weight 1.5.
            if (currentField.type.equalsIgnoreCase("Password")) {
                TextView labelTextView = new TextView(this);
                LinearLayout.LayoutParams params = new
                        LinearLayout.LayoutParams(-1, -2);
                params.setMargins(0, 10, 0, 0);
                labelTextView.setLayoutParams(params);
                if (currentField.required.equalsIgnoreCase("1")) {
                    UrlBuilder.appendLabelToView(new StringBuilder(), currentField.label, requiredMarker, labelTextView);
                } else {
                    labelTextView.setText(currentField.label);
                }
                RemoteConfigHelper.styleText(labelTextView, 14.0f,
                        "login_register_fg_color", 0.8f);
                formContainer.addView(labelTextView);
                labelViews.put(currentField.code, labelTextView);
                LinearLayout passwordContainer = new LinearLayout(this);
                passwordContainer.setWeightSum(10.0f);
                passwordContainer.setGravity(16);
                passwordContainer.setOrientation(LinearLayout.HORIZONTAL);
                MaterialEditText passwordField = new MaterialEditText(this);
                UrlBuilder.setupField(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        8.5f,
                        passwordField,
                        16.0f
                );
                passwordField.setInnerPadding(10, 0, 0);
                ParamsBuilder.buildTag(new StringBuilder(), currentField.
                        code, fieldIndex, "", passwordField);
                passwordField.setFloatingLabelText(currentField.label);
                passwordField.setFloatingLabelTextSize(labelTextSize);
                passwordField.setFloatingLabel(0);
                passwordField.setTypeface(titleView.getTypeface());
                passwordField.setAccentTypeface(titleView.getTypeface());
                passwordField.setPrimaryColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                passwordField.setBaseColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                passwordField.setUnderlineColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                passwordField.setHintColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                passwordField.setErrorColor(ThemeColors.getColorByKey("login_register_fg_color"));
                passwordField.setMetTextColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                passwordField.setSingleLine();
                passwordField.setText(prefillPassword);
                fieldTags.put(ParamsBuilder.buildKey(fieldIndex, "Textfield"), passwordField.getTag());
                String passwordStyle = AppSession.getInstance().settings.
                        get("register_password_style");
                // The mpin style limits input to 4 characters and masks digits; any other style
                // masks free text. validateForm applies the matching length rules.
                if (passwordStyle.equalsIgnoreCase("mpin")) {
                    currentField.code.contains("confirm");
                    passwordField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    passwordField.setInputType(InputType.TYPE_CLASS_NUMBER |
                            InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                } else {
                    passwordField.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // setInputType can change the typeface, so the typeface is set again after the
                // input type.
                passwordField.setTypeface(titleView.getTypeface());
                passwordFields.put(currentField.code, passwordField);
                TextView toggleText = new TextView(this);
                LinearLayout.LayoutParams toggleParams = new
                        LinearLayout.LayoutParams(0, -2, 1.5f);
                toggleText.setLayoutParams(toggleParams);
                toggleText.setText(getString(R.string.show));
                toggleText.setAllCaps(true);
                toggleText.setTextAppearance(this, R.style.com_facebook_auth_dialog_instructions_textview_light_theme);
                toggleText.setGravity(17);
                toggleText.setTextColor(ContextCompat.getColor(this, R.color.background_design));
                toggleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The toggle reads its own text. When it equals "show", ignoring case, it
                        // unmasks the field and changes to hide; otherwise it masks the field
                        // again. The input type follows register_password_style as read at click
                        // time.
                        if (toggleText.getText().toString().equalsIgnoreCase("show")) {
                            toggleText.setText(getString(R.string.hide));
                            if (AppSession.getInstance().settings.get("register_password_style")
                                    .equalsIgnoreCase("mpin")) {
                                passwordField.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                        } else {
                            toggleText.setText(getString(R.string.show));
                            if (AppSession.getInstance().settings.get(
                                            "register_password_style")
                                    .equalsIgnoreCase("mpin")) {
                                passwordField.setInputType(InputType.TYPE_CLASS_NUMBER |
                                        InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                            } else {
                                passwordField.setInputType(InputType.TYPE_CLASS_TEXT |
                                        InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            }
                        }
                        passwordField.setTypeface(titleView.getTypeface());
                    }
                });
                passwordContainer.addView(passwordField);
                passwordContainer.addView(toggleText);
                formContainer.addView(passwordContainer);
                continue;
            }
            // Textfield: the input type follows validationType. "number" gives a digit keyboard,
            // "email" gives plain text, and anything else capitalises words.
            if (currentField.type.equalsIgnoreCase("Textfield")) {
                TextView labelTextView = new TextView(this);
                LinearLayout.LayoutParams params = new
                        LinearLayout.LayoutParams(-1, -2);
                params.setMargins(0, 10, 0, 0);
                labelTextView.setLayoutParams(params);
                if (currentField.required.equalsIgnoreCase("1")) {
                    UrlBuilder.appendLabelToView(new StringBuilder(), currentField.label, requiredMarker, labelTextView);
                } else {
                    labelTextView.setText(currentField.label);
                }
                RemoteConfigHelper.styleText(labelTextView, 14.0f,
                        "login_register_fg_color", 0.8f);
                formContainer.addView(labelTextView);
                labelViews.put(currentField.code, labelTextView);
                MaterialEditText textField = new MaterialEditText(this);
                textField.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                textField.setTextSize(16.0f);
                textField.setInnerPadding(10, 0, 0);
                ParamsBuilder.buildTag(new StringBuilder(), currentField.
                        code, fieldIndex, "", textField);
                textField.setFloatingLabelText(currentField.label);
                textField.setFloatingLabel(0);
                textField.setFloatingLabelTextSize(labelTextSize);
                if (currentField.validationType.equalsIgnoreCase("number")) {
                    textField.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (currentField.validationType.equalsIgnoreCase("email")) {
                    textField.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    textField.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                }
                textField.setTypeface(titleView.getTypeface());
                textField.setAccentTypeface(titleView.getTypeface());
                textField.setPrimaryColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                textField.setBaseColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                textField.setUnderlineColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                textField.setHintColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                textField.setErrorColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                textField.setMetTextColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                textField.setSingleLine();
                fieldTags.put(ParamsBuilder.buildKey(fieldIndex, "Textfield"), textField.getTag());
                textFields.put(currentField.code, textField);
                formContainer.addView(textField);
                continue;
            }
            // Textfield With Qrcode: the field, an optional scan icon, and a tappable contact line
            // built from the request_access_number setting.
            if (currentField.type.equalsIgnoreCase("Textfield With Qrcode")) {
                TextView labelTextView = new TextView(this);
                LinearLayout.LayoutParams params = new
                        LinearLayout.LayoutParams(-1, -2);
                params.setMargins(0, 20, 0, 0);
                labelTextView.setLayoutParams(params);
                if (currentField.required.equalsIgnoreCase("1")) {
                    UrlBuilder.appendLabelToView(new StringBuilder(), currentField.label, requiredMarker, labelTextView);
                } else {
                    labelTextView.setText(currentField.label);
                }
                RemoteConfigHelper.styleText(labelTextView, 14.0f,
                        "login_register_fg_color", 0.8f);
                formContainer.addView(labelTextView);
                labelViews.put(currentField.code, labelTextView);
                LinearLayout qrContainer = new LinearLayout(this);
                qrContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                qrContainer.setGravity(17);
                qrContainer.setOrientation(LinearLayout.HORIZONTAL);
                MaterialEditText qrField = new MaterialEditText(this);
                UrlBuilder.setupField(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1.0f,
                        qrField,
                        16.0f
                );
                qrField.setInnerPadding(10, 0, 0);
                // The tag is the code plus the index, set directly instead of through
                // ParamsBuilder.buildTag.
                qrField.setTag(currentField.code + fieldIndex);
                qrField.setFloatingLabelText(currentField.label);
                qrField.setFloatingLabel(0);
                qrField.setFloatingLabelTextSize(labelTextSize);
                qrField.setInputType(InputType.TYPE_CLASS_TEXT);
                qrField.setTypeface(titleView.getTypeface());
                qrField.setAccentTypeface(titleView.getTypeface());
                qrField.setPrimaryColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                qrField.setBaseColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                qrField.setUnderlineColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                qrField.setHintColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                qrField.setErrorColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                qrField.setMetTextColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                qrField.setSingleLine();
                qrContainer.addView(qrField);
                // The scan icon appears only when this setting is "Yes"; without it, the code is
                // typed by hand.
                if (AppSession.getInstance().settings.
                        get("show_qrcode_icon_in_textfield_with_qrcode_control_type")
                        .equalsIgnoreCase("Yes")) {
                    ImageButton qrIcon = new ImageButton(this);
                    ViewUtils.instance();
                    int iconWidth = ViewUtils.dimenToPixels(this, 32);
                    ViewUtils.instance();
                    int iconHeight = ViewUtils.dimenToPixels(this, 32);
                    LinearLayout.LayoutParams iconParams =
                            new LinearLayout.LayoutParams(iconWidth, iconHeight);
                    ViewUtils.instance();
                    int iconMargin = ViewUtils.dimenToPixels(this, 8);
                    iconParams.setMargins(iconMargin * 2, 0, 0, 0);
                    qrIcon.setLayoutParams(iconParams);
                    qrIcon.setImageResource(R.drawable.qr_scan);
                    qrIcon.setPadding(iconMargin, iconMargin,
                            iconMargin, iconMargin);
                    // Launches ScanCodeActivity in CODE_SCANNER mode with this field's code.
                    // scanLauncher writes the result into textFields under the same code.
                    qrIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String fieldId = currentField.code;
                            Intent scanIntent = new Intent(RegistrationActivity.this,
                                    ScanCodeActivity.class);
                            scanIntent.putExtra("mode", "CODE_SCANNER");
                            scanIntent.
                                    putExtra("fieldCode", fieldId
                                    );
                            scanLauncher.launch(scanIntent);
                        }
                    });
                    qrContainer.addView(qrIcon);
                }
                fieldTags.put(ParamsBuilder.buildKey(fieldIndex, "Textfield With Qrcode"), qrField.getTag());
                textFields.put(currentField.code, qrField);
                formContainer.addView(qrContainer);
                String registrationAccessNumber = AppSession.getInstance().settings.
                        get("request_access_number");
                String messagePrefix = "Collect your registration code from " +
                        "wholesaler or contact" + " on ";
                String messageSuffix = ". (Timing: 11:30am - 07:00pm)";
                String fullMessage = messagePrefix + registrationAccessNumber + messageSuffix;
                SpannableString spannableString = new SpannableString(fullMessage);
                // The colour and underline span runs from the first place the number occurs to
                // that index plus the number's length. indexOf finds the number itself unless the
                // fixed prefix already contains that text.
                int startIndex = fullMessage.indexOf(registrationAccessNumber);
                int endIndex = registrationAccessNumber.length() + startIndex;
                spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView contactTextView = new TextView(this);
                contactTextView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                contactTextView.setText(spannableString);
                contactTextView.setTextSize(14.0f);
                contactTextView.setTextColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                contactTextView.setAlpha(0.8f);
                contactTextView.setTextAppearance(this, R.style.com_facebook_auth_dialog_instructions_textview_light_theme);
                // Tapping anywhere on the line passes the number to ContactActions.open.
                contactTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContactActions.open(RegistrationActivity.this, registrationAccessNumber);
                    }
                });
                formContainer.addView(contactTextView);
                continue;
            }
            // Country: skipped entirely when the session has no customFields. No spinner is made
            // then, and countryId keeps its earlier value.
            if (currentField.type.equalsIgnoreCase("Country")) {
                if (AppSession.getInstance().customFields == null ||
                        AppSession.getInstance().customFields.size() == 0) {
                    continue;
                }
                TextView labelTextView = new TextView(this);
                LinearLayout.LayoutParams params = new
                        LinearLayout.LayoutParams(-1, -2);
                if (currentField.required.equalsIgnoreCase("1")) {
                    UrlBuilder.appendLabelToView(new StringBuilder(), currentField.label, requiredMarker, labelTextView);
                } else {
                    labelTextView.setText(currentField.label);
                }
                params.setMargins(0, 20, 0, 0);
                labelTextView.setTextSize(14.0f);
                labelTextView.setTextAppearance(this, R.style.TextAppearance_CustomStyle);
                labelTextView.setLayoutParams(params);
                labelTextView.setTextColor(ThemeColors.getColorByKey("login_register_fg_color"));
                labelTextView.setAlpha(0.8f);
                formContainer.addView(labelTextView);
                countrySpinner = new CustomSearchableSpinner(this);
                spinnerItems = new ArrayList<>();
                if (AppSession.getInstance().customFields != null) {
                    for (int listIndex = 0; listIndex < AppSession.getInstance().customFields.size();
                         ++listIndex) {
                        spinnerItems.add("" +
                                AppSession.getInstance().customFields.get(listIndex).name);
                    }
                }
                spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerItems);
                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ViewUtils.instance();
                int spinnerHeight = ViewUtils.dimenToPixels(this, 40);
                LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(-1, spinnerHeight);
                spinnerParams.setMargins(0, 10, 0, 0);
                countrySpinner.setTitle(this.getString(R.string.search_country));
                countrySpinner.setLayoutParams(spinnerParams);
                DrawableFactory.getInstance();
                countrySpinner.setBackground(DrawableFactory.createAltIconBadgeLayer(this,
                        ThemeColors.getColorByKey("login_register_bg_color"),
                        ThemeColors.getColorByKey("login_register_fg_color"),
                        ThemeColors.getColorByKey(
                                "login_register_fg_color")));
                countrySpinner.setAdapter(spinnerAdapter);
                UrlBuilder.applySpinnerTag(new StringBuilder(), currentField.code, fieldIndex, "",
                        countrySpinner);
                fieldTags.put(ParamsBuilder.buildKey(fieldIndex, "Dropdown"), countrySpinner.getTag());
                // Selects the entry whose name equals the country_name setting, ignoring case.
                // With several matches the last one wins; with none, AppSession's previous index
                // is used.
                for (int listIndex = 0; listIndex <
                        AppSession.getInstance().customFields.size(); ++listIndex) {
                    if (AppSession.getInstance().customFields.get(listIndex).name.equalsIgnoreCase(AppSession
                            .getInstance().settings.get("country_name"))) {
                        AppLogger.logDebug("countselect", AppSession.
                                getInstance().customFields.get(listIndex).id + listIndex);
                        AppSession.getInstance().countryIndex = listIndex;
                    }
                }
                countrySpinner.setSelection(AppSession.getInstance().countryIndex);
                // The first selection sets countryId and loads that country's states before the
                // user does anything.
                countryId = AppSession.getInstance().customFields.get(AppSession.getInstance().countryIndex).id;
                fetchStates(countryId);
                countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        TextView selectedText = (TextView) parent.getChildAt(0);
                        if (selectedText != null) {
                            selectedText.setTextColor(ThemeColors.getColorByKey("login_register_fg_color"));
                        }
                        // A new country updates the index used for the extra id field, refreshes
                        // that field and reloads the states. Cities are not cleared here.
                        selectedCountryIndex = position;
                        countryId = AppSession.getInstance().customFields.get(position).id;
                        updateCinField();
                        fetchStates(countryId);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                formContainer.addView(countrySpinner);
                continue;
            }
            // State: the spinner starts with the field's own options, and fetchStates replaces its
            // adapter when states arrive. The listener indexes AppSession states, so positions
            // match only after that replacement.
            if (currentField.type.equalsIgnoreCase("State")) {
                TextView labelTextView = new TextView(this);
                LinearLayout.LayoutParams params = new
                        LinearLayout.LayoutParams(-1, -2);
                params.setMargins(0, 20, 0, 0);
                labelTextView.setTextSize(14.0f);
                labelTextView.setTextAppearance(this, R.style.TextAppearance_CustomStyle);
                if (currentField.required.equalsIgnoreCase("1")) {
                    UrlBuilder.appendLabelToView(new StringBuilder(), currentField.label, requiredMarker, labelTextView);
                } else {
                    labelTextView.setText(currentField.label);
                }
                UrlBuilder.styleLabel(labelTextView, params, "login_register_fg_color", 0.8f);
                formContainer.addView(labelTextView);
                stateSpinner = new CustomSearchableSpinner(this);
                ArrayList<String> stateList = currentField.options;
                ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(
                        this,
                        android.R.layout.simple_spinner_dropdown_item,
                        stateList
                );
                ViewUtils.instance();
                int spinnerHeight = ViewUtils.dimenToPixels(this, 40);
                LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(-1, spinnerHeight);
                spinnerParams.setMargins(0, 10, 0, 0);
                stateSpinner.setTitle(this.getString(R.string.select_state));
                stateSpinner.setLayoutParams(spinnerParams);
                DrawableFactory.getInstance();
                stateSpinner.setBackground(DrawableFactory.createAltIconBadgeLayer(this,
                        ThemeColors.getColorByKey("login_register_bg_color"),
                        ThemeColors.getColorByKey("login_register_fg_color"),
                        ThemeColors.getColorByKey(
                                "login_register_fg_color")));
                stateSpinner.setAdapter(stateAdapter);
                UrlBuilder.applySpinnerTag(new StringBuilder(), currentField.code, fieldIndex, "",
                        stateSpinner);
                fieldTags.put(ParamsBuilder.buildKey(fieldIndex, "Dropdown"), stateSpinner.getTag());
                stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        TextView selectedText = (TextView) parent.getChildAt(0);
                        if (selectedText != null) {
                            selectedText.setTextColor(ThemeColors.getColorByKey("login_register_fg_color"));
                        }
                        // Example: with states "Select" (key "1") and A (key "7"), position 1 sets
                        // stateId to "7" and loads its cities, while position 0 sets "1" and loads
                        // nothing.
                        stateId = AppSession.getInstance().states.get(position).key;
                        if (!AppSession.getInstance().states.get(position).value.equalsIgnoreCase("select")) {
                            fetchCities(stateId);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                formContainer.addView(stateSpinner);
                continue;
            }
            // City: the spinner starts empty and fetchCities fills it. cityId comes from
            // AppSession cities at the same position, where position 0 is the placeholder with id
            // "0".
            if (currentField.type.equalsIgnoreCase("City")) {
                TextView labelTextView = new TextView(this);
                LinearLayout.LayoutParams params = new
                        LinearLayout.LayoutParams(-1, -2);
                params.setMargins(0, 20, 0, 0);
                labelTextView.setTextSize(14.0f);
                labelTextView.setTextAppearance(this, R.style.TextAppearance_CustomStyle);
                if (currentField.required.equalsIgnoreCase("1")) {
                    UrlBuilder.appendLabelToView(new StringBuilder(), currentField.label, requiredMarker, labelTextView);
                } else {
                    labelTextView.setText(currentField.label);
                }
                UrlBuilder.styleLabel(labelTextView, params, "login_register_fg_color", 0.8f);
                formContainer.addView(labelTextView);
                citySpinner = new CustomSearchableSpinner(this);
                ArrayList<String> cityList = new ArrayList<>();
                ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_dropdown_item, cityList);
                ViewUtils.instance();
                int spinnerHeight = ViewUtils.dimenToPixels(this, 40);
                LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(-1, spinnerHeight);
                spinnerParams.setMargins(0, 10, 0, 0);
                citySpinner.setTitle(this.getString(R.string.select_city));
                citySpinner.setLayoutParams(spinnerParams);
                DrawableFactory.getInstance();
                citySpinner.setBackground(DrawableFactory.createAltIconBadgeLayer(this,
                        ThemeColors.getColorByKey("login_register_bg_color"),
                        ThemeColors.getColorByKey("login_register_fg_color"),
                        ThemeColors.getColorByKey(
                                "login_register_fg_color")));
                citySpinner.setAdapter(cityAdapter);
                UrlBuilder.applySpinnerTag(new StringBuilder(), currentField.code, fieldIndex, "",
                        citySpinner);
                fieldTags.put(ParamsBuilder.buildKey(fieldIndex, "Dropdown"), citySpinner.getTag());
                citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        TextView selectedText = (TextView) parent.getChildAt(0);
                        if (selectedText != null) {
                            selectedText.setTextColor(ThemeColors.getColorByKey("login_register_fg_color"));
                        }
                        cityId = AppSession.getInstance().cities.get(position).id;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                formContainer.addView(citySpinner);
                continue;
            }
            if (currentField.type.equalsIgnoreCase("Dropdown")) {
                // Dropdown: a spinner, unless catalogue_selection_based_on is "button" or
                // "buttonflow", in which case a single-select row of buttons is used. validateForm
                // reads the same setting to find the control.
                if (!AppSession.getInstance().settings.get("catalogue_selection_based_on")
                        .equalsIgnoreCase("button") &&
                        !AppSession.getInstance().settings.get("catalogue_selection_based_on")
                                .equalsIgnoreCase("buttonflow")) {
                    TextView dropdownLabel = new TextView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    params.setMargins(0, 20, 0, 0);
                    dropdownLabel.setTextSize(14.0f);
                    dropdownLabel.setTextAppearance(this, R.style.TextAppearance_CustomStyle);
                    dropdownLabel.setText(currentField.label);
                    dropdownLabel.setLayoutParams(params);
                    dropdownLabel.setTextColor(ThemeColors.getColorByKey("login_register_fg_color"));
                    dropdownLabel.setAlpha(0.8f);
                    formContainer.addView(dropdownLabel);
                    Spinner dropdownSpinner = new Spinner(this);
                    ArrayList<String> items = currentField.options;
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                            android.R.layout.simple_spinner_dropdown_item, items);
                    ViewUtils.instance();
                    int spinnerHeight = ViewUtils.dimenToPixels(this, 40);
                    LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(-1, spinnerHeight);
                    spinnerParams.setMargins(0, 10, 0, 0);
                    dropdownSpinner.setLayoutParams(spinnerParams);
                    DrawableFactory.getInstance();
                    dropdownSpinner.setBackground(DrawableFactory.createAltIconBadgeLayer(this,
                            ThemeColors.getColorByKey("login_register_bg_color"),
                            ThemeColors.getColorByKey("login_register_fg_color"),
                            ThemeColors.getColorByKey("login_register_fg_color")));
                    dropdownSpinner.setAdapter(adapter);
                    UrlBuilder.applyKey(new StringBuilder(), currentField.code, fieldIndex, "", dropdownSpinner);
                    fieldTags.put(ParamsBuilder.buildKey(fieldIndex, "Dropdown"), dropdownSpinner.getTag());
                    dropdownSpinners.put(currentField.code, dropdownSpinner);
                    formContainer.addView(dropdownSpinner);
                } else {
                    TextView labelTextView = new TextView(this);
                    labelTextView.setText(currentField.label);
                    labelTextView.setTextColor(ThemeColors.getColorByKey("login_register_fg_color"));
                    labelTextView.setAlpha(0.8f);
                    formContainer.addView(labelTextView);
                    // Initial choice, from lowest to highest priority: the first option, then
                    // defaultValue, then selectedValue. For example, options A and B with
                    // defaultValue "B" and an empty selectedValue select "B".
                    String defaultSelection = "";
                    if (currentField.options != null && currentField.options.size() > 0) {
                        defaultSelection = currentField.options.get(0);
                    }
                    if (currentField.defaultValue != null && !currentField.defaultValue.isEmpty()) {
                        defaultSelection = currentField.defaultValue;
                    }
                    if (currentField.selectedValue != null && !currentField.selectedValue.isEmpty()) {
                        defaultSelection = currentField.selectedValue;
                    }
                    ButtonSelector buttonSelector = ButtonSelector.create(this);
                    buttonSelector.setFixedHeight(-200);
                    buttonSelector.useLinearLayout();
                    buttonSelector.useDefaultLayout();
                    buttonSelector.setItems(currentField.options);
                    buttonSelector.singleSelectMode = true;
                    buttonSelector.selectedValue = defaultSelection;
                    buttonSelector.setColors(
                            ThemeColors.getColorByKey("button_unselected_bg_color"),
                            ThemeColors.getColorByKey("btn_primary_color"),
                            ThemeColors.getColorByKey("button_unselected_fg_color"),
                            ThemeColors.getColorByKey("btn_primary_foreground_color"),
                            ThemeColors.getColorByKey("button_unselected_border_color"),
                            ThemeColors.getColorByKey("btn_primary_color")
                    );
                    buttonSelector.itemSelectListener = new ErrorStatusListener();
                    View buttonRecyclerView = buttonSelector.buildRecyclerView();
                    formContainer.addView(buttonRecyclerView);
                    dropdownButtons.put(currentField.code, buttonSelector);
                }
                continue;
            }
            // Currency: the items come from AppSession currencies, and currencyId follows the
            // spinner position in that same list.
            if (currentField.type.equalsIgnoreCase("Currency")) {
                TextView labelTextView = new TextView(this);
                LinearLayout.LayoutParams params = new
                        LinearLayout.LayoutParams(-1, -2);
                params.setMargins(0, 20, 0, 0);
                labelTextView.setTextSize(14.0f);
                labelTextView.setTextAppearance(this, R.style.TextAppearance_CustomStyle);
                if (currentField.required.equalsIgnoreCase("1")) {
                    UrlBuilder.appendLabelToView(new StringBuilder(), currentField.label, requiredMarker, labelTextView);
                } else {
                    labelTextView.setText(currentField.label);
                }
                UrlBuilder.styleLabel(labelTextView, params, "login_register_fg_color", 0.8f);
                formContainer.addView(labelTextView);
                currencySpinner = new CustomSearchableSpinner(this);
                spinnerItems = new ArrayList<>();
                for (int listIndex = 0; listIndex <
                        AppSession.getInstance().currencies.size(); ++listIndex) {
                    spinnerItems.add("" + AppSession.getInstance().currencies.get(listIndex).name);
                }
                ArrayAdapter<String> currencyAdapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_dropdown_item, spinnerItems);
                ViewUtils.instance();
                int spinnerHeight = ViewUtils.dimenToPixels(this, 40);
                LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(-1, spinnerHeight);
                spinnerParams.setMargins(0, 10, 0, 0);
                currencySpinner.setTitle(this.getString(R.string.select_currency));
                currencySpinner.setLayoutParams(spinnerParams);
                DrawableFactory.getInstance();
                currencySpinner.setBackground(DrawableFactory.createAltIconBadgeLayer(this,
                        ThemeColors.getColorByKey("login_register_bg_color"),
                        ThemeColors.getColorByKey("login_register_fg_color"),
                        ThemeColors.getColorByKey("login_register_fg_color")));
                currencySpinner.setAdapter(currencyAdapter);
                UrlBuilder.applySpinnerTag(new StringBuilder(), currentField.code, fieldIndex, "",
                        currencySpinner);
                fieldTags.put(ParamsBuilder.buildKey(fieldIndex, "Dropdown"), currencySpinner.getTag());
                currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        TextView selectedText = (TextView) parent.getChildAt(0);
                        if (selectedText != null) {
                            selectedText.setTextColor(ThemeColors.
                                    getColorByKey("login_register_fg_color"));
                        }
                        currencyId = AppSession.getInstance().currencies.get(position).id;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                formContainer.addView(currencySpinner);
                continue;
            }
            // TextArea: a bordered box at least 90dp tall, stored in textFields like the other
            // text inputs.
            if (currentField.type.equalsIgnoreCase("TextArea")) {
                TextView labelTextView = new TextView(this);
                LinearLayout.LayoutParams params = new
                        LinearLayout.LayoutParams(-1, -2);
                params.setMargins(0, 10, 0, 0);
                labelTextView.setLayoutParams(params);
                if (currentField.required.equalsIgnoreCase("1")) {
                    UrlBuilder.appendLabelToView(new StringBuilder(), currentField.label, requiredMarker, labelTextView);
                } else {
                    labelTextView.setText(currentField.label);
                }
                RemoteConfigHelper.styleText(labelTextView, 14.0f, "login_register_fg_color", 0.8f);
                formContainer.addView(labelTextView);
                labelViews.put(currentField.code, labelTextView);
                MaterialEditText textArea = new MaterialEditText(this);
                textArea.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                ViewUtils.instance();
                textArea.setMinHeight(ViewUtils.dimenToPixels(this, 90));
                textArea.setTextSize(16.0f);
                textArea.setInnerPadding(10, 0, 15);
                ParamsBuilder.buildTag(new StringBuilder(), currentField.code, fieldIndex, "", textArea);
                textArea.setFloatingLabelText(currentField.label);
                textArea.setFloatingLabel(0);
                textArea.setFloatingLabelTextSize(labelTextSize);
                textArea.setErrorColor(ThemeColors.getColorByKey("login_register_fg_color"));
                textArea.setMetTextColor(ThemeColors.getColorByKey("login_register_fg_color"));
                textArea.setHideUnderline(true);
                DrawableFactory.getInstance();
                int borderColor = ThemeColors.getColorByKey("matrix_fsv_textfield_border_color");
                int backgroundColor = ThemeColors.getColorByKey("matrix_fsv_textfield_bg_color");
                ViewUtils.instance();
                int cornerRadius = ViewUtils.dimenToPixels(this, 2);
                ViewUtils.instance();
                textArea.setBackground(DrawableFactory.createRoundRect(
                        this,
                        borderColor,
                        backgroundColor,
                        cornerRadius,
                        ViewUtils.dimenToPixels(this, 1)
                ));
                textArea.setTypeface(titleView.getTypeface());
                textArea.setAccentTypeface(titleView.getTypeface());
                textArea.setSingleLine();
                fieldTags.put(ParamsBuilder.buildKey(fieldIndex, "TextArea"), textArea.getTag());
                textFields.put(currentField.code, textArea);
                formContainer.addView(textArea);
                continue;
            }
            // Label: read-only text in the form "label: first option". It needs at least one
            // option, and its code is left out of submitKeys.
            if (currentField.type.equalsIgnoreCase("Label")) {
                TextView labelTextView = new TextView(this);
                LinearLayout.LayoutParams params = new
                        LinearLayout.LayoutParams(-1, -2);
                params.setMargins(0, 20, 0, 0);
                labelTextView.setLayoutParams(params);
                labelTextView.setText(currentField.label + ": " + currentField.options.get(0));
                labelTextView.setTextSize(16.0f);
                labelTextView.setTextColor(ThemeColors.getColorByKey("login_register_fg_color"));
                formContainer.addView(labelTextView);
                continue;
            }
            // VisitingCard: two image slots side by side, each with a hidden clear text below it.
            // A tap opens the picker with "VisitingCard<index>_front" or
            // "VisitingCard<index>_back", the same keys put into fieldTags below, and both point
            // to one holder.
            if (currentField.type.equalsIgnoreCase("VisitingCard")) {
                ViewUtils.instance();
                int padding = ViewUtils.dimenToPixels(this, 4);
                DesignViewHolder cardHolder = new DesignViewHolder();
                // Copied to a final local so the click listeners capture this field's index.
                final int index = fieldIndex;
                TextView labelTextView = new TextView(this);
                LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                        -1, -2);
                ViewUtils.instance();
                textViewParams.setMargins(0, ViewUtils.dimenToPixels(this, 8), 0, 0);
                labelTextView.setTextSize(14.0f);
                labelTextView.setTextAppearance(this, R.style.TextAppearance_CustomStyle);
                labelTextView.setText(currentField.label);
                labelTextView.setLayoutParams(textViewParams);
                labelTextView.setTextColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                labelTextView.setAlpha(0.8f);
                formContainer.addView(labelTextView);
                LinearLayout cardContainer = new LinearLayout(this);
                cardContainer.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout leftContainer = new LinearLayout(this);
                leftContainer.setOrientation(LinearLayout.VERTICAL);
                leftContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1.0f));
                ImageView leftIcon = new ImageView(this);
                ViewUtils.instance();
                int imageHeight = ViewUtils.dimenToPixels(this, 100);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                        -1, imageHeight);
                imageParams.setMargins(0, 20, 8, 0);
                leftIcon.setLayoutParams(imageParams);
                leftIcon.setPadding(padding, padding, padding, padding);
                leftIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                leftIcon.setBackgroundResource(R.drawable.rounder_corner_red);
                leftIcon.setImageResource(R.drawable.ic_pdp_upload_image);
                leftIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String cardKey = "VisitingCard" + index + "_front";
                        openImagePicker(RegistrationActivity.this, cardKey);
                    }
                });
                leftContainer.addView(leftIcon);
                TextView leftClearText = new TextView(this);
                LinearLayout.LayoutParams clearParams = new LinearLayout.LayoutParams(-1, -2);
                ViewUtils.instance();
                int clearTopMargin = ViewUtils.dimenToPixels(this, 6);
                ViewUtils.instance();
                clearParams.setMargins(0, clearTopMargin, 0, ViewUtils.dimenToPixels(this, 4));
                leftClearText.setText(getString(R.string.clear));
                leftClearText.setTextSize(2, 14.0f);
                leftClearText.setLayoutParams(clearParams);
                leftClearText.setTextColor(ThemeColors.getColorByKey("login_register_fg_color"));
                leftClearText.setGravity(17);
                leftClearText.setVisibility(View.GONE);
                leftClearText.setOnClickListener(new ClearPrimaryImageClickListener(cardHolder, leftClearText));
                leftContainer.addView(leftClearText);
                cardContainer.addView(leftContainer);
                LinearLayout rightContainer = new LinearLayout(this);
                rightContainer.setOrientation(LinearLayout.VERTICAL);
                rightContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1.0f));
                ImageView rightIcon = new ImageView(this);
                ViewUtils.instance();
                int rightImageHeight = ViewUtils.dimenToPixels(this, 100);
                LinearLayout.LayoutParams rightImageParams =
                        new LinearLayout.LayoutParams(-1, rightImageHeight, 1.0f);
                rightImageParams.setMargins(8, 20, 0, 0);
                rightIcon.setLayoutParams(rightImageParams);
                rightIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                rightIcon.setBackgroundResource(R.drawable.rounder_corner_red);
                rightIcon.setImageResource(R.drawable.ic_pdp_upload_image);
                rightIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String cardKey = "VisitingCard" + index + "_back";
                        openImagePicker(RegistrationActivity.this, cardKey);
                    }
                });
                rightContainer.addView(rightIcon);
                TextView rightClearText = new TextView(this);
                LinearLayout.LayoutParams rightClearParams = new LinearLayout.LayoutParams(-1, -2);
                ViewUtils.instance();
                int rightClearTopMargin = ViewUtils.dimenToPixels(this, 6);
                ViewUtils.instance();
                rightClearParams.setMargins(0, rightClearTopMargin,
                        0, ViewUtils.dimenToPixels(this, 4));
                rightClearText.setText(getString(R.string.clear));
                rightClearText.setTextSize(2, 14.0f);
                rightClearText.setLayoutParams(rightClearParams);
                rightClearText.setTextColor(Color.RED);
                rightClearText.setGravity(17);
                rightClearText.setVisibility(View.GONE);
                rightClearText.setOnClickListener(new ClearSecondaryImageClickListener(cardHolder, rightClearText));
                rightContainer.addView(rightClearText);
                cardContainer.addView(rightContainer);
                formContainer.addView(cardContainer);
                // The left slot's views go into icon and title, and the right slot's into image
                // and subtitle. Both uris start null, so the card counts as empty until an image
                // is chosen.
                cardHolder.icon = leftIcon;
                cardHolder.uri = null;
                cardHolder.title = leftClearText;
                cardHolder.image = rightIcon;
                cardHolder.thumbUri = null;
                cardHolder.subtitle = rightClearText;
                fieldTags.put("VisitingCard" + index + "_front", cardHolder);
                fieldTags.put("VisitingCard" + index + "_back", cardHolder);
                visitingCardHolders.put(currentField.code, cardHolder);
                continue;
            }
            // ProfilePic: one 150dp image with a hidden clear text. A tap opens the picker with
            // key "ProfilePic<index>", which maps to this holder in fieldTags.
            if (currentField.type.equalsIgnoreCase("ProfilePic")) {
                ViewUtils.instance();
                int padding = ViewUtils.dimenToPixels(this, 8);
                ProfilePhotoHolder photoHolder = new ProfilePhotoHolder();
                final int index = fieldIndex;
                TextView labelTextView = new TextView(this);
                LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                        -1, -2);
                ViewUtils.instance();
                textViewParams.setMargins(0, ViewUtils.dimenToPixels(this, 8), 0, 0);
                labelTextView.setTextSize(14.0f);
                labelTextView.setTextAppearance(this, R.style.TextAppearance_CustomStyle);
                labelTextView.setText(currentField.label);
                labelTextView.setLayoutParams(textViewParams);
                labelTextView.setTextColor(ThemeColors.getColorByKey("login_register_fg_color"));
                labelTextView.setAlpha(0.8f);
                formContainer.addView(labelTextView);
                LinearLayout photoContainer = new LinearLayout(this);
                photoContainer.setOrientation(LinearLayout.VERTICAL);
                photoContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1.0f));
                ImageView photoImage = new ImageView(this);
                ViewUtils.instance();
                int imageWidth = ViewUtils.dimenToPixels(this, 150);
                ViewUtils.instance();
                int imageHeight = ViewUtils.dimenToPixels(this, 150);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                imageParams.setMargins(0, 20, 8, 0);
                photoImage.setLayoutParams(imageParams);
                photoImage.setPadding(padding, padding, padding, padding);
                photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photoImage.setBackgroundResource(R.drawable.rounder_corner_red);
                photoImage.setImageResource(R.drawable.ic_profile);
                photoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String targetKey = "ProfilePic" + index;
                        openImagePicker(RegistrationActivity.this, targetKey);
                    }
                });
                photoContainer.addView(photoImage);
                TextView clearText = new TextView(this);
                ViewUtils.instance();
                int clearWidth = ViewUtils.dimenToPixels(this, 150);
                LinearLayout.LayoutParams clearParams = new LinearLayout.LayoutParams(clearWidth, -2);
                ViewUtils.instance();
                int clearTopMargin = ViewUtils.dimenToPixels(this, 6);
                ViewUtils.instance();
                clearParams.setMargins(0, clearTopMargin, 0,
                        ViewUtils.dimenToPixels(this, 4));
                clearText.setText(getString(R.string.clear));
                clearText.setTextSize(2, 14.0f);
                clearText.setLayoutParams(clearParams);
                clearText.setTextColor(ThemeColors.getColorByKey("login_register_fg_color"));
                clearText.setGravity(17);
                clearText.setVisibility(View.GONE);
                clearText.setOnClickListener(new ClearProfilePhotoClickListener(photoHolder, clearText));
                photoContainer.addView(clearText);
                formContainer.addView(photoContainer);
                photoHolder.icon = photoImage;
                photoHolder.uri = null;
                photoHolder.clearButton = clearText;
                fieldTags.put("ProfilePic" + index, photoHolder);
                profilePicHolders.put(currentField.code, photoHolder);
                continue;
            }
            // Datepicker: a bordered text view that starts with the select hint plus the label.
            // DatePickerClickListener gets the view, and validateForm treats any text containing
            // "select" as no date picked.
            if (currentField.type.equalsIgnoreCase("Datepicker")) {
                TextView labelTextView = new TextView(this);
                LinearLayout.LayoutParams params = new
                        LinearLayout.LayoutParams(-1, -2);
                params.setMargins(0, 20, 0, 0);
                labelTextView.setText(currentField.label);
                labelTextView.setTextSize(14.0f);
                labelTextView.setLayoutParams(params);
                labelTextView.setTextColor(ThemeColors.getColorByKey("login_register_fg_color"));
                labelTextView.setAlpha(0.8f);
                formContainer.addView(labelTextView);
                TextView datePickerText = new TextView(this);
                ViewUtils.instance();
                int textHeight = ViewUtils.dimenToPixels(this, 40);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, textHeight);
                textParams.setMargins(0, 10, 0, 0);
                datePickerText.setLayoutParams(textParams);
                datePickerText.setText(getString(R.string.select_hint) + currentField.label);
                datePickerText.setTextColor(ThemeColors.getColorByKey("login_register_fg_color"));
                datePickerText.setGravity(16);
                datePickerText.setTextSize(16.0f);
                datePickerText.setTag(currentField.code + fieldIndex);
                datePickerText.setSingleLine();
                DrawableFactory.getInstance();
                datePickerText.setBackground(DrawableFactory.createRoundRect(this,
                        ThemeColors.getColorByKey("login_register_fg_color"),
                        ThemeColors.getColorByKey("login_register_bg_color"),
                        2,
                        2
                ));
                datePickerText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_down_arrow_black, 0);
                ViewUtils.instance();
                int paddingLeft = ViewUtils.dimenToPixels(this, 8);
                ViewUtils.instance();
                int paddingTop = ViewUtils.dimenToPixels(this, 8);
                ViewUtils.instance();
                int paddingRight = ViewUtils.dimenToPixels(this, 8);
                ViewUtils.instance();
                datePickerText.setPadding(
                        paddingLeft,
                        paddingTop,
                        paddingRight,
                        ViewUtils.dimenToPixels(this, 8)
                );
                fieldTags.put(ParamsBuilder.buildKey(fieldIndex, "Textfield"), datePickerText.getTag());
                datePickerText.setOnClickListener(new DatePickerClickListener(this, datePickerText));
                dateViews.put(currentField.code, datePickerText);
                formContainer.addView(datePickerText);
                continue;
            }
            // CheckBox: the text is the first option when options is not empty, otherwise the
            // label. When either hyperlink setting is "show", each of the terms and privacy texts
            // found in it becomes a link. The link opens WebViewActivity with that text as the
            // title and the matching URL setting.
            if (currentField.type.equalsIgnoreCase("CheckBox")) {
                CheckBox checkBox = new CheckBox(this);
                String text = currentField.label;
                if (!currentField.options.isEmpty()) {
                    text = currentField.options.get(0);
                }
                String tncText =
                        AppSession.getInstance().settings.get("app_registration_tnc_replace_text");
                String privacyText = AppSession.getInstance().settings.
                        get("app_registration_privacy_policy_replace_text");
                if (AppSession.getInstance().settings.get("app_registration_show_hyper_link_tnc")
                        .equalsIgnoreCase("show") ||
                        AppSession.getInstance().settings.get("app_registration_show_hyper_link_privacy_policy")
                                .equalsIgnoreCase("show")) {
                    SpannableString spannableString = new SpannableString(text);

                    // Only the first occurrence is linked. A text that does not occur gives -1,
                    // and no span is added.
                    int startIndex = text.indexOf(tncText);
                    if (startIndex != -1) {
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent intent = new Intent(RegistrationActivity.this,
                                        WebViewActivity.class);
                                intent.putExtra("title", tncText);
                                intent.putExtra("url", AppSession.getInstance().settings.get("terms_and_conditions"));
                                startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#007AFF"));
                                ds.setUnderlineText(false);
                            }
                        };
                        spannableString.setSpan(clickableSpan,
                                startIndex, tncText.length() + startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    int privacyStartIndex = text.indexOf(privacyText);
                    if (privacyStartIndex != -1) {
                        ClickableSpan privacyClickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent intent = new Intent(RegistrationActivity.this,
                                        WebViewActivity.class);
                                intent.putExtra("title", privacyText);
                                intent.putExtra("url", AppSession.getInstance().settings.get("privacy_policy"));
                                startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#007AFF"));
                                ds.setUnderlineText(false);
                            }
                        };
                        spannableString.setSpan(privacyClickableSpan,
                                privacyStartIndex, privacyText.length() + privacyStartIndex,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    checkBox.setText(spannableString);
                    // LinkMovementMethod is what routes taps on the text to the ClickableSpans.
                    checkBox.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    checkBox.setText(text);
                }
                checkBox.setChecked(false);
                checkBox.setGravity(48);
                checkBox.setTextColor(ThemeColors.getColorByKey("login_register_fg_color"));
                checkBox.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                checkBox.setPadding(20, 5, 5, 0);
                checkBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.background_design)));
                LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(-1, -1);
                checkBoxParams.setMargins(0, 30, 0, 20);
                checkBox.setLayoutParams(checkBoxParams);
                checkBoxes.put(currentField.code, checkBox);
                formContainer.addView(checkBox);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking the box restores the normal tint after validateForm turned it
                        // red; unchecking leaves the tint as it is.
                        if (isChecked) {
                            ColorStateList colorStateList = ColorStateList.
                                    valueOf(getResources().getColor(R.color.background_design));
                            checkBox.setButtonTintList(colorStateList);
                        }
                    }
                });
            }
        }
        // Adds or refreshes the extra id field after all the others, so it sits at the end of the
        // form.
        updateCinField();
        Button submitButton = findViewById(R.id.submit_btn1);
        submitButton.setText(getString(R.string.register));
        submitButton.setTextColor(
                ThemeColors.getColorByKey("btn_primary_foreground_color"));
        submitButton.setBackgroundResource(R.drawable.ripple_button);
        submitButton.getBackground().setColorFilter(
                ThemeColors.getColorByKey("btn_primary_color"),
                PorterDuff.Mode.SRC_IN);
        // Submit: builds submitKeys from formFields, taking every code except those of Label,
        // VisitingCard and ProfilePic fields. It then refreshes the location or asks for
        // permission, validates, and either requests verification keys or goes straight to uploads
        // and registration.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitKeys = new ArrayList<>();
                submitValues = new ArrayList<>();
                for (int fieldIndex = 0; fieldIndex < formFields.size(); ++fieldIndex) {
                    boolean isLabel = formFields.get(fieldIndex).type.equalsIgnoreCase("Label");
                    boolean isVisitingCard = formFields.get(fieldIndex).type.equalsIgnoreCase("VisitingCard");
                    boolean isProfilePic = formFields.get(fieldIndex).type.equalsIgnoreCase("ProfilePic");
                    if (!isLabel && !isVisitingCard && !isProfilePic) {
                        submitKeys.add(formFields.get(fieldIndex).code);
                    }
                }
                // Both location permissions must already be granted to read a fix now. Otherwise
                // the permission request starts and validation goes on at once, so this tap uses
                // whatever latitude and longitude already hold.
                boolean hasLocationPermissions = ContextCompat.checkSelfPermission(RegistrationActivity.this,
                        "android.permission.ACCESS_FINE_LOCATION") == 0
                        && ContextCompat.checkSelfPermission(RegistrationActivity.this,
                        "android.permission.ACCESS_COARSE_LOCATION") == 0;
                if (hasLocationPermissions) {
                    Location lastKnownLocation = getLastKnownLocation();
                    if (lastKnownLocation != null) {
                        latitude = "" + lastKnownLocation.getLatitude();
                        longitude = "" + lastKnownLocation.getLongitude();
                    }
                } else {
                    ActivityCompat.requestPermissions(RegistrationActivity.this, locationPermissions, 10);
                }
                boolean isFormValid = validateForm(RegistrationActivity.this);
                if (isFormValid) {
                    // countryCode is built starting with "+", so substring(1) gives the digits.
                    // "+91" uses the app_otp_required setting; any other code uses
                    // app_otp_required_international.
                    String countryCodeNumber = countryCode.substring(1);
                    boolean needsOtp = countryCodeNumber.equals("91") ?
                            AppSession.getInstance().settings.get("app_otp_required")
                                    .equalsIgnoreCase("Yes") :
                            AppSession.getInstance().settings.get("app_otp_required_international")
                                    .equalsIgnoreCase("Yes");
                    // When OTP is needed, the tap ends after the verification request, and
                    // uploadImagesAndRegister is not called here. 30000 is passed on as
                    // activityCode.
                    if (needsOtp) {
                        sendVerificationKeys(RegistrationActivity.this, mobileNumber,
                                emailAddress, fullName, countryCodeNumber, companyName,
                                gstNumber, 30000);
                        return;
                    }
                    uploadImagesAndRegister(RegistrationActivity.this);
                }
            }
        });
    }

    /**
     * Shows the country-specific id field when the selected customFields entry has a non-empty
     * label, and hides it otherwise. The field is created once, under "cinLable" in both
     * textFields and labelViews. Later calls make both visible again and reset the length filter
     * to the new country's maxLength, where 0 means no limit.
     */
    public final void updateCinField() {
        if (AppSession.getInstance().customFields.size() > 0 &&
                AppSession.getInstance().customFields.get(selectedCountryIndex)
                        .label != null && AppSession.getInstance().customFields.
                get(selectedCountryIndex).label.length() > 0) {
            String cin_name = AppSession.getInstance().customFields.get(selectedCountryIndex)
                    .label;
            int minLength;
            int maxLength;
            if (AppSession.getInstance().customFields.get(selectedCountryIndex)
                    .minLength != null &&
                    AppSession.getInstance().customFields.get(selectedCountryIndex)
                            .minLength.length() > 0) {
                minLength = Integer.parseInt(AppSession.getInstance().customFields.get(selectedCountryIndex).minLength);
            } else {
                minLength = 0;
            }
            if (AppSession.getInstance().customFields.get(selectedCountryIndex)
                    .maxLength != null &&
                    AppSession.getInstance().customFields.get(selectedCountryIndex)
                            .maxLength.length() > 0) {
                maxLength = Integer.parseInt(AppSession.getInstance().customFields.get(selectedCountryIndex).maxLength);
            } else {
                maxLength = 0;
            }
            // The label text is set only here, when the views are first created.
            if (textFields == null || !textFields.containsKey("cinLable")) {
                TextView labelTextView = new TextView(this);
                LinearLayout.LayoutParams params = new
                        LinearLayout.LayoutParams(-1, -2);
                params.setMargins(0, 20, 0, 0);
                labelTextView.setLayoutParams(params);
                // A null cinRequired shows the label without the required marker.
                if ("Yes".equalsIgnoreCase(AppSession.getInstance().customFields.get(selectedCountryIndex)
                        .required)) {
                    // Only "Yes" adds the required marker here, while validateForm treats both
                    // "Yes" and "1" as required.
                    labelTextView.setText(
                            Html.fromHtml(
                                    ThreadInfoParser.newBuilder(cin_name)
                                            .append(requiredMarker).toString()));
                } else {
                    labelTextView.setText(cin_name);
                }
                RemoteConfigHelper.styleText(labelTextView, 14.0f,
                        "login_register_fg_color", 0.8f);
                formContainer.addView(labelTextView);
                labelViews.put("cinLable", labelTextView);
                MaterialEditText textField = new MaterialEditText(this);
                textField.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                textField.setTextSize(16.0f);
                textField.setInnerPadding(10, 0, 15);
                textField.setTag("cinLable");
                textField.setFloatingLabel(0);
                textField.setFloatingLabelTextSize(labelTextSize);
                textField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                textField.setTypeface(titleView.getTypeface());
                textField.setAllCaps(true);
                textField.setAccentTypeface(titleView.getTypeface());
                textField.setPrimaryColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                textField.setBaseColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                textField.setUnderlineColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                textField.setHintColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                textField.setErrorColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                textField.setMetTextColor(
                        ThemeColors.getColorByKey("login_register_fg_color"));
                textField.setSingleLine();
                // A maxLength of 0, from a missing or empty value, installs no filter. With "15",
                // input stops after 15 characters.
                textField.setFilters(maxLength > 0 ? new InputFilter[]{
                        new InputFilter.LengthFilter(maxLength)
                } : new InputFilter[0]);
                fieldTags.put("Textfield", textField.getTag());
                textFields.put("cinLable", textField);
                formContainer.addView(textField);
            } else {
                MaterialEditText existingField = textFields.get("cinLable");
                existingField.setTag("cinLable");
                existingField.setVisibility(View.VISIBLE);
                existingField.setAllCaps(true);
                existingField.setFilters(maxLength > 0 ? new InputFilter[]{
                        new InputFilter.LengthFilter(maxLength)
                } : new InputFilter[0]);
                if (labelViews != null && labelViews.containsKey("cinLable")) {
                    TextView existingLabel = labelViews.get("cinLable");
                    existingLabel.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With no label, the field and its label are hidden rather than removed, so a later
            // country that has a label shows them again.
            if (textFields != null && textFields.containsKey("cinLable")) {
                MaterialEditText existingField = textFields.get("cinLable");
                existingField.setVisibility(View.GONE);
            }
            if (labelViews != null && labelViews.containsKey("cinLable")) {
                TextView existingLabel = labelViews.get("cinLable");
                existingLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Enables the view, then recurses through each child when the view is a ViewGroup.
     */
    public final void setViewTreeEnabled(View view) {
        view.setEnabled(true);
        if (view instanceof ViewGroup) {
            ViewGroup viewContainer = (ViewGroup) view;
            for (int childIndex = 0; childIndex <
                    viewContainer.getChildCount(); ++childIndex) {
                View child = viewContainer.getChildAt(childIndex);
                setViewTreeEnabled(child);
            }
        }
    }

    /**
     * Loads the cities for a state and replaces both the AppSession city list and the city
     * spinner's adapter. Only a non-empty array changes anything; an empty array, a parse error or
     * a network error leaves the old list and spinner in place.
     */
    public final void fetchCities(String stateId) {
        String requestUrl = UrlBuilder.buildUrl(this.apiHelper,
                new StringBuilder().append(this.apiHelper.baseUrl),
                "online_api/v3/UserRegistration/get_loc_data");
        HashMap<String, String> requestParams = UrlBuilder.mapOf("table", "cities");
        requestParams.put("company_code", ThemeConfig.getBrandToken());
        requestParams.put("id", stateId);
        ApiClient.postTimed(this, requestUrl, requestParams, false, "RegistrationActivity", "fetchCity",
                new ApiClient.RequestCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONArray citiesArray = new JSONArray(response);
                            if (citiesArray.length() > 0) {
                                // The "Select" placeholder with id "0" goes first, matching
                                // validateForm's required-city check. For example, a reply with
                                // one city of id "5" gives position 0 with id "0" and position 1
                                // with id "5".
                                AppSession.getInstance().cities = new ArrayList<>();
                                CityOption placeholderCity = new CityOption();
                                placeholderCity.id = "0";
                                placeholderCity.name = "Select";
                                AppSession.getInstance().cities.add(placeholderCity);
                                for (int index = 0; index < citiesArray.length();
                                     ++index) {
                                    JSONObject cityObject = citiesArray.getJSONObject(index);
                                    CityOption newCity = new CityOption();
                                    newCity.id = cityObject.getString("id");
                                    newCity.name = cityObject.getString("name");
                                    AppSession.getInstance().cities.add(newCity);
                                }
                                // Replaces the shared spinnerItems and spinnerAdapter fields.
                                spinnerItems = new ArrayList<>();
                                for (int listIndex = 0; listIndex < AppSession.getInstance().
                                        cities.size(); ++listIndex) {
                                    spinnerItems.add("" +
                                            AppSession.getInstance().cities.get(listIndex).name);
                                }
                                spinnerAdapter = new ArrayAdapter<>(RegistrationActivity.this,
                                        android.R.layout.simple_spinner_item, spinnerItems);
                                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // Without a City field there is no spinner, but the session list
                                // is still replaced.
                                if (citySpinner != null) {
                                    citySpinner.setAdapter(spinnerAdapter);
                                }
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }
                });
    }

    /**
     * Loads the states for a country the same way fetchCities loads cities, but the placeholder
     * key is "1" instead of "0".
     */
    public final void fetchStates(String selectedCountry) {
        String requestUrl = UrlBuilder.buildUrl(apiHelper,
                new StringBuilder().append(apiHelper.baseUrl),
                "online_api/v3/UserRegistration/get_loc_data");
        HashMap<String, String> requestParams =
                UrlBuilder.mapOf("table", "states");
        requestParams.put("company_code", ThemeConfig.getBrandToken());
        requestParams.put("id", selectedCountry);
        ApiClient.postTimed(this, requestUrl, requestParams, false, "RegistrationActivity", "fetchState",
                new ApiClient.RequestCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONArray statesArray = new JSONArray(response);
                            if (statesArray.length() > 0) {
                                AppSession.getInstance().states = new ArrayList<>();
                                for (int index = 0; index < statesArray.length(); ++index) {
                                    // The placeholder is added once, just before the first real
                                    // state, so positions line up with the spinner: 0 is "Select"
                                    // with key "1", and 1 is the first entry in the reply.
                                    if (index == 0) {
                                        StringPair selectState = new StringPair();
                                        selectState.key = "1";
                                        selectState.value = "Select";
                                        AppSession.getInstance().states.add(selectState);
                                        JSONObject stateObject = statesArray.getJSONObject(index);
                                        StringPair stateData = new StringPair();
                                        stateData.key = stateObject.getString("id");
                                        stateData.value = stateObject.getString("name");
                                        AppSession.getInstance().states.add(stateData);
                                    } else {
                                        JSONObject stateObject = statesArray.getJSONObject(index);
                                        StringPair stateData = new StringPair();
                                        stateData.key = stateObject.getString("id");
                                        stateData.value = stateObject.getString("name");
                                        AppSession.getInstance().states.add(stateData);
                                    }
                                }
                                spinnerItems = new ArrayList<>();
                                for (int listIndex = 0; listIndex < AppSession.getInstance().
                                        states.size(); ++listIndex) {
                                    spinnerItems.add("" +
                                            AppSession.getInstance().states.get(listIndex).value);
                                }
                                spinnerAdapter = new ArrayAdapter<>(RegistrationActivity.this,
                                        android.R.layout.simple_spinner_item, spinnerItems);
                                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // Without a State field there is no spinner, but AppSession states
                                // still changes.
                                if (stateSpinner != null) {
                                    stateSpinner.setAdapter(spinnerAdapter);
                                }
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }
                });
    }

    /**
     * Picks the most accurate last known fix across the enabled providers, where a smaller
     * accuracy value wins. It returns null when neither location permission is granted or no
     * provider has a fix. For example, fixes with accuracy 30 and 10 give the 10 one; on a tie,
     * the first fix found stays.
     */
    public final Location getLastKnownLocation() {
        locationManager = (LocationManager)
                getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        Location bestLocation = null;
        for (String provider : locationManager.getProviders(true)) {
            // The permission check sits inside the loop, so with no enabled provider the method
            // returns null without checking.
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0
                    && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                return null;
            }
            Location location = locationManager.getLastKnownLocation(provider);
            if (location == null || bestLocation != null &&
                    !(location.getAccuracy() < bestLocation.getAccuracy())) {
                continue;
            }
            bestLocation = location;
        }
        return bestLocation;
    }

    /**
     * Puts pinValue into the pin dialog and enables submit, but only when pinValue has exactly six
     * characters and showPinDialog has stored both views. Otherwise it does nothing and can be
     * called again later.
     */
    public final void fillPinIfReady() {
        if (pinValue != null && pinValue.length() == 6) {
            if (pinView != null && otpSubmitButton != null) {
                pinView.setValue(pinValue);
                otpSubmitButton.setAlpha(1.0f);
                otpSubmitButton.setEnabled(true);
            }
        }
    }

    /**
     * Country name code from the launching intent's "countrycode" extra. When it is null,
     * buildFormFields uses the country_name_shortcode setting instead.
     */
    public String intentCountryCode = "";
}
