/*
 * Runs the login screen: it themes the form, picks password, four-digit mPIN or OTP-only mode from
 * session settings, and checks the mobile number against the country selected in the picker. A
 * password or mPIN login checks the network, optionally gathers location in attemptLogin, then
 * posts the credentials through SessionManager in onLocationUpdate. An OTP login posts to
 * generate_login_otp, stores the returned code in otp and opens showOtpDialog, whose listeners
 * receive this activity. Fields are shared state between these steps: a validator must succeed
 * first because it writes formattedMobile (and userPassword) read by every later request. Two
 * inner dialogs create a named session on the server or list existing sessions, both through
 * custom_dialog.
 */
package com.evravan.jewelflowpro.feature_account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.feature_drarorix.CheckoutFavourite;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import api.ApiConfig;
import prefs.NetworkChecker;
import app.base.ActionHolder;
import callbacks.FailureLogger;
import app.config2.ThemeConfig;
import app.util3.AppSession;
import app.util3.AppUtils;
import app.util3.DrawableFactory;
import app.util3.ErrorDialog;
import app.util3.PermissionMessages;
import app.util3.SessionManager;
import app.util3.ViewUtils;
import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import app.ui.dialogs.ToolbarHelper;
import network.ApiClient;
import listeners.AddSessionCallback;
import app.account.listeners.DeferredActionRunnable;
import app.account.listeners.LoginDialogClickListener;
import app.account.listeners.LoginSmsListener;
import app.account.listeners.PinConfirmClickListener;
import app.account.listeners.PinValidationListener;
import app.account.listeners.ResendOtpClickListener;
import util.MapFactory;
import navigation.BackPressHandler;
import app.services.Services;
import prefs.PreferenceStore;
import theme.ThemeColors;
import app.client.addclient.OtpResendTimer;
import urls.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import com.evravan.jewelflowpro.R;

/**
 * Holds the login form's views plus the values gathered across validation, OTP request and login;
 * fields are public because listener classes constructed with this activity read and write them.
 */
public class LoginActivity extends ActionHolder {
    public static final int REQUEST_NONE = 0;
    public TextView showPassword;
    public TextView hidePassword;
    public ApiConfig apiSettings;
    public CountryCodePicker countryCodePicker;
    /**
     * Most recently created session dialog; both session dialog constructors assign it, and the
     * name dialog's save handler cancels it.
     */
    public AlertDialog custom_dialog;
    public ImageView bannerImage;
    public LinearLayout password_layout;
    public LinearLayout llMpinSection;
    /**
     * Four-digit mPIN entry, looked up only when register_password_style is mpin;
     * validateCredentials reads it only in that same mode, so it is never touched while null.
     */
    public JfPinView vpin;
    /**
     * Pin view and verify button of the OTP dialog now open; both stay null until showOtpDialog
     * runs, and prefillOtpIfAvailable checks for that before filling them.
     */
    public JfPinView reset_pass;
    public Button reset_pass_btn;
    public PreferenceStore pref;
    public MaterialEditText etMobile;
    public MaterialEditText etPassword;
    public Button btLogin;
    public Button btLogin_OTP;
    public TextView tv_forgot_psw;
    public TextView registerLink;
    /**
     * Written by validateMobile or validateCredentials from the typed number and countryNameCode,
     * then read by requestLoginOtp's caller, the OTP dialog text and onLocationUpdate, so one of
     * the validators must succeed before any request.
     */
    public String formattedMobile;
    /**
     * Password or mPIN copied in by validateCredentials; onLocationUpdate sends it unless
     * useOtpAsPassword is true.
     */
    public String userPassword = "";
    /**
     * Set from login_otp in the generate_login_otp reply; optString yields an empty string when
     * the key is missing.
     */
    public String otp = "";
    /**
     * Push subscription id, filled in onCreate only when it is non-null and not the literal text
     * "false"; otherwise it stays empty and is still sent.
     */
    public String subscriptionId = "";
    public String device_model = "";
    /**
     * Local IP address from SessionManager, passed along with the login request.
     */
    public String cl_id = "";
    public String android_id = "";
    /**
     * These and catalogueId and whichMaster are filled only when the launching intent carries
     * notification=true.
     */
    public String sort = "";
    public String categoryName = "";
    public String matrix_count = "";
    /**
     * Both country values mirror the picker: set once in onCreate and again on every country
     * change; the name code drives phone checking and formatting, the dial code decides what the
     * OTP dialog shows.
     */
    public String countryNameCode = "";
    public String countryCode = "";
    /**
     * Set to true just before attemptLogin runs; each click of either login button resets it to
     * false first.
     */
    public boolean loginflag = false;
    public final String blankValue;
    /**
     * Set to true when the OTP button starts a request.
     */
    public boolean is_pending;
    public String catalogueId;
    public String whichMaster;
    /**
     * Chooses the credential onLocationUpdate sends: otp when true, userPassword when false; the
     * password login path clears it before attemptLogin.
     */
    public boolean useOtpAsPassword;
    /**
     * OTP text waiting to be placed in the dialog; prefillOtpIfAvailable uses it only when it is
     * exactly six characters.
     */
    public String receivedOtp;

