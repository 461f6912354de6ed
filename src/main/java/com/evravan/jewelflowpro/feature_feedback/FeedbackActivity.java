/*
 * Builds and shows a dynamic feedback form, either from a field list passed in the launching
 * Intent or from fields fetched from the server. onCreate reads the Intent extras and picks a
 * title, animation and layout for the source screen ("MainActivity", "KamOrder", "order" or
 * "myaccount"), then calls renderFormFields. For the "MainActivity" and "myaccount" sources,
 * loadFeedbackForm posts a request, and its success callback refills feedbackFields and calls
 * renderFormFields again. renderFormFields turns each FormField into views by control type and
 * files each input view in a per-type map keyed by short code, where the submit listener can read
 * them. navigateBack, used by both back and the skip menu item, decides where the user lands next,
 * again by source screen.
 */
package com.evravan.jewelflowpro.feature_feedback;

import endpoints.ApiEndpoints;

import app.config2.ThemeConfig;

import urls.UrlBuilder;

import theme.ThemeColors;

import app.config.RemoteConfigHelper;

import logging.ClassLogger;

import app.base.BaseActivity;

import app.feedback.CountryCodeChangeListener;

import app.feedback.FeedbackSubmitListener;

import app.feedback.NoOpFeedbackCallback;

import app.feedback.PasswordVisibilityToggleListener;

import app.feedback.PdfLinkClickListener;

import app.presenter.ButtonSelector;

import app.ui.dialogs.ToolbarHelper;

import android.animation.Animator;
import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.i_2;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.VolleyError;
import com.google.zxing.WriterException;
import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.EditTextPair;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.SpinnerPair;
import com.evravan.jewelflowpro.common.models.SpinnerSelection;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;
import com.evravan.jewelflowpro.utils.jfview.JfSegmentControl;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ApiClient;

import api.ApiConfig;

import prefs.NetworkChecker;
import prefs.PreferenceStore;

import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.ContactActions;
import app.util3.DrawableFactory;
import app.util3.SessionManager;
import app.util3.ViewUtils;

public class FeedbackActivity extends BaseActivity {
    static {
        ClassLogger.forClass(FeedbackActivity.class);
    }

    /**
     * Fields that drive renderFormFields. It is emptied in onCreate, then either replaced by the
     * "FeedbackParam" Intent extra or refilled in place by loadFeedbackForm's response parser.
     */
    public ArrayList<FormField> feedbackFields = new ArrayList<>();
    /**
     * controlValues is reassigned to a new list for every parsed field in loadFeedbackForm, so
     * each FormField gets its own values list and not one shared list.
     */
    public ArrayList<String> controlValues,choices;
    /**
     * Telephone and Textfield inputs, keyed by field short code. renderFormFields never clears
     * this or the other per-type maps, so a second render replaces entries for short codes that
     * appear again and keeps those that don't.
     */
    public final HashMap<String, MaterialEditText> textFields = new HashMap<String, MaterialEditText>();
    public final HashMap<String, Spinner> spinners = new HashMap<>();
    public final HashMap<String, TextView> labelViews = new HashMap<>();
    /**
     * Button-style dropdown selectors by short code. Textfield dependency checks in
     * renderFormFields read this map, so only button-style dropdowns can control whether another
     * field is shown.
     */
    public final HashMap<String, ButtonSelector> dropdownViews = new HashMap<>();
    public final HashMap<String, TextView> dateViews = new HashMap<>();
    public final HashMap<String, MaterialEditText> textAreas = new HashMap<>();
    public final HashMap<String, MaterialEditText> passwordFields = new HashMap<String, MaterialEditText>();
    /**
     * Floating label size passed to every MaterialEditText; onCreate lowers it to 29 on tablets
     * before any field is rendered.
     */
    public int labelTextSize = 37;
    public LinearLayout bottomToolbar;
    public static final int defaultFlags = 0;

    public LinearLayout emptyStateLayout;
    public LinearLayout rootLayout;
    public CountryCodePicker countryCodePicker;
    /**
     * Source screen and feedback type from the Intent. They select the URL in loadFeedbackForm,
     * the layout branch in onCreate and the exit route in navigateBack.
     */
    public String fromScreen="",feedbackType="";
    /**
     * Preference store named "jewelflow"; it supplies the order voucher for the title and records
     * when a forced feedback form is open.
     */
    public PreferenceStore preferences;
    /**
     * Hidden reference view whose typeface is copied onto every generated input, so the generated
     * fields use the same font as the layout.
     */
    public TextView fontReferenceView;
    public Button submitButton;
    public ApiConfig apiConfig;
    /**
     * Order link from the Intent; when it is non-empty and the QR setting is "Yes",
     * renderFormFields encodes it as a QR code.
     */
    public String orderUrl;
    /**
     * Rebuilt on every renderFormFields call. Keys are control type plus list index, such as
     * "Textfield3". Values are the view's tag string, except for Textfield, where the
     * MaterialEditText itself is stored.
     */
    public HashMap<String, Object> formValues;
    public LottieAnimationView animationView;
    public String title="",subtitle ="",screenTitle="";
    public TextView titleView,subtitleView;
    public ScrollView scrollView;
    public LinearLayout formContainer;

    /**
     * Asterisk in an HTML font tag, appended to required Textfield and TextArea labels and
     * rendered through Html.fromHtml.
     */
    public final String requiredMarker =
            "<font color='#EE0000'>" + "  *" + "</font>";

    public final HashMap<String, SpinnerSelection> entryMap = new HashMap<>();

    public final HashMap<String, EditTextPair> modelMap = new HashMap<>();

    public final HashMap<String, SpinnerPair> optionMap = new HashMap<>();

    public final HashMap<String, TextView> viewMap = new HashMap<>();
    /**
     * Set to "+" followed by the picker's selected code when a Telephone field is rendered. With a
     * selected code of "44" it holds "+44".
     */
    public String dialCode;
    public String distributorCountryCode = "";
    public String distributorMobile = "";
    /**
     * Country code and mobile joined as "code - mobile". For "44" and "12345" it becomes "44 -
     * 12345". It replaces the subtitle placeholder and is passed to ContactActions when the
     * subtitle is tapped.
     */
    public String distributorContact = "";