    /**
     * Gives every string field an empty value rather than null and both flags false, so
     * equalsIgnoreCase and length checks on them cannot throw before they are assigned.
     */
    public LoginActivity() {
        blankValue = "";
        is_pending = false;
        catalogueId = "";
        whichMaster = "";
        useOtpAsPassword = false;
        receivedOtp = "";
    }

    /**
     * Posts user_id and the brand's company_code to Session_Master; the reply goes to
     * SessionListResponseHandler built around the activity. It reads apiSettings, so it works only
     * after onCreate has created it.
     */
    public static void fetchSessions(LoginActivity activity, String userId) {
        StringBuilder builder = new StringBuilder().append(activity.apiSettings.baseUrl);
        String url = UrlBuilder.appendPath(activity.apiSettings, builder, "online_api/v3/Session_Master");
        HashMap params = UrlBuilder.hashMapOf("user_id", userId);
        params.put("company_code", ThemeConfig.getBrandToken());
        ApiClient.postTimed(activity, url, params, true, "LoginActivity", "Session_Master",
                new SessionListResponseHandler(activity));
    }

    /**
     * Builds and shows the non-cancelable OTP check dialog after generate_login_otp succeeds;
     * timeout goes to the resend countdown, and requestLoginOtp always passes 30000. The pin view
     * and verify button are stored on the activity before anything else so prefillOtpIfAvailable
     * can reach them.
     */
    public static void showOtpDialog(LoginActivity activity, int timeout) {
        View reset_pass_dialog = LayoutInflater.from(activity).inflate(R.layout.dialog_login_otp, null);
        JfPinView pinView = (JfPinView) UrlBuilder.applyBackgroundAndFind("login_register_bg_color",
                (LinearLayout) reset_pass_dialog.findViewById(R.id.ll_otp_dialog), reset_pass_dialog, R.id.pin_view_otp);
        activity.reset_pass = pinView;
        Button btVerify = (Button) reset_pass_dialog.findViewById(R.id.bt_verify_otp);
        activity.reset_pass_btn = btVerify;
        TextView textView = (TextView) reset_pass_dialog.findViewById(R.id.tv_otp_message);
        TextView tvResend = (TextView) reset_pass_dialog.findViewById(R.id.tv_resend_otp);
        TextView tvChange = (TextView) reset_pass_dialog.findViewById(R.id.tv_change_mobile);
        btVerify.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        btVerify.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        tvResend.setTextColor(ThemeColors.getColor("btn_primary_color"));
        tvChange.setTextColor(ThemeColors.getColor("btn_primary_color"));
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setView(reset_pass_dialog);
        // Resend and verify start dimmed and disabled; the resend text is handed to
        // OtpResendTimer, and verify is turned on by prefillOtpIfAvailable when a six-character
        // OTP is waiting, otherwise left to the PinValidationListener that holds it.
        tvResend.setAlpha(0.6f);
        tvResend.setEnabled(false);
        btVerify.setAlpha(0.6f);
        btVerify.setEnabled(false);
        alertDialogBuilder.setCancelable(false);
        reset_pass_dialog.findViewById(R.id.ll_otp_section).setVisibility(View.VISIBLE);
        // Starts the resend countdown with the caller's timeout; the timer holds tvResend.
        new OtpResendTimer(1, timeout, tvResend).start();
        String str;
        // Only the +91 dial code shows the number; any other code shows the literal text Email-id.
        // With +91 the second line reads a space, +91, a dash, then formattedMobile; with +1 it
        // reads a space then Email-id.
        if (activity.countryCode.equalsIgnoreCase("+91")) {
            str = activity.formattedMobile;
        } else {
            str = "Email-id";
        }
        if (activity.countryCode.equalsIgnoreCase("+91")) {
            textView.setText(activity.getString(R.string.otp_sent_to) + "\n " + activity.countryCode + "-" + str);
        } else {
            textView.setText(activity.getString(R.string.otp_sent_to) + "\n " + str);
        }
        textView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        reset_pass_dialog.findViewById(R.id.ll_reset_password_section).setVisibility(View.GONE);
        ((TextView) reset_pass_dialog.findViewById(R.id.title)).setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        pinView.setTextColor(ThemeColors.getColor("matrix_fsv_textfield_fg_color"));
        pinView.setPinBackgroundColor(ThemeColors.getColor("matrix_fsv_textfield_fg_color"));
        pinView.setJfPinViewEventListener(new PinValidationListener(btVerify));
        // Runs after reset_pass and reset_pass_btn are assigned above, so a six-character OTP
        // already held in receivedOtp is filled in before the dialog appears.
        activity.prefillOtpIfAvailable();
        // Listeners are attached after show() because each needs the AlertDialog it returns.
        AlertDialog custom_dialog1 = alertDialogBuilder.show();
        btVerify.setOnClickListener(new PinConfirmClickListener(activity, pinView, custom_dialog1));
        tvChange.setOnClickListener(new LoginDialogClickListener(activity, custom_dialog1));
        tvResend.setOnClickListener(new ResendOtpClickListener(activity, custom_dialog1));
    }

    /**
     * Chooses the first screen after login: KAM users go to KamOrderListing, otherwise
     * has_user_preferences equal to 1 leads to CheckoutFavourite, and anything else to
     * MainActivity.launch. The two explicit intents carry the same flag value, and finish runs on
     * every branch so Back cannot return to the login screen.
     */
    public static void navigateAfterLogin(LoginActivity activity) {
        if (SessionManager.prefs.isKamUser()) {
            Intent goTo = new Intent(activity, KamOrderListing.class);
            goTo.addFlags(335577088);
            activity.startActivity(goTo);
        } else if (AppSession.getInstance().settings.get("has_user_preferences").equalsIgnoreCase("1")) {
            Intent goTo2 = new Intent(activity, CheckoutFavourite.class);
            goTo2.addFlags(335577088);
            activity.startActivity(goTo2);
        } else {
            MainActivity.launch(activity);
        }
        activity.finish();
    }

    @Override
    public final void onBackPressed() {
        // BackPressHandler.onBack runs before the default handling closes the screen.
        BackPressHandler.onBack();
        super.onBackPressed();
    }

    @Override
    @SuppressLint("HardwareIds")
    public final void onCreate(Bundle savedInstanceState) {
        // Builds the form in a fixed order: theme colours, mode-specific visibility from session
        // settings, country picker, device identifiers, notification extras, an optional error
        // dialog, ApiConfig, click and text listeners, then the banner.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ToolbarHelper toolbarHelper = new ToolbarHelper();
        toolbarHelper.setup(this, null, getString(R.string.login_screen_title));
        toolbarHelper.versionLabel.setVisibility(View.VISIBLE);
        toolbarHelper.versionLabel.setText("v2025.5.3");
        this.pref = new PreferenceStore(this, "jewelflow");
        ((ImageView) findViewById(R.id.iv_login_logo)).setVisibility(View.VISIBLE);
        ((ScrollView) findViewById(R.id.login_scroll)).setBackgroundColor(ThemeColors.getColor("login_register_bg_color"));
        etMobile = (MaterialEditText) findViewById(R.id.et_mobile);
        etPassword = (MaterialEditText) findViewById(R.id.et_password);
        TextView tvLoginTitle = (TextView) findViewById(R.id.tv_login_title);
        registerLink = (TextView) findViewById(R.id.tv_register_link);
        btLogin = (Button) findViewById(R.id.bt_login);
        btLogin_OTP = (Button) findViewById(R.id.bt_login_otp);
        btLogin.setBackgroundResource(R.drawable.rounded_solid_bg);
        btLogin_OTP.setBackgroundResource(R.drawable.rounded_solid_bg);
        tv_forgot_psw = (TextView) findViewById(R.id.tv_forgot_password);
        etMobile.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
        etMobile.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        etPassword.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
        etPassword.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        showPassword = (TextView) findViewById(R.id.tv_show_password);
        hidePassword = (TextView) findViewById(R.id.tv_hide_password);
        hidePassword.setTextColor(ThemeColors.getColor("login_register_secondary_fg_color"));
        showPassword.setTextColor(ThemeColors.getColor("login_register_secondary_fg_color"));
        // OTP-only login hides the password field, its show toggle, the forgot link and the
        // password login button, leaving btLogin_OTP as the visible way to sign in.
        if (AppSession.getInstance().settings.get("login_based_on").equalsIgnoreCase("otp")) {
            etPassword.setVisibility(View.GONE);
            showPassword.setVisibility(View.GONE);
            tv_forgot_psw.setVisibility(View.GONE);
            btLogin.setVisibility(View.GONE);
            registerLink.setGravity(17);
        }
        bannerImage = (ImageView) findViewById(R.id.iv_login_banner);
        // In mPIN style the forgot link is relabelled for the mPIN; its click still opens
        // ForgotPasswordActivity.
        if (AppSession.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
            tv_forgot_psw.setText(getString(R.string.forgot_mpin));
        }
        tv_forgot_psw.setTextColor(ThemeColors.getColor("btn_primary_color"));
        registerLink.setTextColor(ThemeColors.getColor("btn_primary_color"));
        if (AppSession.getInstance().settings.get("show_register_button").equalsIgnoreCase("Yes")) {
            registerLink.setVisibility(View.VISIBLE);
        }
        // The cast relies on rounded_solid_bg, set above, giving a GradientDrawable; its fill is
        // recoloured to the theme's primary colour.
        GradientDrawable bg = (GradientDrawable) btLogin.getBackground();
        bg.setColor(ThemeColors.getColor("btn_primary_color"));
        btLogin.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        // DrawableFactory and ViewUtils are created on first use; the static helper calls below
        // assume an instance exists.
        if (DrawableFactory.instance == null) {
            DrawableFactory.instance = new DrawableFactory();
        }
        // The OTP button gets an outlined look: primary-colour border, text-field fill and a 2dp
        // stroke, with primary-colour text.
        int borderColor = ThemeColors.getColor("btn_primary_color");
        int fillColor = ThemeColors.getColor("matrix_fsv_textfield_bg_color");
        ViewUtils.Companion.getInstance();
        int strokeWidth = ViewUtils.dpToPx(this, 2);
        ViewUtils.Companion.getInstance();
        GradientDrawable otpBackground = DrawableFactory.createRoundRect(this, borderColor, fillColor,
                strokeWidth, ViewUtils.dpToPx(this, 1));
        btLogin_OTP.setBackground(otpBackground);
        btLogin_OTP.setTextColor(ThemeColors.getColor("btn_primary_color"));
        // In OTP-only mode the outline is filled with the primary colour and the text uses the
        // foreground colour, so the OTP button looks like the main button.
        if (AppSession.getInstance().settings.get("login_based_on").equalsIgnoreCase("otp")) {
            GradientDrawable bgotp = (GradientDrawable) btLogin_OTP.getBackground();
            bgotp.setColor(ThemeColors.getColor("btn_primary_color"));
            btLogin_OTP.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        }
        countryCodePicker = (CountryCodePicker) findViewById(R.id.ccp_country_code);
        // On each country change the dial code is rebuilt with a plus prefix, the name code
        // re-read, and btLogin turned on whatever the fields contain.
        countryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public final void onCountrySelected() {
                StringBuilder sb = new StringBuilder("+");
                LoginActivity loginActivity = LoginActivity.this;
                loginActivity.countryCode = UrlBuilder.appendCountryCode(loginActivity.countryCodePicker, sb);
                loginActivity.countryNameCode = loginActivity.countryCodePicker.getSelectedCountryNameCode();
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                ViewUtils.setButtonEnabled(loginActivity.btLogin, true);
            }
        });
        countryCodePicker.setFlagSize(40);
        countryCodePicker.setArrowColor(ThemeColors.getColor("login_register_fg_color"));
        countryCodePicker.setContentColor(ThemeColors.getColor("login_register_fg_color"));
        // The picker starts on country_name_shortcode from settings, and both codes are read back
        // at once so they match the picker before any change event fires.
        countryCodePicker.setCountryForNameCode(AppSession.getInstance().settings.get("country_name_shortcode"));
        StringBuilder sb = new StringBuilder("+");
        countryCode = UrlBuilder.appendCountryCode(countryCodePicker, sb);
        countryNameCode = countryCodePicker.getSelectedCountryNameCode();
        // Device model and the secure Android id are captured here and sent with every login
        // request from onLocationUpdate.
        device_model = Build.MODEL;
        android_id = Settings.Secure.getString(getContentResolver(), "android_id");
        // The subscription id is kept only when present and not the literal text "false";
        // otherwise subscriptionId stays empty.
        if (Services.getCurrentUser().getPushSubscription().getId() != null
                && !Services.getCurrentUser().getPushSubscription().getId().equalsIgnoreCase("false")) {
            subscriptionId = Services.getCurrentUser().getPushSubscription().getId();
        }
        // SessionManager.config is created on first use because getLocalIpAddress and
        // onLocationUpdate rely on it.
        if (SessionManager.config == null) {
            SessionManager.config = new SessionManager();
        }
        cl_id = SessionManager.getLocalIpAddress();
        // Notification extras are read only when notification=true; cat_id, mode and order_id are
        // read but not stored.
        if (getIntent() != null && getIntent().getBooleanExtra("notification", false)) {
            getIntent().getStringExtra("cat_id");
            categoryName = getIntent().getStringExtra("cat_name");
            matrix_count = getIntent().getStringExtra("matrix_count");
            getIntent().getStringExtra("mode");
            this.catalogueId = getIntent().getStringExtra("catalogueId");
            getIntent().getStringExtra("order_id");
            this.sort = getIntent().getStringExtra("sort");
            this.whichMaster = getIntent().getStringExtra("which_master");
        }
        // Any non-null launching intent resets the preference store with setValues("0", "0")
        // before the error extra is checked.
        if (getIntent() != null) {
            this.pref.setValues("0", "0");
            // An error message passed in the intent is shown in a themed dialog with only an OK
            // button; its listener does nothing, so OK just closes it.
            if (getIntent().hasExtra("com.evravan.jewelflowpro.feature_account.error.msg")) {
                AlertDialogBuilder alertDialog = AlertDialogBuilder.create(this);
                alertDialog.setTitle("", false);
                alertDialog.setMessage(getIntent().getStringExtra("com.evravan.jewelflowpro.feature_account.error.msg"), true);
                alertDialog.setPositiveButton(getString(R.string.action_okay), true);
                alertDialog.showCloseButton = Boolean.FALSE;
                alertDialog.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                alertDialog.iconType = 4;
                alertDialog.buttonListener = new NoOpSessionCallback();
                alertDialog.show();
            }
        }
        // apiSettings is created here, after which fetchSessions, requestLoginOtp and the session
        // dialogs can build their URLs from its baseUrl.
        this.apiSettings = new ApiConfig(this);
        tv_forgot_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Context context = LoginActivity.this;
                Intent intent = new Intent(context, ForgotPasswordActivity.class);
                // The from=login extra tells ForgotPasswordActivity which screen opened it.
                intent.putExtra("from", "login");
                context.startActivity(intent);
            }
        });
        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Context context = LoginActivity.this;
                context.startActivity(new Intent(context, RegistrationActivity.class));
            }
        });
        // Show and hide swap the password field's input type, reapply etMobile's typeface so both
        // fields keep the same font after the type change, and swap which toggle is visible.
        showPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LoginActivity.this.etPassword.setInputType(1);
                LoginActivity.this.etPassword.setTypeface(LoginActivity.this.etMobile.getTypeface());
                LoginActivity.this.showPassword.setVisibility(View.GONE);
                LoginActivity.this.hidePassword.setVisibility(View.VISIBLE);
            }
        });
        hidePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LoginActivity.this.etPassword.setInputType(129);
                LoginActivity.this.etPassword.setTypeface(LoginActivity.this.etMobile.getTypeface());
                LoginActivity.this.hidePassword.setVisibility(View.GONE);
                LoginActivity.this.showPassword.setVisibility(View.VISIBLE);
            }
        });
        password_layout = (LinearLayout) findViewById(R.id.ll_password_section);
        llMpinSection = (LinearLayout) findViewById(R.id.ll_mpin_section);
        // mPIN style hides the password section, shows the pin section and disables btLogin until
        // four digits are entered.
        if (AppSession.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
            password_layout.setVisibility(View.GONE);
            llMpinSection.setVisibility(View.VISIBLE);
            ViewUtils.Companion.getInstance();
            ViewUtils.setButtonEnabled(btLogin, false);
            vpin = (JfPinView) findViewById(R.id.pin_view_mpin);
            vpin.setJfPinViewEventListener(new JfPinView.JfPinViewEventListener() {
                @Override
                public final void onDataEntered(JfPinView jfPinview, boolean fromUser) {
                    // btLogin is enabled at full opacity only at exactly four characters; three
                    // characters, or an emptied pin, dim it to 0.6 and disable it.
                    int length = jfPinview.getValue().length();
                    LoginActivity loginActivity = LoginActivity.this;
                    if (length == 4) {
                        loginActivity.btLogin.setAlpha(1.0f);
                        loginActivity.btLogin.setEnabled(true);
                        return;
                    }
                    loginActivity.btLogin.setAlpha(0.6f);
                    loginActivity.btLogin.setEnabled(false);
                }
            });
        } else {
            // Password style keeps the password section and hides the mPIN section; vpin stays
            // null in this mode.
            password_layout.setVisibility(View.VISIBLE);
            llMpinSection.setVisibility(View.GONE);
        }
        // Login click: OTP-only mode checks the mobile and requests an OTP; otherwise the mobile
        // and password or mPIN are checked with error messages shown, then attemptLogin runs with
        // useOtpAsPassword false.
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LoginActivity loginActivity = LoginActivity.this;
                loginActivity.loginflag = false;
                if (AppSession.getInstance().settings.get("login_based_on").equalsIgnoreCase("otp")) {
                    if (loginActivity.validateMobile(loginActivity.etMobile)) {
                        NetworkChecker networkChecker = new NetworkChecker(loginActivity);
                        networkChecker.isConnected();
                        if (!networkChecker.isConnected()) {
                            // With no network the click hands off to DeferredActionRunnable on the
                            // UI thread and stops.
                            loginActivity.runOnUiThread(new DeferredActionRunnable(loginActivity, 0));
                            return;
                        }
                        loginActivity.requestLoginOtp(30000, loginActivity.formattedMobile);
                    }
                } else if (loginActivity.validateCredentials(loginActivity.etMobile, loginActivity.etPassword, true)) {
                    NetworkChecker networkChecker2 = new NetworkChecker(loginActivity);
                    networkChecker2.isConnected();
                    if (!networkChecker2.isConnected()) {
                        loginActivity.runOnUiThread(new DeferredActionRunnable(loginActivity, 0));
                        return;
                    }
                    // loginflag is set before attemptLogin so the same click cannot start it a
                    // second time.
                    if (!loginActivity.loginflag) {
                        loginActivity.loginflag = true;
                        loginActivity.useOtpAsPassword = false;
                        loginActivity.attemptLogin();
                    }
                }
            }
        });
        // OTP click: checks the mobile, shows an ErrorDialog when offline, otherwise marks
        // is_pending and requests an OTP with a 30000 timeout.
        btLogin_OTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LoginActivity loginActivity = LoginActivity.this;
                loginActivity.loginflag = false;
                if (loginActivity.validateMobile(loginActivity.etMobile)) {
                    NetworkChecker networkChecker = new NetworkChecker(loginActivity);
                    networkChecker.isConnected();
                    if (!networkChecker.isConnected()) {
                        loginActivity.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                ErrorDialog.getInstance();
                                ErrorDialog.show(LoginActivity.this, "Internet Connection", "You dont have internet connection");
                            }
                        });
                        return;
                    }
                    loginActivity.is_pending = true;
                    loginActivity.requestLoginOtp(30000, loginActivity.formattedMobile);
                }
            }
        });
        // These watchers are added unless login is OTP-only and the style is mPIN at the same
        // time. They call validateCredentials quietly (message false), so no errors appear while
        // typing, yet each valid keystroke still rewrites formattedMobile and userPassword.
        if (!AppSession.getInstance().settings.get("login_based_on").equalsIgnoreCase("otp")
                || !AppSession.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
            ViewUtils.Companion.getInstance();
            ViewUtils.setButtonEnabled(btLogin, false);
            etMobile.addTextChangedListener(new TextWatcher() {
                @Override
                public final void afterTextChanged(Editable s) {
                }

                @Override
                public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public final void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    LoginActivity loginActivity = LoginActivity.this;
                    ViewUtils.setButtonEnabled(loginActivity.btLogin,
                            loginActivity.validateCredentials(loginActivity.etMobile, loginActivity.etPassword, false));
                }
            });
            etPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public final void afterTextChanged(Editable s) {
                }

                @Override
                public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public final void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    LoginActivity loginActivity = LoginActivity.this;
                    ViewUtils.setButtonEnabled(loginActivity.btLogin,
                            loginActivity.validateCredentials(loginActivity.etMobile, loginActivity.etPassword, false));
                }
            });
        }
        // The OTP button starts disabled and follows validateMobile on each mobile change;
        // validateMobile has no quiet mode, so a keystroke that leaves the number invalid sets the
        // field's error text and focus.
        ViewUtils.Companion.getInstance();
        ViewUtils.setButtonEnabled(btLogin_OTP, false);
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable s) {
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                LoginActivity loginActivity = LoginActivity.this;
                ViewUtils.setButtonEnabled(loginActivity.btLogin_OTP, loginActivity.validateMobile(loginActivity.etMobile));
            }
        });
        // The banner URL is the trimmed cdn setting, the android banner folder, then
        // login_banner_android. Height is width divided by 1.5, after tablets first subtract
        // 200dp: a 1080px phone gives 720px; a 1600px tablet where 200dp is 400px gives 1200 then
        // 800.
        if (AppSession.getInstance().settings.get("show_login_banner_android").equalsIgnoreCase("Yes")) {
            String image = AppSession.getInstance().settings.get("cdn").trim() + "uploads/other_banner_image/android/"
                    + AppSession.getInstance().settings.get("login_banner_android");
            int width = getResources().getDisplayMetrics().widthPixels;
            ViewUtils.Companion.getInstance();
            if (ViewUtils.isTablet(this)) {
                ViewUtils.Companion.getInstance();
                width -= ViewUtils.dpToPx(this, 200);
            }
            // The cast truncates, so a width of 1000 gives 666, not 667.
            ViewGroup.MarginLayoutParams layoutParams = UrlBuilder.marginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (width / 1.5));
            layoutParams.setMargins(0, ViewUtils.dpToPx(this, 16), 0, 0);
            bannerImage.setLayoutParams(layoutParams);
            bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Glide loads the image asynchronously and fills bannerImage when it arrives; FIT_XY
            // stretches it to the computed box.
            com.bumptech.glide.Glide.with(this).load(image).into(bannerImage);
            bannerImage.setVisibility(View.VISIBLE);
        } else {
            bannerImage.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the login request; attemptLogin calls it directly with empty coordinates when location
     * is not required. The loader is dismissed and shown again so exactly one stays up during the
     * request. The credential sent is otp or userPassword according to useOtpAsPassword, and
     * LoginResponseHandler receives the same mobile and credential.
     */
    @Override
    public final void onLocationUpdate(String latitude, String longitude) {
        LoaderDialog.getInstance().dismiss(this);
        String password = this.userPassword;
        String membership = useOtpAsPassword ? otp : password;
        String mobile = this.formattedMobile;
        String sub_id = subscriptionId;
        String dev_model = device_model;
        String cl = cl_id;
        String android_id_login = android_id;
        LoaderDialog.getInstance().show(this);
        if (SessionManager.config == null) {
            SessionManager.config = new SessionManager();
        }
        SessionManager sessionManager = SessionManager.config;
        sessionManager.login(this, mobile, membership, latitude, longitude, sub_id, dev_model, cl, android_id_login,
                this.useOtpAsPassword, new LoginResponseHandler(this, mobile, membership));
    }

    /**
     * Shows the loader, then branches on request_location_on_startup, treating a missing value as
     * No. With Yes, missing location permission shows a permission message and stops; granted
     * permission calls fetchLocation. Any other value logs in at once with empty coordinates.
     */
    public final void attemptLogin() {
        LoaderDialog.getInstance().show(this);
        String position = AppSession.getInstance().settings.get("request_location_on_startup");
        if ((position == null ? "No" : position).equalsIgnoreCase("Yes")) {
            if (!AppUtils.hasLocationPermissions(this)) {
                showPermissionDialog(PermissionMessages.INSTANCE.buildLocationPermissionMessage(3));
                return;
            }
            fetchLocation();
            return;
        }
        onLocationUpdate("", "");
    }

    /**
     * Posts mobile_no and company_code to generate_login_otp; mobile should be formattedMobile
     * from a successful validator. The SMS listener is started in onStart, before the reply
     * arrives.
     */
    public final void requestLoginOtp(final int timeout, final String mobile) {
        StringBuilder builder = new StringBuilder().append(this.apiSettings.baseUrl);
        String url = UrlBuilder.appendPath(this.apiSettings, builder, "online_api/v3/Login/generate_login_otp");
        HashMap params = UrlBuilder.hashMapOf("mobile_no", mobile);
        params.put("company_code", ThemeConfig.getBrandToken());
        ApiClient.postTimed(this, url, params, true, "LoginActivity", "generate_login_otp", new ApiClient.RequestCallback() {
            @Override
            public final void onStart() {
                LoginActivity loginActivity = LoginActivity.this;
                // Listen for the incoming OTP SMS so it can be filled in automatically.
                Task<Void> task = SmsRetriever.getClient(loginActivity).startSmsRetriever();
                // Success of the SMS listener start goes to LoginSmsListener and failure to
                // FailureLogger.
                task.addOnSuccessListener(loginActivity, new LoginSmsListener(loginActivity));
                task.addOnFailureListener(loginActivity, new FailureLogger(25));
            }

            @Override
            public final void onSuccess(String response) {
                try {
                    JSONObject resObj = new JSONObject(response);
                    LoginActivity loginActivity = LoginActivity.this;
                    // A reply with ack ends here: only ack 3 opens registration with the mobile,
                    // current password text and the country name code, not the dial code. Any
                    // other ack returns without feedback.
                    if (resObj.has("ack")) {
                        if (resObj.getString("ack").equals("3")) {
                            Intent goToReg = new Intent(loginActivity, RegistrationActivity.class);
                            goToReg.putExtra("mobile", mobile);
                            goToReg.putExtra("password", loginActivity.etPassword.getText().toString());
                            goToReg.putExtra("countrycode", loginActivity.countryNameCode);
                            loginActivity.startActivity(goToReg);
                        }
                        return;
                    }
                    // Without ack, an error key is shown as a toast; only a reply with neither key
                    // stores login_otp and opens the OTP dialog.
                    if (resObj.has("error")) {
                        ToastHelper.show(loginActivity, 1, resObj.getString("error"));
                        return;
                    }
                    loginActivity.otp = resObj.optString("login_otp");
                    LoginActivity.showOtpDialog(loginActivity, timeout);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onError(VolleyError error) {
            }
        });
    }

    /**
     * Fills the OTP dialog only when receivedOtp is exactly six characters and the dialog views
     * exist; five characters, or a call before showOtpDialog, changes nothing.
     */
    public final void prefillOtpIfAvailable() {
        String otpValue = this.receivedOtp;
        if (otpValue != null && otpValue.length() == 6) {
            JfPinView pinView = reset_pass;
            if (pinView != null && reset_pass_btn != null) {
                pinView.setValue(this.receivedOtp);
                reset_pass_btn.setAlpha(1.0f);
                reset_pass_btn.setEnabled(true);
            }
        }
    }

    /**
     * Checks in order: mobile not empty, mobile valid for countryNameCode, then mPIN or password.
     * message controls whether errors are shown; the return value does not depend on it. Success
     * stores the credential in userPassword.
     */
    public final boolean validateCredentials(MaterialEditText mobile, MaterialEditText password, boolean message) {
        String mobileNumber = mobile.getText().toString();
        if (mobileNumber == null || mobileNumber.equals("")) {
            if (message) {
                mobile.setError(getString(R.string.error_empty_mobile));
                mobile.requestFocus();
            }
            return false;
        } else if (!androidx.lifecycle.i_2.isValidPhoneNumber(mobileNumber, this.countryNameCode)) {
            if (message) {
                mobile.setError(getString(R.string.error_invalid_mobile));
                mobile.requestFocus();
            }
            return false;
        } else {
            // formattedMobile is written as soon as the number passes, even when the password
            // check below fails.
            this.formattedMobile = androidx.lifecycle.i_2.getCountryCode(mobileNumber, this.countryNameCode);
            if (AppSession.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
                // mPIN style ignores the password field and needs exactly four characters from
                // vpin.
                String vpinno = vpin.getValue();
                if (vpinno == null || vpinno.equals("") || vpinno.length() != 4) {
                    if (message) {
                        ToastHelper.show(this, 1, getString(R.string.error_invalid_pin));
                    }
                    return false;
                }
                this.userPassword = vpinno;
                return true;
            }
            String passwordWord = password.getText().toString();
            if (passwordWord == null || passwordWord.equals("")) {
                if (message) {
                    password.setError(getString(R.string.error_empty_password));
                    password.requestFocus();
                }
                return false;
            } else if (passwordWord.length() <= 5) {
                if (message) {
                    password.setError(getString(R.string.error_invalid_password));
                    password.requestFocus();
                }
                return false;
            } else {
                this.userPassword = passwordWord;
                return true;
            }
        }
    }

    /**
     * Same mobile checks as validateCredentials, always showing errors; success writes
     * formattedMobile.
     */
    public final boolean validateMobile(MaterialEditText mobile) {
        String phone = mobile.getText().toString();
        if (phone == null || phone.equals("")) {
            mobile.setError(getString(R.string.error_empty_mobile));
            mobile.requestFocus();
            return false;
        } else if (!androidx.lifecycle.i_2.isValidPhoneNumber(phone, this.countryNameCode)) {
            mobile.setError(getString(R.string.error_invalid_mobile));
            mobile.requestFocus();
            return false;
        } else {
            this.formattedMobile = androidx.lifecycle.i_2.getCountryCode(phone, this.countryNameCode);
            return true;
        }
    }

    /**
     * Asks for a new session name. The window shown is the AlertDialog built from the inflated
     * layout and stored in custom_dialog; its visible title comes from titleLabel.
     */
    public final class SessionNameDialog extends Dialog {
        public final EditText sessionNameEditText;

        public SessionNameDialog(final Context context) {
            super(context);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View customLayout = getLayoutInflater().inflate(R.layout.dialog_session_name, null);
            builder.setView(customLayout);
            setTitle(LoginActivity.this.getString(R.string.create_new_session));
            this.sessionNameEditText = (EditText) customLayout.findViewById(R.id.et_session_input);
            TextView titleLabel = (TextView) customLayout.findViewById(R.id.tv_session_dialog_title);
            TextView saveButton = (TextView) customLayout.findViewById(R.id.tv_session_save);
            titleLabel.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            saveButton.setTextColor(ThemeColors.getColor("nav_bar_bg_color"));
            titleLabel.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
            titleLabel.setText(LoginActivity.this.getString(R.string.create_new_session));
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // An empty name shows a toast; otherwise user_id from the preferences, the
                    // name and company_code are posted to addToSession, and AddSessionCallback
                    // receives the user id. custom_dialog is cancelled in both cases, so an empty
                    // name still closes the dialog.
                    boolean empty = UrlBuilder.isEmpty(SessionNameDialog.this.sessionNameEditText);
                    LoginActivity loginActivity = LoginActivity.this;
                    if (empty) {
                        ToastHelper.show(context, 0, loginActivity.getString(R.string.enter_session_name));
                    } else {
                        String userId = SessionManager.ConfigStore.getString(SessionManager.prefs, "user_id");
                        String sessionName = SessionNameDialog.this.sessionNameEditText.getText().toString();
                        StringBuilder urlBuilder = new StringBuilder().append(loginActivity.apiSettings.baseUrl);
                        String url = UrlBuilder.appendPath(loginActivity.apiSettings, urlBuilder,
                                "online_api/v3/Session_Master/addToSession");
                        HashMap params = MapFactory.hashMapOf("user_id", userId, "session_name", sessionName);
                        params.put("company_code", ThemeConfig.getBrandToken());
                        ApiClient.postTimed(loginActivity, url, params, true, "LoginActivity", "addToSession",
                                new AddSessionCallback(loginActivity, userId));
                    }
                    loginActivity.custom_dialog.cancel();
                }
            });
            LoginActivity.this.custom_dialog = builder.create();
            LoginActivity.this.custom_dialog.setCanceledOnTouchOutside(false);
            LoginActivity.this.custom_dialog.show();
        }
    }

    /**
     * Lists sessions as two-line rows of session_name and time_stamp, with a search box that
     * filters them. A null list shows the empty view and leaves listAdapter null.
     */
    public final class SessionListDialog extends Dialog {
        public final LoginActivity loginActivity = LoginActivity.this;
        public SimpleAdapter listAdapter = null;
        public final TextWatcher filterTextWatcher = new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Filtering runs only while the empty view is GONE (8), which happens only when
                // listAdapter was created, so a null list never reaches the adapter.
                if (SessionListDialog.this.emptyView.getVisibility() == 8) {
                    SessionListDialog.this.listAdapter.getFilter().filter(charSequence);
                }
            }
        };
        public final EditText sessionListSearch;
        public final TextView emptyView;
        public final ListView sessionListView;

        /**
         * The list's entries must be maps with session_name and time_stamp keys for SimpleAdapter
         * to fill text1 and text2.
         */
        public SessionListDialog(Context context, ArrayList sessionList) {
            super(context);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View customLayout = getLayoutInflater().inflate(R.layout.dialog_session_list, null);
            builder.setView(customLayout);
            setTitle(LoginActivity.this.getString(R.string.select_session));
            this.sessionListSearch = (EditText) customLayout.findViewById(R.id.et_session_input);
            TextView titleLabel = (TextView) customLayout.findViewById(R.id.tv_session_dialog_title);
            TextView addNewSessionButton = (TextView) customLayout.findViewById(R.id.tv_session_action);
            this.emptyView = (TextView) customLayout.findViewById(R.id.tv_session_empty);
            titleLabel.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            addNewSessionButton.setTextColor(ThemeColors.getColor("nav_bar_bg_color"));
            titleLabel.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
            titleLabel.setText(LoginActivity.this.getString(R.string.select_session));
            this.sessionListSearch.addTextChangedListener(this.filterTextWatcher);
            this.sessionListView = (ListView) customLayout.findViewById(R.id.lv_sessions);
            if (sessionList == null) {
                this.sessionListView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.VISIBLE);
            } else {
                this.sessionListView.setVisibility(View.VISIBLE);
                this.emptyView.setVisibility(View.GONE);
                this.listAdapter = new SimpleAdapter(context, sessionList, android.R.layout.simple_list_item_2,
                        new String[]{"session_name", "time_stamp"}, new int[]{android.R.id.text1, android.R.id.text2});
                this.sessionListView.setAdapter(this.listAdapter);
                // Row clicks and the add-new action are handled by listener classes that receive
                // this dialog.
                this.sessionListView.setOnItemClickListener(new SessionItemClickListener(this));
            }
            addNewSessionButton.setOnClickListener(new NewSessionClickListener(this));
            LoginActivity.this.custom_dialog = builder.create();
            LoginActivity.this.custom_dialog.setCanceledOnTouchOutside(false);
            LoginActivity.this.custom_dialog.show();
        }

        /**
         * Detaches the search watcher attached in the constructor.
         */
        @Override
        public final void onStop() {
            this.sessionListSearch.removeTextChangedListener(this.filterTextWatcher);
        }
    }
}