    @Override
    public final void onBackPressed() {
        // The base handler runs first, and navigateBack then routes by source screen, so back and
        // the skip item leave through the same path.
        super.onBackPressed();
        navigateBack();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        ViewUtils.ThemeSetup.getInstance();
        // Tablets get a smaller floating label size, so this check has to come before any field is
        // built.
        boolean isTab = ViewUtils.isTablet(FeedbackActivity.this);

        if (isTab) {
            labelTextSize = 29;
        }

        // Created before the Intent is read because loadFeedbackForm, which is called during
        // Intent handling, reads apiConfig, and the "order" title reads the stored voucher.
        preferences = new PreferenceStore(FeedbackActivity.this, "jewelflow");
        apiConfig = new ApiConfig(this);

        rootLayout = findViewById(R.id.rootLayout);
        formContainer = findViewById(R.id.linearlayout_feedback_container);
        emptyStateLayout = findViewById(R.id.emptyStateLayout);
        fontReferenceView = findViewById(R.id.textview_Roboto_Regular);

        titleView = findViewById(R.id.titleView);
        titleView.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));

        subtitleView = findViewById(R.id.subtitleView);
        subtitleView.setTextColor(ThemeColors.getColor("order_placed_subtitle_fg_color"));

        JfSegmentControl segmentControl = findViewById(R.id.segment_control);

        scrollView = findViewById(R.id.scrollView);

        animationView = findViewById(R.id.animationView);
        bottomToolbar = findViewById(R.id.bottomToolbar);
        bottomToolbar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));

        submitButton = findViewById(R.id.submitButton);

        // Starts from an empty list; for the network sources it stays empty until the request
        // answers, so the render at the end of onCreate shows no fields at first.
        feedbackFields.clear();

        if (getIntent() != null) {
            fromScreen = getIntent().getStringExtra("fromcome");
            feedbackType = getIntent().getStringExtra("feedbackType");
            title = getIntent().getStringExtra("title");
            subtitle = getIntent().getStringExtra("subtitle");
            orderUrl = getIntent().getStringExtra("orderUrl");
            distributorCountryCode = getIntent().getStringExtra("distributor_country_code");
            distributorMobile = getIntent().getStringExtra("distributor_mobile_number");

            // Missing distributor extras become empty strings, so the joined contact and the later
            // isEmpty checks never meet null.
            if (distributorCountryCode == null) distributorCountryCode = "";
            if (distributorMobile == null) distributorMobile = "";

            // With both parts empty the joined contact is " - ". The placeholder code below checks
            // the two parts separately rather than this string.
            distributorContact = distributorCountryCode + " - " + distributorMobile;


            AppLogger.logDebug("fromcome",fromScreen);
            // The first two sources fetch their fields from the server and the order screens pass
            // them in as a serialized list. A source outside these four loads nothing.
            if (fromScreen.equals("MainActivity")) {
                if (feedbackType.equals("order")){
                    // Clears the session's open-feedback flag when the order feedback is opened
                    // from the main screen.
                    AppSession.getInstance().openFeedback = false;
                }
                // The request runs asynchronously, so the fields arrive after onCreate has
                // finished and rendered the empty list.
                loadFeedbackForm();
            } else if (fromScreen.equals("KamOrder")) {

                feedbackFields = (ArrayList<FormField>) getIntent().getSerializableExtra("FeedbackParam");
            } else if (fromScreen.equals("order")) {

                feedbackFields = (ArrayList<FormField>) getIntent().getSerializableExtra("FeedbackParam");
            } else if (fromScreen.equals("myaccount")) {
                loadFeedbackForm();
            }
            // The order screens parse their fields under fieldName, requiredField and controlValues;
            // this form shows and sends label, required, values, key and type, as its own parser sets them.
            if (getIntent().hasExtra("FeedbackParam") && feedbackFields != null) {
                for (FormField field : feedbackFields) {
                    field.label = field.fieldName;
                    field.required = field.requiredField;
                    field.values = field.controlValues;
                    field.key = field.shortCode;
                    field.type = field.controlType;
                    field.selected = true;
                }
            }
        }

        // KAM order feedback uses its own background color; every other source uses the
        // order-placed color. All three containers get the same color so no band of another color
        // shows between them.
        if (fromScreen.equals("KamOrder")) {
            rootLayout.setBackgroundColor(ThemeColors.getColor("kam_form_bg_color"));
            formContainer.setBackgroundColor(ThemeColors.getColor("kam_form_bg_color"));
            scrollView.setBackgroundColor(ThemeColors.getColor("kam_form_bg_color"));
        } else {
            rootLayout.setBackgroundColor(ThemeColors.getColor("order_placed_bg_color"));
            formContainer.setBackgroundColor(ThemeColors.getColor("order_placed_bg_color"));
            scrollView.setBackgroundColor(ThemeColors.getColor("order_placed_bg_color"));
        }

        // Makes the header and form visible up front; branches below may change them, and the end
        // of onCreate and the animation listener set them visible again.
        titleView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.VISIBLE);
        formContainer.setVisibility(View.VISIBLE);

        switch (fromScreen) {

            case "MainActivity":
                if (feedbackType.equals("kamOrder")) {
                    // The form header and submit toolbar appear only when the setting is "Yes";
                    // otherwise the screen title stays empty and the views keep their layout
                    // defaults.
                    if (AppSession.getInstance().settings.get("force_kam_feedback").equalsIgnoreCase("Yes")) {

                        screenTitle = this.getString(R.string.feedback_for_kam_visit);
                        animationView.setAnimation(R.raw.circle_tick);
                        bottomToolbar.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.VISIBLE);
                        titleView.setText(title);
                        subtitleView.setText(subtitle);
                    }
                } else if (feedbackType.equals("order")) {
                    // The forced order form shows the submit toolbar and a title with the order
                    // number filled in.
                    if (AppSession.getInstance().settings.get("force_order_feedback").equalsIgnoreCase("Yes")) {
                        animationView.setAnimation(R.raw.circle_tick);
                        screenTitle = this.getString(R.string.feedback_for_order);

                        bottomToolbar.setVisibility(View.VISIBLE);
                        screenTitle = this.getString(R.string.feedback_for_order);
                        submitButton.setVisibility(View.VISIBLE);

                        String orderNo = preferences.getString("kam_feedback_Voucher", "");
                        // Only the exact text "({{order_no}})" is replaced. With title "Thanks
                        // ({{order_no}})" and voucher "A12" the result is "Thanks (#A12)".
                        String dynamicTitle = title.replace("({{order_no}})", "(#" + orderNo + ")");

                        titleView.setText(dynamicTitle);
                        subtitleView.setText(subtitle);
                    }
                }

                break;
            case "KamOrder":
                // When KAM feedback is switched off, the screen becomes a centered confirmation
                // with no inputs and no submit.
                if (AppSession.getInstance().settings.get("show_kam_feedback").equalsIgnoreCase("Yes")) {
                    animationView.setAnimation(R.raw.circle_tick);
                    screenTitle = this.getString(R.string.order_feedback);

                    bottomToolbar.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.VISIBLE);
                    titleView.setText(title);
                    subtitleView.setText(subtitle);
                } else {
                    animationView.setAnimation(R.raw.circle_tick);

                    // A view can have only one parent, so it must be removed from the scroll view
                    // before it can be added to the root layout; addView throws if the view still
                    // has a parent.
                    scrollView.removeView(emptyStateLayout);
                    scrollView.setVisibility(View.GONE);

                    rootLayout.addView(emptyStateLayout);

                    // Set layout params to fill screen and set weight
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyStateLayout.getLayoutParams();
                    ViewUtils.ThemeSetup.getInstance();
                    int extraTopPx = ViewUtils.dpToPx(FeedbackActivity.this, 72);
                    // The negative 72 dp top margin pulls the block upward, and weight 1 lets it
                    // take the remaining height so Gravity.CENTER centers it in the screen.
                    params.setMargins(0, -extraTopPx, 0, 0);
                    params.weight = 1.0f;
                    emptyStateLayout.setLayoutParams(params);

                    // Center the content
                    emptyStateLayout.setGravity(Gravity.CENTER);


                    // Move titleView a little up
                    LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                    ViewUtils.ThemeSetup.getInstance();
                    titleParams.setMargins(0, -ViewUtils.dpToPx(FeedbackActivity.this, 24), 0, 0);
                    titleView.setLayoutParams(titleParams);

                    // Hide submit button
                    submitButton.setVisibility(View.GONE);

                    titleView.setText(title);
                    subtitleView.setText(subtitle);

                    // Hidden while the layout is adjusted; the end of onCreate and the animation
                    // end listener set both views visible again.
                    titleView.setVisibility(View.INVISIBLE);
                    subtitleView.setVisibility(View.INVISIBLE);

                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                    ViewUtils.ThemeSetup.getInstance();
                    // The same 12 dp is applied on both sides of the title and subtitle, so
                    // wrapped text stays centered within the padding.
                    int titlePadding = ViewUtils.dpToPx(FeedbackActivity.this, 12);
                    ViewUtils.ThemeSetup.getInstance();
                    titleView.setPadding(titlePadding, 0, ViewUtils.dpToPx(FeedbackActivity.this, 12), 0);
                    ViewUtils.ThemeSetup.getInstance();
                    int subtitlePadding = ViewUtils.dpToPx(FeedbackActivity.this, 12);
                    ViewUtils.ThemeSetup.getInstance();
                    subtitleView.setPadding(subtitlePadding, 0, ViewUtils.dpToPx(FeedbackActivity.this, 12), 0);

                    screenTitle = this.getString(R.string.order_feedback);

                    LinearLayout bottomToolbarSubmit = findViewById(R.id.bottomToolbar);
                    bottomToolbarSubmit.setVisibility(View.GONE);


                }
                break;
            case "order":
                // When order feedback is shown, the subtitle's contact placeholder is filled in or
                // removed, in the same way as in the confirmation branch below.
                if (AppSession.getInstance().settings.get("show_order_feedback").equalsIgnoreCase("Yes")) {
                    animationView.setAnimation(R.raw.circle_tick);
                    animationView.setVisibility(View.VISIBLE);

                    screenTitle = this.getString(R.string.order_feedback);
                    bottomToolbar.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.VISIBLE);
                    titleView.setText(title);

                    String token = "{distributor_contact_number}";

                    // The placeholder is filled in only when both the country code and the mobile
                    // are present. For example "Call {distributor_contact_number}" becomes "Call
                    // 44 - 12345", and the contact part is passed to ViewUtils.highlightText. If
                    // either part is missing, the placeholder is dropped and the text reads "Call
                    // ".
                    if (subtitle.contains(token)) {
                        if (!distributorCountryCode.isEmpty() && !distributorMobile.isEmpty()) {
                            String display = subtitle.replace(token, distributorContact);
                            ViewUtils.highlightText(subtitleView, display, distributorContact);
                        } else {
                            subtitleView.setText(subtitle.replace(token, ""));
                        }
                    } else {
                        subtitleView.setText(subtitle);
                    }
                } else {
                    // When order feedback is switched off, the layout is rebuilt as a centered
                    // confirmation in the same way as the KAM branch, but with an order-placed
                    // screen title.
                    animationView.setAnimation(R.raw.circle_tick);
                    animationView.setVisibility(View.VISIBLE);

                    scrollView.removeView(emptyStateLayout);
                    scrollView.setVisibility(View.GONE);
                    // Move the content out of the scroll view into the root layout
                    rootLayout.addView(emptyStateLayout);

                    // Set layout params to fill screen and set weight
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyStateLayout.getLayoutParams();
                    ViewUtils.ThemeSetup.getInstance();
                    int extraTopPx = ViewUtils.dpToPx(FeedbackActivity.this, 72);
                    params.setMargins(0, -extraTopPx, 0, 0);
                    params.weight = 1.0f;
                    emptyStateLayout.setLayoutParams(params);

                    // Center the content
                    emptyStateLayout.setGravity(Gravity.CENTER);

                    LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                    ViewUtils.ThemeSetup.getInstance();
                    int extraTopPxTitle = ViewUtils.dpToPx(FeedbackActivity.this, 24);
                    titleParams.setMargins(0, -extraTopPxTitle, 0, 0);
                    titleView.setLayoutParams(titleParams);

                    // Hide submit button
                    submitButton.setVisibility(View.GONE);

                    // Format title string
                    String formattedTitle = title.replace("({{order_no}})", "");
                    titleView.setText(formattedTitle);
                    String token = "{distributor_contact_number}";

                    if (subtitle.contains(token)) {
                        if (!distributorCountryCode.isEmpty() && !distributorMobile.isEmpty()) {
                            String display = subtitle.replace(token, distributorContact);
                            ViewUtils.highlightText(subtitleView, display, distributorContact);
                        } else {
                            subtitleView.setText(subtitle.replace(token, ""));
                        }
                    } else {
                        subtitleView.setText(subtitle);
                    }

                    titleView.setVisibility(View.INVISIBLE);
                    subtitleView.setVisibility(View.INVISIBLE);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                    ViewUtils.ThemeSetup.getInstance();
                    int titlePadding = ViewUtils.dpToPx(FeedbackActivity.this, 12);
                    ViewUtils.ThemeSetup.getInstance();
                    titleView.setPadding(titlePadding, 0, ViewUtils.dpToPx(FeedbackActivity.this, 12), 0);
                    ViewUtils.ThemeSetup.getInstance();
                    int subtitlePadding = ViewUtils.dpToPx(FeedbackActivity.this, 12);
                    ViewUtils.ThemeSetup.getInstance();
                    subtitleView.setPadding(subtitlePadding, 0, ViewUtils.dpToPx(FeedbackActivity.this, 12), 0);

                    screenTitle = this.getString(R.string.feedback_for_order_placed);

                    LinearLayout bottomToolbarSubmit = findViewById(R.id.bottomToolbar);
                    bottomToolbarSubmit.setVisibility(View.GONE);


                }
                break;
            case "myaccount":

                // General feedback takes its screen title from the session settings and uses the
                // checklist animation instead of the tick.
                screenTitle = AppSession.getInstance().settings.get("general_feedback_title_text");

                animationView.setAnimation(R.raw.checklist);
                bottomToolbar.setVisibility(View.VISIBLE);

                submitButton.setVisibility(View.VISIBLE);
                titleView.setText(title);
                subtitleView.setText(subtitle);

                break;

        }

        ToolbarHelper toolbarHelper = new ToolbarHelper();
        // Runs after the switch because it needs screenTitle; a source that set no title passes an
        // empty string.
        toolbarHelper.setup(FeedbackActivity.this, null, screenTitle);


        // The animation fills the screen width at a 2:1 ratio. A 1080 px wide screen gives a 1080
        // by 540 px view.
        android.util.DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int maxWidth = displayMetrics.widthPixels;
        int maxHeight = maxWidth / 2;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                maxWidth,
                maxHeight
        );
        layoutParams.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        animationView.setLayoutParams(layoutParams);

        animationView.setVisibility(View.VISIBLE); // Show the AnimationView
        animationView.playAnimation();

        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Animation ended, now show the rest of the views
                animationView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                subtitleView.setVisibility(View.VISIBLE);
                formContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


        // Persist that a forced feedback form is open and which type it is
        if (fromScreen.equals("KamOrder")) {
            if (AppSession.getInstance().settings.get("force_kam_feedback").equalsIgnoreCase("Yes")) {
                preferences.putBoolean("feedback_open", true);
                preferences.putString("feedback_type", "kam_order");
            }
        } else if (fromScreen.equals("order")) {
            if (AppSession.getInstance().settings.get("force_order_feedback").equalsIgnoreCase("Yes")) {
                preferences.putBoolean("feedback_open", true);
                preferences.putString("feedback_type", "order");
            }
        }
        animationView.setVisibility(View.VISIBLE); // Show the AnimationView
        titleView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.VISIBLE);
        // Tapping the subtitle opens the distributor contact under the same conditions that filled
        // the placeholder, so the tap does nothing when the number was not shown.
        subtitleView.setOnClickListener(v -> {

            if (subtitle.contains("{distributor_contact_number}")) {
                if (!distributorCountryCode.isEmpty() && !distributorMobile.isEmpty()) {
                    ContactActions.openContact(FeedbackActivity.this, distributorContact);
                }
            }
        });

        // Renders whatever fields are present now: the Intent list for the order sources, or an
        // empty list while the server request is still pending.
        renderFormFields();


    }


    /**
     * Builds one block of views per field in list order and wires the shared buttons. Each input
     * is registered in formValues and in its per-type map. loadFeedbackForm calls it again after
     * parsing, and removeAllViews stops the second call from stacking a copy of the form. Fields
     * of an unknown control type add no views.
     */
    public final void renderFormFields() {

        formContainer.removeAllViews();
        formValues = new HashMap<>();


        for (int i = 0; i < feedbackFields.size(); i++) {
            FormField field = feedbackFields.get(i);

            // Control types are matched without case, so "telephone" and "Telephone" both render
            // as a phone row.
            if (field.controlType.equalsIgnoreCase("Telephone")) { //Telephone
                //adding country code picker
                LinearLayout telContainer = new LinearLayout(this);
                telContainer.setGravity(Gravity.CENTER_VERTICAL);

                telContainer.setOrientation(LinearLayout.HORIZONTAL);

                //for country code textView
                TextView tvCountryCode = new TextView(this);
                LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                tvCountryCode.setLayoutParams(tvParams);
                tvCountryCode.setTextColor(Color.BLACK);
                tvCountryCode.setPadding(0, 6, 0, 0);
                tvCountryCode.setTextSize(18);
                tvCountryCode.setVisibility(View.GONE);

                LayoutInflater inflater = getLayoutInflater();
                // Inflated with no parent, so any layout params from the XML are ignored; the
                // picker gets explicit wrap-content params with a 4 dp top margin below.
                View countryPickerView = inflater.inflate(R.layout.item_feedback_country, null, false);
                // The field keeps only the last Telephone picker when the form has more than one.
                countryCodePicker = countryPickerView.findViewById(R.id.ccpPicker);
                countryCodePicker.setPadding(0, 6, 0, 0);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                layoutParams.setMargins(0, ViewUtils.dpToPx(FeedbackActivity.this, 4), 0, 0); // Convert 4 dp to pixels
                countryCodePicker.setLayoutParams(layoutParams);
                countryCodePicker.setCountryForNameCode(AppSession.getInstance().settings.get("country_name_shortcode"));
                countryCodePicker.setContentColor(ThemeColors.getColor("order_placed_title_fg_color"));
                // Turns on the picker and every view inside it through enableViewTree.
                enableViewTree(countryCodePicker);

                // The listener gets the hidden code label, which starts as "+" plus the initially
                // selected code.
                countryCodePicker.setOnCountryChangeListener(new CountryCodeChangeListener(this, tvCountryCode));
                countryCodePicker.setFlagSize(40);
                tvCountryCode.setText("+"+countryCodePicker.getSelectedCountryCode());
                StringBuilder sb = new StringBuilder("+");
                sb.append(countryCodePicker.getSelectedCountryCode());
                dialCode = sb.toString();
                //for MaterialEditText
                //Create and add the dynamic EditText (MaterialEditText)
                MaterialEditText editText = new MaterialEditText(this);
                // Zero width with weight 8 makes the number input take the space left after the
                // picker and code label.
                LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        8.0f
                );
                editParams.setMargins(10, 0, 0, 0);
                editText.setLayoutParams(editParams);
                editText.setTextSize(16);
                editText.u(10, 0, 15);
                editText.setHint(field.label);
                // Tags combine short code and list index, such as "mobile2" for short code
                // "mobile" at index 2, so two fields with the same code still get distinct tags.
                editText.setTag(field.shortCode + i);
                editText.setFloatingLabelText(field.label);
                editText.setFloatingLabel(1);
                editText.setPrimaryColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.setBaseColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.setUnderlineColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.s(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.t(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.setMetTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.setFloatingLabelTextSize(labelTextSize);

                editText.setInputType(InputType.TYPE_CLASS_NUMBER);

                editText.setTypeface(fontReferenceView.getTypeface());
                editText.setAccentTypeface(fontReferenceView.getTypeface());
                editText.setSingleLine();
                // formValues keeps only the tag here; the view itself is stored in textFields
                // under the short code.
                formValues.put("Textfield" + i, editText.getTag());


                textFields.put(field.shortCode, editText);
                //Add all three to parent container
                telContainer.addView(countryCodePicker);
                telContainer.addView(tvCountryCode);
                telContainer.addView(editText);

                formContainer.addView(telContainer);


            } else if (field.controlType.equalsIgnoreCase("Password")) { //Password

                LinearLayout passwordLayout = new LinearLayout(this);
                // Weights 8.5 and 1.5 out of 10 split the row between the input and the show/hide
                // toggle.
                passwordLayout.setWeightSum(10f);
                passwordLayout.setGravity(Gravity.CENTER_VERTICAL);
                passwordLayout.setOrientation(LinearLayout.HORIZONTAL);

                MaterialEditText passwordEditText = new MaterialEditText(this);
                LinearLayout.LayoutParams params_password = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 8.5F);
                passwordEditText.setLayoutParams(params_password);
                passwordEditText.setTextSize(16);
                passwordEditText.u(10, 0, 15);
                passwordEditText.setTag(field.shortCode + i);
                passwordEditText.setFloatingLabelText(field.label);
                passwordEditText.setFloatingLabel(1);
                passwordEditText.setFloatingLabelTextSize(labelTextSize);
                passwordEditText.setTypeface(fontReferenceView.getTypeface());
                passwordEditText.setAccentTypeface(fontReferenceView.getTypeface());
                passwordEditText.setPrimaryColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText.setBaseColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText.setUnderlineColor(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText.s(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText.t(ThemeColors.getColor("order_placed_title_fg_color"));
                passwordEditText.setMetTextColor(ThemeColors.getColor("order_placed_title_fg_color"));

                passwordEditText.setSingleLine();

                formValues.put("Textfield" + i, passwordEditText.getTag());


                // In "mpin" style the input is a 4-digit numeric password, with a confirm hint
                // when the short code contains "confirm". Any other style allows a free-text
                // password with the field label as hint.
                if (AppSession.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
                    if (field.shortCode.contains("confirm")) {
                        passwordEditText.setHint(this.getString(R.string.confirm_mpin));
                    } else {
                        passwordEditText.setHint(this.getString(R.string.f_create_mpin));
                    }
                    passwordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    passwordEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                } else {
                    passwordEditText.setHint(field.label);
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // The typeface is set again after setInputType, since a password input type can
                // change the typeface.
                passwordEditText.setTypeface(fontReferenceView.getTypeface());
                passwordFields.put(field.shortCode, passwordEditText);


                // Show/Hide password TextView
                TextView showHideTextView = new TextView(this);
                LinearLayout.LayoutParams params_toggle = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5F);
                showHideTextView.setLayoutParams(params_toggle);
                showHideTextView.setText(this.getString(R.string.show));
                showHideTextView.setTextAppearance(this, R.style.Font17_Roboto_Regular_black_right);
                showHideTextView.setGravity(Gravity.CENTER);
                showHideTextView.setTextColor(ContextCompat.getColor(this, R.color.colorUnderline));
                // The listener gets both the toggle label and the input so it can switch the
                // visibility and the toggle text together.
                showHideTextView.setOnClickListener(new PasswordVisibilityToggleListener(this, showHideTextView, passwordEditText));

                // Add views
                passwordLayout.addView(passwordEditText);
                passwordLayout.addView(showHideTextView);

                formContainer.addView(passwordLayout);

            } else if (field.controlType.equalsIgnoreCase("Textfield")) { //Textfield

                TextView label = new TextView(this);
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                labelParams.setMargins(0, 20, 0, 0);
                label.setLayoutParams(labelParams);
                // Only the string "1" counts as required; any other value, or a field cleared by
                // the dependency check, shows a plain label.
                if (field.required.equalsIgnoreCase("1"))
                    label.setText(Html.fromHtml(field.label + requiredMarker));
                else label.setText(field.label);
                RemoteConfigHelper.styleText(label, 14,
                        "order_placed_title_fg_color", 0.8f);
                formContainer.addView(label);
                labelViews.put(field.shortCode, label);

                //Now Create and add the dynamic EditText (MaterialEditText)
                MaterialEditText editText = new MaterialEditText(this);

                LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                editText.setLayoutParams(editParams);
                editText.setTextSize(16);
                editText.setFloatingLabelText(field.label);
                editText.u(10, 0, 0);
                editText.setFloatingLabel(0);
                editText.setFloatingLabelTextSize(labelTextSize);
                editText.setPrimaryColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.setBaseColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.setUnderlineColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.s(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.t(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.setMetTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                editText.setAccentTypeface(fontReferenceView.getTypeface());
                editText.setTypeface(fontReferenceView.getTypeface());

                editText.setSingleLine();
                // Initial text comes from field.value, but a non-empty values list overrides it
                // further down with its first element.
                if (field.value != null && !field.value.isEmpty()) {

                    editText.setText(field.value);
                }

                // "number" and "mobile_number" give a numeric keypad, any other or a missing
                // option gives plain text.
                if (field.validationOptions != null && (field.validationOptions.equalsIgnoreCase("number") || field.validationOptions.equalsIgnoreCase("mobile_number"))) {

                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);

                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);

                }

                editText.setTag(field.shortCode + i);


                if (field.values != null && field.values.size() > 0) {
                    editText.setText(field.values.get(0));
                }

                // Hide the field when the dropdown it depends on has another value
                if (field.dependsOnCode != null && !field.dependsOnCode.isEmpty() &&
                        field.dependsOnValue != null && !field.dependsOnValue.isEmpty()) {

                    if (dropdownViews.containsKey(field.dependsOnCode)) {
                        String dependentValue = dropdownViews.get(field.dependsOnCode).getSelectedValue();

                        if (!dependentValue.equalsIgnoreCase(field.dependsOnValue)) {
                            // If values don't match, hide this EditText and make it optional
                            editText.setVisibility(View.GONE);
                            field.visible = false;
                            field.required = "0";
                        }
                    }
                }


                // Unlike the other types, the edit text itself is stored in formValues here, not
                // its tag.
                formValues.put("Textfield" + i, editText);

                textFields.put(field.shortCode, editText);

                formContainer.addView(editText);


            } else if (field.controlType.equalsIgnoreCase("Dropdown")) { //Dropdown

             // The "button" and "buttonflow" settings render a dropdown as a single-select button
             // list; anything else renders an Android Spinner.
             if (AppSession.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") || AppSession.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {

                    TextView label = new TextView(this);
                    label.setText(field.label);
                    label.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                    label.setAlpha(0.8f);
                    label.setPadding(0, 20, 0, 15);
                    formContainer.addView(label);

                    // Preselect the first option, overridden by the default value and then the given value
                    String defaultValue = field.values != null && field.values.size() > 0 ? field.values.get(0) : "";
                    if (field.defaultValue != null && !field.defaultValue.isEmpty()) {
                        defaultValue = field.defaultValue;
                    }
                    if (field.value != null && !field.value.isEmpty()) {
                        defaultValue = field.value;
                    }

                    ButtonSelector builder = ButtonSelector.create(this);
                    builder.height = -200;
                    builder.layoutType = 36665;
                    builder.gridMode = 36662;
                    builder.setItems(field.values);
                    builder.singleSelectMode = true;
                    builder.selectedValue = defaultValue;
                    builder.setColors(
                            ThemeColors.getColor("button_unselected_bg_color"),
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("button_unselected_fg_color"),
                            ThemeColors.getColor("btn_primary_foreground_color"),
                            ThemeColors.getColor("button_unselected_border_color"),
                            ThemeColors.getColor("btn_primary_color")
                    );
                    builder.itemSelectListener = new NoOpFeedbackCallback();

                    formContainer.addView(builder.buildRecyclerView());
                    // Stored only in dropdownViews, not formValues, and dependent Textfields read
                    // the selected value from here.
                    dropdownViews.put(field.shortCode, builder);
                } else {
             TextView label = new TextView(this);
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                labelParams.setMargins(0, 20, 0, 0);
                label.setTextSize(14);
                label.setTextAppearance(this, R.style.Font14_Roboto_Regular);
                label.setText(field.label);
                label.setLayoutParams(labelParams);
                label.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                label.setAlpha(0.8f);
                formContainer.addView(label);

                Spinner spinner = new Spinner(this);

                // The adapter uses the field's values list directly, so the options appear in the
                // order the server sent them.
                ArrayList<String> arrayList = field.values;
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_dropdown_item, arrayList);
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        ViewUtils.dpToPx(FeedbackActivity.this, 40)
                );
                spinnerParams.setMargins(0, 10, 0, 0);
                spinner.setLayoutParams(spinnerParams);
                if (DrawableFactory.instance == null) {
                    DrawableFactory.instance = new DrawableFactory();
                }
                spinner.setBackground(DrawableFactory.createAltIconBadgeLayer(FeedbackActivity.this, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("order_placed_title_fg_color"),
                        ThemeColors.getColor("order_placed_title_fg_color")));
                spinner.setAdapter(adapter);
                spinner.setTag(field.shortCode + i);

                // formValues keeps the spinner's tag, and the spinner itself is kept in spinners
                // by short code.
                formValues.put("Dropdown" + i, spinner.getTag());
                formContainer.addView(spinner);


                //  Now Adding this spinner in the hashmap for getting value from it and validate the fields
                spinners.put(field.shortCode, spinner);

            }
            } else if (field.controlType.equalsIgnoreCase("TextArea")) { //TextArea

                TextView label = new TextView(this);
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                labelParams.setMargins(0, 20, 0, 0);
                label.setLayoutParams(labelParams);
                if (field.required.equalsIgnoreCase("1"))
                    label.setText(Html.fromHtml(field.label + requiredMarker));
                else label.setText(field.label);
                RemoteConfigHelper.styleText(label, 14,
                        "order_placed_title_fg_color", 0.8f);
                formContainer.addView(label);
                labelViews.put(field.shortCode, label);

                // Then create and add the dynamic EditText (MaterialEditText)
                MaterialEditText materialEditText = new MaterialEditText(this);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                materialEditText.setLayoutParams(params);
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                // A 90 dp minimum height makes the text area several lines tall even when empty.
                materialEditText.setMinHeight(ViewUtils.dpToPx(FeedbackActivity.this, 90));
                materialEditText.setTextSize(16);
                materialEditText.setFloatingLabelText(field.label);
                materialEditText.setTag(field.shortCode + i);
                materialEditText.setFloatingLabel(0);
                materialEditText.setFloatingLabelTextSize(labelTextSize);
                materialEditText.u(10, 0, 0);
                materialEditText.t(ThemeColors.getColor("order_placed_title_fg_color"));
                materialEditText.setMetTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                // The underline is hidden because the rounded border drawable set below frames the
                // field instead.
                materialEditText.setHideUnderline(true);
                if (DrawableFactory.instance == null) {
                    DrawableFactory.instance = new DrawableFactory();
                }
                int borderColor = ThemeColors.getColor("matrix_fsv_textfield_border_color");
                int backgroundColor = ThemeColors.getColor("matrix_fsv_textfield_bg_color");
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                int cornerRadius = ViewUtils.dpToPx(FeedbackActivity.this, 2);
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                // Border and fill come from theme colors, with a 2 dp corner radius and a 1 dp
                // stroke passed as the last two arguments.
                materialEditText.setBackground(DrawableFactory.createRoundRect(FeedbackActivity.this, borderColor, backgroundColor,
                        cornerRadius, ViewUtils.dpToPx(FeedbackActivity.this, 1)));

                materialEditText.setAccentTypeface(fontReferenceView.getTypeface());
                materialEditText.setTypeface(fontReferenceView.getTypeface());
                materialEditText.setGravity(Gravity.START);

                formValues.put("TextArea" + i, materialEditText.getTag());
                textAreas.put(field.shortCode, materialEditText);

                formContainer.addView(materialEditText);

            } else if (field.controlType.equalsIgnoreCase("Label")) { //Label

                TextView label = new TextView(this);
                //Setting the width , height and margin for text view
                LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                textViewParams.setMargins(0, 20, 0, 0);
                label.setLayoutParams(textViewParams);

                // Label text followed by its first value
                String labelText = field.label + ": " + field.values.get(0);
                label.setText(labelText);

                label.setTextSize(16);
                label.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                formContainer.addView(label);
            } else if (field.controlType.equalsIgnoreCase("Datepicker")) { //DatePicker

                TextView label = new TextView(this);
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                labelParams.setMargins(0, 20, 0, 0);
                label.setText(field.label);
                label.setTextSize(14);
                label.setLayoutParams(labelParams);
                label.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                label.setAlpha(0.8f);
                formContainer.addView(label);




                TextView PickDateTextview = new TextView(this);

                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        ViewUtils.dpToPx(FeedbackActivity.this, 40)
                );
                editParams.setMargins(0, 10, 0, 0);
                PickDateTextview.setLayoutParams(editParams);
                // The prompt is the "select" string followed directly by the label, with no
                // separator added here.
                PickDateTextview.setText(this.getString(R.string.select) + field.label);
                PickDateTextview.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                PickDateTextview.setGravity(Gravity.CENTER_VERTICAL);

                PickDateTextview.setTextSize(16);

                PickDateTextview.setTag(field.shortCode + i);
                PickDateTextview.setSingleLine();
                PickDateTextview.setBackgroundResource(R.drawable.calendar_textview);
                PickDateTextview.setPadding(25, 0, 25, 0);


                formValues.put("Textfield" + i, PickDateTextview.getTag());

                // Tapping opens the date flow through DateFieldClickListener, which receives the
                // activity and this text view.
                PickDateTextview.setOnClickListener(new DateFieldClickListener(this, PickDateTextview));


                //  Now Adding this date view in the hashmap for getting value from it and validate the fields
                dateViews.put(field.shortCode, PickDateTextview);

                formContainer.addView(PickDateTextview);
            }
        }

        // Looks up the same view as the submitButton field and styles it again on each render.
        Button submitButton = findViewById(R.id.submitButton);
        LinearLayout btnPdfLinkLayout = findViewById(R.id.btnPdfLinkLayout);
        Button linkForViewPdf = findViewById(R.id.linkForViewPdf);
        ImageView qrCodeView = findViewById(R.id.qrCodeView);


        submitButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        submitButton.setBackgroundResource(R.drawable.jf_primary_bg);
        Drawable wrappedDrawable = submitButton.getBackground();
        // SRC_IN recolors the opaque pixels of the background drawable with the primary color and
        // keeps the drawable's shape.
        wrappedDrawable.setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        linkForViewPdf.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        linkForViewPdf.setBackgroundResource(R.drawable.jf_primary_bg);
        Drawable wrappedDrawableViewPdfLink = linkForViewPdf.getBackground();
        wrappedDrawableViewPdfLink.setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);


        submitButton.setOnClickListener(new FeedbackSubmitListener(this));


        // The QR block appears only when the setting is "Yes" and an order URL was passed in.
        if (AppSession.getInstance().settings.get("show_qr_code_for_past_orders").equalsIgnoreCase("Yes")) {
            if (orderUrl != null && orderUrl.length() > 0) {
                qrCodeView.setVisibility(View.VISIBLE);
                btnPdfLinkLayout.setVisibility(View.VISIBLE);
                Bitmap bitmap = null;

                String text = orderUrl;
                try {
                    // Each module of the matrix becomes one pixel: black when set, white
                    // otherwise. A 25 by 25 matrix gives a 25 by 25 bitmap, which the ImageView
                    // then scales.
                    com.google.zxing.common.BitMatrix matrix = i_2.encodeQrCode(text, com.google.zxing.BarcodeFormat.QR_CODE);
                    int width = matrix.getWidth();
                    int height = matrix.getHeight();

                    // RGB_565 is enough because the image only needs black and white, with no
                    // alpha channel.
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                        }
                    }

                } catch (WriterException e) {
                    e.printStackTrace();
                }

                // If encoding threw, bitmap is still null and the image view is left without an
                // image.
                qrCodeView.setImageBitmap(bitmap);
            }
        }

        linkForViewPdf.setOnClickListener(new PdfLinkClickListener(this));

    }

    /**
     * Enables the view and, when it is a ViewGroup, recurses depth-first into every child, so all
     * nested parts of a compound widget are enabled.
     */
    public final void enableViewTree(android.view.View view) {
        view.setEnabled(true);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup vg = (android.view.ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                enableViewTree(vg.getChildAt(i));
            }
        }
    }


    /**
     * Posts to the feedback endpoint for the current source and rebuilds the form from the
     * response. The success callback replaces feedbackFields and calls renderFormFields. A JSON
     * error is caught, so parsing stops and the form is not re-rendered. onError does nothing, so
     * the form stays as last rendered.
     */
    public final void loadFeedbackForm() {
        String url = "";

        if (fromScreen.equals("MainActivity")) {
            if (feedbackType.equals("kamOrder")) {
                StringBuilder builder = new StringBuilder();
                builder.append(apiConfig.baseUrl);
                // The builder is passed to appendVersionPath, and the KAM folder from the settings
                // of its result is appended, followed by the form path.
                String kamFolder = ApiEndpoints.appendVersionPath(apiConfig, builder, "online_api/v3/").settings.get("append_kam_path_folder");
                builder.append(kamFolder);
                builder.append("/force_feedback_form");
                url = builder.toString();
            } else if (feedbackType.equals("order")) {
                url = UrlBuilder.build(apiConfig, new StringBuilder().append(apiConfig.baseUrl), "online_api/v3/Finalize/force_feedback_form");
            }
        } else if (fromScreen.equals("myaccount")) {
            // A source other than the two main-screen types or "myaccount" leaves url empty, and
            // the request is still sent.
            url = UrlBuilder.build(apiConfig, new StringBuilder().append(apiConfig.baseUrl), "online_api/v3/Finalize/general_feedback_form");
        }

        // POST params
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.instance, "user_id"));

        // The mode is sent only when the checker reports active; a fresh NetworkChecker instance
        // is made for each call.
        if (new NetworkChecker(this).isActive()) {
            params.put("sb_jewelpos_mode", new NetworkChecker(this).getMode());
        }

        ApiClient.postTimed(this, url, params, true, "FeedBackActivity", "force_feedback_form", new ApiClient.RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {

                try {
                    // Cleared before parsing, so a response without "feedback_data" renders an
                    // empty form.
                    feedbackFields.clear();
                    JSONObject responseObject = new JSONObject(response);

                    if (responseObject.has("feedback_data")) {
                        for (int i = 0; i < responseObject.getJSONArray("feedback_data").length(); i++) {
                            JSONObject jsonobject = responseObject.getJSONArray("feedback_data").getJSONObject(i);
                            FormField field = new FormField();
                            // getString throws JSONException when a key is missing, so one
                            // incomplete entry ends the loop and skips the render below. Entries
                            // parsed before it stay in the list.
                            field.label = jsonobject.getString("field_name");
                            field.shortCode = jsonobject.getString("short_code");
                            field.required = jsonobject.getString("required_field");
                            field.controlType = jsonobject.getString("control_type");

                            JSONArray jsonArray = jsonobject.getJSONArray("control_value");

                            controlValues = new ArrayList<String>();

                            for (int k = 0; k < jsonArray.length(); k++) {
                                String controlValue = jsonArray.getString(k);
                                controlValues.add(controlValue);
                            }
                            field.values = controlValues;
                            field.validationOptions = jsonobject.getString("validation_options");
                            // The submit checks and sends every field, by its short code and type.
                            field.key = field.shortCode;
                            field.type = field.controlType;
                            field.selected = true;

                            feedbackFields.add(field);
                        }
                    }


                    renderFormFields();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the KAM listing menu and shows only its skip item, with the icon tinted by the
        // navigation bar foreground color using SRC_ATOP.
        getMenuInflater().inflate(R.menu.menu_kam_order_listing, menu);
        menu.findItem(R.id.menu_skip).setVisible(true);
        menu.findItem(R.id.menu_skip).getIcon().setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);


        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Skip leaves through navigateBack, and the item is still passed to the base handler,
        // whose result is returned.
        if (item.getItemId() == R.id.menu_skip) {
            navigateBack();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Chooses the next screen by source screen. A source outside the four handled here leaves the
     * activity open.
     */
    public final void navigateBack() {

        switch (fromScreen) {
            case "KamOrder":
                // The listing is opened only when the setting is "No". CLEAR_TOP with SINGLE_TOP
                // reuses an existing listing and removes the screens above it rather than stacking
                // a new copy.
                if (AppSession.getInstance().settings.get("oms_navigate_direct_create_new_customer_order").equalsIgnoreCase("No")) {
                    Intent intent = new Intent(this, KamOrderListing.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                finish();
                break;
            case "order":
                // Leaving order feedback clears the pending-feedback flag and marks the session as
                // returning from feedback before opening the main screen.
                AppSession.getInstance().openFeedback = false;
                AppSession.getInstance().openedAfterFeedback = true;
                MainActivity.launch(this);
                finish();
                break;
            case "MainActivity":
            case "myaccount":
                finish();
                break;
        }
    }


}
