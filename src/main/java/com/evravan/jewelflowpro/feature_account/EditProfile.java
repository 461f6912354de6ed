/*
 * Builds an editable profile form from a field list supplied by the server and posts the user's
 * changes back. onCreate sets up the screen and requests the form definition, whose reply goes to
 * ProfileFieldsResponseListener. populateForm walks formFields in order and adds a label and an
 * input view for each field to contentLayout. It records those inputs in maps keyed by field key,
 * plus view tags in fieldTags. Choosing a country can call fetchStates, and fetchCities serves the
 * city list in the same way. submitProfile sends the pairs held in extraKeys and extraValues, the
 * photo URLs, and session identifiers to the update endpoint.
 */
package com.evravan.jewelflowpro.feature_account;


import params.ParamsBuilder;
import urls.UrlBuilder;
import androidx.core.content.ContextCompat;
import theme.ThemeColors;
import api.ApiConfig;
import network.ApiClient;
import app.account.listeners.CountryPickerListener;
import app.account.listeners.StateSelectionListener;
import app.account.listeners.CitySelectionListener;
import app.account.listeners.CityListResponseListener;
import app.account.listeners.CountrySpinnerListener;
import app.account.listeners.CitySpinnerListener;
import app.account.listeners.StateListResponseListener;
import app.account.listeners.ProfileFieldsResponseListener;
import app.account.listeners.EditProfileResponseListener;
import app.account.listeners.ImagePickerClickListener;
import app.account.listeners.ClearImageClickListener;
import app.base.DialogSizedActivity;
import app.config.RemoteConfigHelper;
import app.config2.ThemeConfig;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import app.ui.dialogs.ToolbarHelper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.ProfilePhotoHolder;
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.util3.AppHelpers;
import app.util3.AppSession;
import app.util3.DrawableFactory;
import app.util3.SessionManager;
import app.util3.ViewUtils;

/**
 * Full-screen activity that owns every view and lookup map the profile form uses; the listener
 * classes it hands itself to read and write these public fields directly.
 */
public class EditProfile extends DialogSizedActivity {

    /**
     * Holds the phone-code picker from the most recent Telephone field; a later Telephone field
     * replaces it.
     */
    public CountryCodePicker countryCodePicker;
    /**
     * A layout TextView whose typeface is copied onto the generated text inputs, so they match the
     * layout's font.
     */
    public TextView typefaceSource;
    /**
     * contentLayout is the container every generated label and input is appended to, in formFields
     * order.
     */
    public LinearLayout contentLayout, rootLayout;
    public ScrollView scrollView;
    /**
     * Each spinner is assigned only when the form contains a field of the matching type, so it
     * stays null otherwise; the Currency one is also left null when the session has no currencies.
     */
    public CustomSearchableSpinner countrySpinner, stateSpinner, citySpinner,currencySpinner;
    /**
     * HTML fragment appended after the label of any field whose required flag is "1", which adds a
     * red asterisk.
     */
    public final String requiredMarker = "<font color='#EE0000'>  *</font>";
    /**
     * Both values are taken from the picker when a Telephone field is built: the selected
     * country's name code and its "+"-prefixed dialing code.
     */
    public String countryNameCode;
    public String countryCodeText;
    /**
     * Created in onCreate; fetchStates, fetchCities and submitProfile all build their URLs from
     * it, so they depend on onCreate having run.
     */
    public ApiConfig apiConfig;
    public String requestUrl;
    /**
     * Label view per field key, filled only for Textfield, Telephone and TextArea fields.
     */
    public final HashMap<String, TextView> labelViews = new HashMap<>();
    /**
     * Recreated at the start of each populateForm call. ProfilePic entries are keyed by field key
     * plus position and hold the photo holder; the other types use ParamsBuilder.indexedKey with
     * the position and a type word and hold the input's view tag.
     */
    public HashMap<String, Object> fieldTags;
    /**
     * Field definitions that populateForm reads; their order is the order of the views on screen.
     */
    public final ArrayList<FormField> formFields = new ArrayList<>();
    /**
     * Photo state per field key; submitProfile reads imageUrl from each entry.
     */
    public final HashMap<String, ProfilePhotoHolder> photoHolders = new HashMap<>();
    /**
     * Passed to setTextSize without a unit, so Android reads both sizes as scaled pixels.
     */
    public final int inputTextSize = 16;
    public final int labelTextSize = 14;
    /**
     * Input lookups by field key. textFields covers Textfield and Telephone, dateViews holds the
     * hidden raw-date views of Datepicker fields, spinners holds the generic Dropdown spinners,
     * and textAreas holds TextArea inputs. A repeated key keeps only the last view.
     */
    public final HashMap<String, MaterialEditText> textFields = new HashMap<>();
    public final HashMap<String, TextView> dateViews = new HashMap<>();
    public final HashMap<String, Spinner> spinners = new HashMap<>();
    public final HashMap<String, MaterialEditText> textAreas = new HashMap<>();
    /**
     * Used as a list index: a Label field shows the option at position 0.
     */
    public static final int NONE = 0;
    public ArrayList<String> cityNames;
    /**
     * Parallel to extraValues: submitProfile pairs them by index, so extraValues needs at least as
     * many entries.
     */
    public ArrayList<String> extraKeys;

    /**
     * Floating-label text size; onCreate lowers it to 20 when either tablet check passes.
     */
    public int floatingLabelSize = 37;

    /**
     * Replaced by both the Country and the Currency branches. After a Currency field has been
     * built it holds currency names, while the country adapter keeps its reference to the earlier
     * list.
     */
    public ArrayList<String> spinnerItems;
    /**
     * Adapter of the Country spinner only; the other spinners use local adapters.
     */
    public ArrayAdapter<String> spinnerAdapter;
    /**
     * The Country branch copies defaultCountry into selectedCountry before it requests states.
     */
    public String defaultCountry = "", defaultState = "", defaultCity = "", defaultCurrency = "", defaultText = "";
    public String selectedCountry = "", selectedState = "", selectedCity = "", selectedCurrency = "";
    public ArrayList<String> extraValues;
    /** The saved state and city names from the profile fields, matched against the fetched lists. */
    public String stateName = "", cityName = "";
    /** Set by the currency spinner's listener from the session's country list. */
    public String selectedCountryId = "";
    /** The options of the field being read from the server, and the last update reply's message. */
    public ArrayList<String> controlValues;
    public String message;


    /**
     * Sets up the toolbar and themed backgrounds, then posts the form-definition request. The form
     * itself is built later, from the reply.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below and before populateForm,
        // which looks up the bottom toolbar and save button in it.
        setContentView(R.layout.feature_account_edit_profile);

        // The two checks are independent; either one passing selects the smaller floating-label
        // size of 20 instead of 37.
        if (ViewUtils.Companion.getInstance().isTabletCheck(this))
            floatingLabelSize = 20;

        if (ViewUtils.Companion.getInstance().isTablet(this))
            floatingLabelSize = 20;

        ToolbarHelper toolbarHelper = new ToolbarHelper();
        toolbarHelper.setUpToolbar(this, null, getString(R.string.label_edit_profile));

        // Must come before the URL building below, which reads apiConfig.baseUrl.
        apiConfig = new ApiConfig(this);


        contentLayout = findViewById(R.id.contentLayout);
        typefaceSource = findViewById(R.id.typefaceSource);
        rootLayout = findViewById(R.id.rootLayout);
        scrollView = findViewById(R.id.scrollView);

        // Both the root and the scroll view get the same theme background, so no gap of another
        // color shows behind short forms.
        rootLayout.setBackgroundColor(ThemeColors.getColor("login_register_bg_color"));
        scrollView.setBackgroundColor(ThemeColors.getColor("login_register_bg_color"));
        // The edit_profile endpoint is the default; when ThemeConfig.enabled is set, the next
        // lines replace it with the form-parameters endpoint.
        String url = UrlBuilder.buildUrl(apiConfig, new StringBuilder().append(apiConfig.baseUrl), "online_api/v3/Register/edit_profile");

        if (ThemeConfig.enabled) {
            url = UrlBuilder.buildUrl(apiConfig, new StringBuilder().append(apiConfig.baseUrl), "online_api/v3/UserRegistration/get_edit_profile_form_params");
        }

        HashMap<String, String> params = new HashMap<>();

        // The session-based values are added to params here, and the device type is added after
        // them.
        ParamsBuilder.putSessionParams(SessionManager.configStore, "user_id", params, "user_id", "company_code");

        params.put("device_type", "android");


        // The reply is passed to ProfileFieldsResponseListener, which receives this activity.
        ApiClient.postTimed(EditProfile.this, url, params, true, "EditProfile", "edit_profile", new ProfileFieldsResponseListener(this));


    }

    /**
     * Static builder that takes the activity explicitly. It dispatches on each field's type,
     * compared without regard to case. A type matching no branch adds nothing, and a Currency
     * field is skipped when the session has no currencies. After the loop it themes the bottom
     * toolbar and wires the save button. Each call appends new views to contentLayout, so calling
     * it twice would duplicate the form while fieldTags starts fresh.
     */
    public static void populateForm(EditProfile editProfile) {
        editProfile.fieldTags = new HashMap<>();

        for (int i = 0; i < editProfile.formFields.size(); i++) {
            FormField field = editProfile.formFields.get(i);

            if (field.type.equalsIgnoreCase("ProfilePic")) {
                // Eight units converted to pixels for the current screen, used as inner padding
                // around the photo.
                int padding = ViewUtils.Companion.getInstance().dimenToPixels(editProfile, 8);

                ProfilePhotoHolder photoHolder = new ProfilePhotoHolder();

                int labelSize = editProfile.labelTextSize;


                // The photo label is styled directly rather than through
                // RemoteConfigHelper.styleText, and it never gets the required marker.
                final TextView textView = new TextView(editProfile);

                LinearLayout.LayoutParams layoutParams = UrlBuilder.newLinearParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, ViewUtils.Companion.getInstance().dimenToPixels(editProfile, 8), 0, 0);

                textView.setTextSize(labelSize);
                textView.setTextAppearance(editProfile, R.style.ProfileFieldLabel);
                textView.setText(field.label);
                textView.setLayoutParams(layoutParams);
                textView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                textView.setAlpha(0.8f);
                editProfile.contentLayout.addView(textView);

                LinearLayout dynamicLayout1 = new LinearLayout(editProfile);
                dynamicLayout1.setOrientation(LinearLayout.VERTICAL);
                dynamicLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

                ImageView photoView = new ImageView(editProfile);
                // The photo box is 150 by 150 units converted to pixels, and the "Remove" text
                // below it uses the same width, so the two line up.
                LinearLayout.LayoutParams photoParams = new LinearLayout.LayoutParams(ViewUtils.Companion.getInstance().dimenToPixels(editProfile, 150), ViewUtils.Companion.getInstance().dimenToPixels(editProfile, 150));
                photoParams.setMargins(0, 20, 8, 0);
                photoView.setLayoutParams(photoParams);
                photoView.setPadding(padding, padding, padding, padding);
                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photoView.setBackgroundResource(R.drawable.bg_round_rectangle_dashed);

                RequestManager imgLoader = com.bumptech.glide.Glide.with(editProfile);
                AppHelpers.Companion.getInstance();
                // A null picture value is replaced by an empty string, so the URL still forms and
                // ends in "/profile_picture/". The CDN host comes from the session settings under
                // "cdn".
                String image = field.value;
                String baseDomain = AppSession.getInstance().settings.get("cdn");
                if (image == null) {
                    image = "";
                }
                // Glide shows img_default while the image loads, and also when the model is null.
                imgLoader.load("https://" + baseDomain + "/profile_picture/" + image).apply(((RequestOptions) ParamsBuilder.placeholderOptions(R.drawable.img_default)).fallback(R.drawable.img_default)).into(photoView);

                // Captures the loop position in a final local so the click listener gets this
                // field's index.
                final int index = i;
                photoView.setOnClickListener(new ImagePickerClickListener(editProfile, field, index));
                dynamicLayout1.addView(photoView);

                final TextView removeText = new TextView(editProfile);
                LinearLayout.LayoutParams removeParams = new LinearLayout.LayoutParams(ViewUtils.Companion.getInstance().dimenToPixels(editProfile, 150), LinearLayout.LayoutParams.WRAP_CONTENT);
                removeParams.setMargins(0, ViewUtils.Companion.getInstance().dimenToPixels(editProfile, 6), 0, ViewUtils.Companion.getInstance().dimenToPixels(editProfile, 4));
                removeText.setText(editProfile.getString(R.string.label_remove));

                removeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                removeText.setLayoutParams(removeParams);
                removeText.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                removeText.setGravity(Gravity.CENTER);
                // The remove link is shown only when the field already has a non-empty picture
                // value.
                removeText.setVisibility(field.value != null && !field.value.isEmpty() ? View.VISIBLE : View.GONE);
                // The clear listener receives the holder and the link, so it can change the photo
                // state and the link together.
                removeText.setOnClickListener(new ClearImageClickListener(photoHolder, removeText));

                dynamicLayout1.addView(removeText);
                editProfile.contentLayout.addView(dynamicLayout1);

                photoHolder.photoView = photoView;
                // removeLabel stays null; removeButton, assigned two lines below, is the view that
                // clears the photo.
                photoHolder.removeLabel = null;
                // imageUrl starts as the saved value; submitProfile sends it only while it is
                // non-null and non-empty.
                photoHolder.imageUrl = field.value;
                photoHolder.removeButton = removeText;

                // The key is the field key with the position appended, for example key "avatar" at
                // position 2 gives "avatar2".
                editProfile.fieldTags.put(field.key + index, photoHolder);
                editProfile.photoHolders.put(field.key, photoHolder);
            } else if (field.type.equalsIgnoreCase("Textfield")) {
                int labelSize = editProfile.labelTextSize;

                final TextView textView = new TextView(editProfile);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 0);
                textView.setLayoutParams(layoutParams);

                // Only the exact string "1", in any case, marks a field required; any other value
                // shows the plain label.
                if (field.required.equalsIgnoreCase("1")) {
                    UrlBuilder.setJoinedText(new StringBuilder(), field.label, editProfile.requiredMarker, textView);
                } else {
                    textView.setText(field.label);
                }

                // Applies size 14, the foreground theme color and 0.8 alpha to the label in one
                // call.
                RemoteConfigHelper.styleText((TextView) textView, labelSize, "login_register_fg_color", 0.8f);

                editProfile.contentLayout.addView(textView);
                editProfile.labelViews.put(field.key, textView);

                MaterialEditText editText = new MaterialEditText(editProfile);
                editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                editText.setTextSize(editProfile.inputTextSize);
                editText.setText(field.value);
                editText.setFloatingLabelText(field.label);
                editText.setFieldSpacing(10, 0, 0);
                editText.setFloatingLabel(0);
                editText.setFloatingLabelTextSize(editProfile.floatingLabelSize);

                editText.setSingleLine();

                // Tags the input with a value built from the field key and position; that tag is
                // copied into fieldTags a few lines below.
                ParamsBuilder.applyTag(new StringBuilder(), field.key, i, "", editText);

                // 2 and 1 are Android's InputType.TYPE_CLASS_NUMBER and TYPE_CLASS_TEXT, so
                // "number" fields show a numeric keyboard and every other value gives plain text.
                if (field.inputType.equalsIgnoreCase("number")) {
                    editText.setInputType(2);
                } else {
                    editText.setInputType(1);
                }

                editText.setAccentTypeface(editProfile.typefaceSource.getTypeface());

                editText.setTypeface(editProfile.typefaceSource.getTypeface());

                editText.setSingleLine();

                editText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));

                editText.setBaseColor(ThemeColors.getColor("login_register_fg_color"));

                editText.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));

                editText.setAccentTint(ThemeColors.getColor("login_register_fg_color"));

                editText.setLabelTint(ThemeColors.getColor("login_register_fg_color"));

                editText.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));

                // Stored under the "Textfield" type word. Telephone and Datepicker fields use the
                // same word, so only the position keeps their keys distinct.
                editProfile.fieldTags.put(ParamsBuilder.indexedKey(i, "Textfield"), editText.getTag());

                editProfile.textFields.put(field.key, editText);

                editProfile.contentLayout.addView(editText);
            } else if (field.type.equalsIgnoreCase("Telephone")) {
                int labelSize = editProfile.labelTextSize;
                final TextView textView = new TextView(editProfile);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 0);
                textView.setLayoutParams(layoutParams);

                if (field.required.equalsIgnoreCase("1")) {
                    UrlBuilder.setJoinedText(new StringBuilder(), field.label, editProfile.requiredMarker, textView);
                } else {
                    textView.setText(field.label);
                }

                RemoteConfigHelper.styleText((TextView) textView, labelSize, "login_register_fg_color", 0.8f);

                editProfile.contentLayout.addView(textView);
                editProfile.labelViews.put(field.key, textView);

                // Horizontal row holding, in order, the country-code picker, a hidden "+code" text
                // and the phone number input.
                LinearLayout dynamicLayout2 = new LinearLayout(editProfile);
                dynamicLayout2.setGravity(Gravity.CENTER_VERTICAL);
                dynamicLayout2.setOrientation(LinearLayout.HORIZONTAL);

                final TextView customCountryCodeText = new TextView(editProfile);
                customCountryCodeText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                customCountryCodeText.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                customCountryCodeText.setPadding(0, 6, 0, 0);
                customCountryCodeText.setTextSize(18);
                // Starts hidden; the picker's change listener is handed this view so it can show
                // or update it.
                customCountryCodeText.setVisibility(View.GONE);

                // The layout is inflated only to obtain its country-code picker, which is then
                // placed in this row.
                View view = editProfile.getLayoutInflater().inflate(R.layout.admin_view_login, (ViewGroup) null, false);
                editProfile.countryCodePicker = view.findViewById(R.id.ccp);
                editProfile.countryCodePicker.setPadding(0, 6, 0, 0);
                LinearLayout.LayoutParams pickerParams = UrlBuilder.newLinearParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                pickerParams.topMargin = ViewUtils.Companion.getInstance().dimenToPixels(editProfile, 4);
                editProfile.countryCodePicker.setLayoutParams(pickerParams);

                // Enables the picker and every view inside it, walking the whole subtree.
                setEnabledRecursive(editProfile.countryCodePicker);

                editProfile.countryCodePicker.setOnCountryChangeListener(new CountryPickerListener(editProfile, customCountryCodeText));

                editProfile.countryCodePicker.setFlagSize(40);

                // Preselects the country whose name code the session config stores under
                // "country_name_shortcode".
                editProfile.countryCodePicker.setCountryForNameCode(AppSession.getInstance().configValues.get("country_name_shortcode"));

                // Prefixes the picker's dialing code with a plus sign; for example, code 44 shows
                // as "+44".
                customCountryCodeText.setText("+" + editProfile.countryCodePicker.getSelectedCountryCode());

                StringBuilder phoneCodeBuilder = new StringBuilder("+");
                // The builder starts with "+", and the resulting text is kept in countryCodeText.
                editProfile.countryCodeText = RemoteConfigHelper.appendCountryCode(editProfile.countryCodePicker, phoneCodeBuilder);

                editProfile.countryNameCode = editProfile.countryCodePicker.getSelectedCountryNameCode();

                MaterialEditText editText = new MaterialEditText(editProfile);
                // Zero width with weight 8 lets the number input take the row's remaining width
                // after the picker and code text.
                editText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 8.0f));
                editText.setTextSize(editProfile.inputTextSize);

                editText.setFieldSpacing(10, 0, 15);

                ParamsBuilder.applyTag(new StringBuilder(), field.key, i, "", editText);

                editText.setFloatingLabelText(field.label);
                editText.setFloatingLabel(0);
                editText.setAccentTint(ThemeColors.getColor("login_register_fg_color"));
                editText.setLabelTint(ThemeColors.getColor("login_register_fg_color"));
                editText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setFloatingLabelTextSize(editProfile.floatingLabelSize);
                // Numeric keyboard for the phone number (TYPE_CLASS_NUMBER).
                editText.setInputType(2);
                editText.setTypeface(editProfile.typefaceSource.getTypeface());
                editText.setAccentTypeface(editProfile.typefaceSource.getTypeface());
                editText.setSingleLine();

                editProfile.fieldTags.put(ParamsBuilder.indexedKey(i, "Textfield"), editText.getTag());
                editProfile.textFields.put(field.key, editText);

                dynamicLayout2.addView(editProfile.countryCodePicker);
                dynamicLayout2.addView(customCountryCodeText);
                dynamicLayout2.addView(editText);
                editProfile.contentLayout.addView(dynamicLayout2);
            } else if (field.type.equalsIgnoreCase("Country")) {
                int labelSize = editProfile.labelTextSize;

                final TextView textView = new TextView(editProfile);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The Country, State, City, Currency, Dropdown and Datepicker labels are styled
                // inline rather than with styleText, and they are not added to labelViews.
                layoutParams.setMargins(0, 10, 0, 0);

                if (field.required.equalsIgnoreCase("1")) {
                    UrlBuilder.setJoinedText(new StringBuilder(), field.label, editProfile.requiredMarker, textView);
                } else {
                    textView.setText(field.label);
                }

                textView.setTextSize(labelSize);
                textView.setLayoutParams(layoutParams);
                textView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                textView.setAlpha(0.8f);

                editProfile.contentLayout.addView(textView);

                editProfile.countrySpinner = new CustomSearchableSpinner(editProfile);

                editProfile.spinnerItems = new ArrayList<>();

                // Spinner rows are built from the session's customFields in their own order, so a
                // row position equals the index in customFields.
                for (int j = 0; j < AppSession.getInstance().customFields.size(); j++) {

                    editProfile.spinnerItems.add("" + AppSession.getInstance().customFields.get(j).name);
                }

                editProfile.spinnerAdapter = new ArrayAdapter<>(editProfile, android.R.layout.simple_spinner_item, editProfile.spinnerItems);

                editProfile.spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.Companion.getInstance().dimenToPixels(editProfile, 40));

                spinnerParams.setMargins(0, 10, 0, 15);
                editProfile.countrySpinner.setLayoutParams(spinnerParams);
                editProfile.countrySpinner.setBackground(DrawableFactory.getInstance().createDropdownBackground(editProfile, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                editProfile.countrySpinner.setAdapter(editProfile.spinnerAdapter);

                UrlBuilder.applyTag(new StringBuilder(), field.key, i, "", editProfile.countrySpinner);
                editProfile.fieldTags.put(ParamsBuilder.indexedKey(i, "Dropdown"), editProfile.countrySpinner.getTag());

                int indexOfCountry = -1;

                // Looks for the saved value among the customFields names, ignoring case. An empty
                // or null value, or no match, leaves indexOfCountry at -1.
                if (field.value != null && !field.value.equalsIgnoreCase("")) {
                    for (int j = 0; j < AppSession.getInstance().customFields.size(); j++) {
                        if (AppSession.getInstance().customFields.get(j).name.equalsIgnoreCase(field.value)) {
                            indexOfCountry = j;
                            break;
                        }
                    }
                }

                // On a match the spinner is preselected, and states are requested for
                // defaultCountry, which is copied into selectedCountry first. Without a match, no
                // state request is made here.
                if (indexOfCountry >= 0) {
                    editProfile.countrySpinner.setSelection(indexOfCountry);
                    editProfile.selectedCountry = editProfile.defaultCountry;
                    editProfile.fetchStates(editProfile.selectedCountry);
                }
                // The listener is attached after the preselection above.
                editProfile.countrySpinner.setOnItemSelectedListener(new StateSelectionListener(editProfile));
                editProfile.contentLayout.addView(editProfile.countrySpinner);
            } else if (field.type.equalsIgnoreCase("State")) {
                int labelSize = editProfile.labelTextSize;

                final TextView textView = new TextView(editProfile);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 20, 0, 0);

                if (field.required.equalsIgnoreCase("1")) {
                    UrlBuilder.setJoinedText(new StringBuilder(), field.label, editProfile.requiredMarker, textView);
                } else {
                    textView.setText(field.label);
                }

                textView.setTextSize(labelSize);
                textView.setLayoutParams(layoutParams);
                textView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                textView.setAlpha(0.8f);

                editProfile.contentLayout.addView(textView);

                editProfile.stateSpinner = new CustomSearchableSpinner(editProfile);

                // The State spinner's rows are the options the server sent with the field. The
                // list fetched for the chosen country is handled by StateListResponseListener.
                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(editProfile, android.R.layout.simple_spinner_dropdown_item, field.options);

                LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.Companion.getInstance().dimenToPixels(editProfile, 40));

                spinnerParams.setMargins(0, 10, 0, 0);

                editProfile.stateSpinner.setLayoutParams(spinnerParams);
                editProfile.stateSpinner.setBackground(DrawableFactory.getInstance().createDropdownBackground(editProfile, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                editProfile.stateSpinner.setAdapter(spinnerAdapter);
                UrlBuilder.applyTag(new StringBuilder(), field.key, i, "", editProfile.stateSpinner);
                editProfile.fieldTags.put(ParamsBuilder.indexedKey(i, "Dropdown"), editProfile.stateSpinner.getTag());

                // State changes go to CitySelectionListener, which receives the activity.
                editProfile.stateSpinner.setOnItemSelectedListener(new CitySelectionListener(editProfile));

                editProfile.contentLayout.addView(editProfile.stateSpinner);
            } else if (field.type.equalsIgnoreCase("City")) {
                int labelSize = editProfile.labelTextSize;

                final TextView textView = new TextView(editProfile);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 20, 0, 0);

                if (field.required.equalsIgnoreCase("1")) {
                    UrlBuilder.setJoinedText(new StringBuilder(), field.label, editProfile.requiredMarker, textView);
                } else {
                    textView.setText(field.label);
                }

                textView.setTextSize(labelSize);
                textView.setLayoutParams(layoutParams);
                textView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                textView.setAlpha(0.8f);

                editProfile.contentLayout.addView(textView);

                editProfile.citySpinner = new CustomSearchableSpinner(editProfile);

                // Like the State spinner, the City spinner starts from the field's own options.
                ArrayAdapter<String> citySpinnerAdapter = new ArrayAdapter<>(editProfile, android.R.layout.simple_spinner_dropdown_item, field.options);

                LinearLayout.LayoutParams cityParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.Companion.getInstance().dimenToPixels(editProfile, 40));

                cityParams.setMargins(0, 10, 0, 0);
                editProfile.citySpinner.setLayoutParams(cityParams);
                editProfile.citySpinner.setBackground(DrawableFactory.getInstance().createDropdownBackground(editProfile, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                editProfile.citySpinner.setAdapter(citySpinnerAdapter);

                UrlBuilder.applyTag(new StringBuilder(), field.key, i, "", editProfile.citySpinner);
                editProfile.fieldTags.put(ParamsBuilder.indexedKey(i, "Dropdown"), editProfile.citySpinner.getTag());

                editProfile.citySpinner.setOnItemSelectedListener(new CitySpinnerListener(editProfile));

                editProfile.contentLayout.addView(editProfile.citySpinner);
            } else if (field.type.equalsIgnoreCase("Dropdown")) {
                int labelSize = editProfile.labelTextSize;

                final TextView textView = new TextView(editProfile);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 20, 0, 0);

                if (field.required.equalsIgnoreCase("1")) {
                    UrlBuilder.setJoinedText(new StringBuilder(), field.label, editProfile.requiredMarker, textView);
                } else {
                    textView.setText(field.label);
                }

                textView.setTextSize(labelSize);
                textView.setLayoutParams(layoutParams);
                textView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                textView.setAlpha(0.8f);

                editProfile.contentLayout.addView(textView);

                // A new Spinner is made for each Dropdown field, so several such fields can
                // coexist, each keyed by its field key.
                Spinner dynamicSpinner = new Spinner(editProfile);

                ArrayAdapter<String> dynamicSpinnerAdapter = new ArrayAdapter<>(editProfile, android.R.layout.simple_spinner_dropdown_item, field.options);

                LinearLayout.LayoutParams dynamicSpinnerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.Companion.getInstance().dimenToPixels(editProfile, 40));

                dynamicSpinnerParams.setMargins(0, 10, 0, 0);
                dynamicSpinner.setLayoutParams(dynamicSpinnerParams);
                dynamicSpinner.setBackground(DrawableFactory.getInstance().createDropdownBackground(editProfile, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                dynamicSpinner.setAdapter(dynamicSpinnerAdapter);

                UrlBuilder.applyTag(new StringBuilder(), field.key, i, "", dynamicSpinner);
                editProfile.fieldTags.put(ParamsBuilder.indexedKey(i, "Dropdown"), dynamicSpinner.getTag());

                editProfile.spinners.put(field.key, dynamicSpinner);

                editProfile.contentLayout.addView(dynamicSpinner);
            } else if (field.type.equalsIgnoreCase("Currency")) {
                // A missing or empty currency list skips the field completely, so it gets no label
                // either, and currencySpinner stays unassigned.
                if (AppSession.getInstance().currencies == null) {
                    continue;
                }
                if (AppSession.getInstance().currencies.size() == 0) {
                    continue;
                }
                int labelSize = editProfile.labelTextSize;

                final TextView textView = new TextView(editProfile);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 20, 0, 0);

                if (field.required.equalsIgnoreCase("1")) {
                    UrlBuilder.setJoinedText(new StringBuilder(), field.label, editProfile.requiredMarker, textView);
                } else {
                    textView.setText(field.label);
                }

                textView.setTextSize(labelSize);
                textView.setLayoutParams(layoutParams);
                textView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                textView.setAlpha(0.8f);

                editProfile.contentLayout.addView(textView);

                editProfile.currencySpinner = new CustomSearchableSpinner(editProfile);

                editProfile.spinnerItems = new ArrayList<>();

                // Rows follow the session currency order, so a row position is also the index into
                // currencies.
                for (int j = 0; j < AppSession.getInstance().currencies.size(); j++) {

                    editProfile.spinnerItems.add("" + AppSession.getInstance().currencies.get(j).name);
                }

                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(editProfile, android.R.layout.simple_spinner_dropdown_item, editProfile.spinnerItems);
                LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.Companion.getInstance().dimenToPixels(editProfile, 40));

                spinnerParams.setMargins(0, 10, 0, 0);
                editProfile.currencySpinner.setLayoutParams(spinnerParams);
                editProfile.currencySpinner.setBackground(DrawableFactory.getInstance().createDropdownBackground(editProfile, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                editProfile.currencySpinner.setAdapter(spinnerAdapter);

                UrlBuilder.applyTag(new StringBuilder(), field.key, i, "", editProfile.currencySpinner);
                editProfile.fieldTags.put(ParamsBuilder.indexedKey(i, "Dropdown"), editProfile.currencySpinner.getTag());

                // Matches the saved currency name without regard to case; on a match the
                // currency's id is stored in selectedCurrency. A null, empty or unmatched value
                // leaves selectedCurrency unchanged.
                if (field.value != null && !field.value.equals("")) {
                    int indexOfCurrency = -1;

                    for (int j = 0; j < AppSession.getInstance().currencies.size(); j++) {
                        if (AppSession.getInstance().currencies.get(j).name.equalsIgnoreCase(field.value)) {
                            indexOfCurrency = j;
                            break;
                        }
                    }

                    if (indexOfCurrency >= 0) {
                        editProfile.selectedCurrency = AppSession.getInstance().currencies.get(indexOfCurrency).id;
                    }
                }

                // Currency changes are passed to CountrySpinnerListener with the activity.
                editProfile.currencySpinner.setOnItemSelectedListener(new CountrySpinnerListener(editProfile));

                editProfile.contentLayout.addView(editProfile.currencySpinner);
            } else if (field.type.equalsIgnoreCase("TextArea")) {
                int textAreaTextSize = editProfile.inputTextSize;
                int labelSize = editProfile.labelTextSize;

                final TextView textView = new TextView(editProfile);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 0);

                textView.setLayoutParams(layoutParams);

                if (field.required.equalsIgnoreCase("1")) {
                    UrlBuilder.setJoinedText(new StringBuilder(), field.label, editProfile.requiredMarker, textView);
                } else {
                    textView.setText(field.label);
                }

                RemoteConfigHelper.styleText((TextView) textView, labelSize, "login_register_fg_color", 0.8f);

                editProfile.contentLayout.addView(textView);
                editProfile.labelViews.put(field.key, textView);

                MaterialEditText editText = new MaterialEditText(editProfile);
                editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                // A minimum height of 90 units converted to pixels makes the text area taller than
                // a single-line field.
                editText.setMinHeight(ViewUtils.Companion.getInstance().dimenToPixels(editProfile, 90));
                editText.setTextSize(textAreaTextSize);

                ParamsBuilder.applyTag(new StringBuilder(), field.key, i, "", editText);

                editText.setFieldSpacing(10, 0, 15);
                editText.setFloatingLabel(0);
                editText.setFloatingLabelText(field.label);
                editText.setLabelTint(ThemeColors.getColor("login_register_fg_color"));
                editText.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));

                // The underline is hidden because the rounded, bordered background drawn below
                // takes its place.
                editText.setHideUnderline(true);

                // The border and fill colors come from the "matrix_fsv" theme keys rather than the
                // login/register colors the other inputs use. The corner radius and stroke width
                // are 2 and 1 units, converted to pixels.
                int borderColor = ThemeColors.getColor("matrix_fsv_textfield_border_color");
                int backgroundColor = ThemeColors.getColor("matrix_fsv_textfield_bg_color");
                int cornerRadius = ViewUtils.Companion.getInstance().dimenToPixels(editProfile, 2);
                int strokeWidth = ViewUtils.Companion.getInstance().dimenToPixels(editProfile, 1);
                Drawable drawable = DrawableFactory.getInstance().createRoundedBackground(editProfile, borderColor, backgroundColor, cornerRadius, strokeWidth);
                editText.setBackground(drawable);

                editText.setAccentTypeface(editProfile.typefaceSource.getTypeface());
                editText.setTypeface(editProfile.typefaceSource.getTypeface());
                editText.setSingleLine();

                // Stored under the "TextArea" type word, and the input is also kept in textAreas
                // by field key.
                editProfile.fieldTags.put(ParamsBuilder.indexedKey(i, "TextArea"), editText.getTag());

                editProfile.textAreas.put(field.key, editText);

                editProfile.contentLayout.addView(editText);

            } else if (field.type.equalsIgnoreCase("Label")) {
                // Read-only row with no input. It uses the input text size and a fixed black color
                // from resources instead of the theme.
                int labelTextSize = editProfile.inputTextSize;

                final TextView textView = new TextView(editProfile);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 0);

                textView.setLayoutParams(layoutParams);

                // Shows "label: " followed by the field's first option, so a Label field needs at
                // least one option or the get call throws.
                RemoteConfigHelper.appendToView(new StringBuilder().append(field.label).append(": "), field.options.get(NONE), textView);

                textView.setTextSize(labelTextSize);
                textView.setTextColor(ContextCompat.getColor(editProfile, R.color.black));

                editProfile.contentLayout.addView(textView);
            } else if (field.type.equalsIgnoreCase("Datepicker")) {
                int labelSize = editProfile.labelTextSize;

                final TextView textView = new TextView(editProfile);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 20, 0, 0);

                // Only the field keyed "anniversary_date" has " Date" appended to its label.
                if (field.key.equalsIgnoreCase("anniversary_date")) {
                    UrlBuilder.setJoinedText(new StringBuilder(), field.label, " Date", textView);
                } else {
                    textView.setText(field.label);
                }

                textView.setTextSize(labelSize);
                textView.setLayoutParams(layoutParams);
                textView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                textView.setAlpha(0.8f);

                editProfile.contentLayout.addView(textView);

                // dateView is the visible, tappable box. actualDate is never added to the layout;
                // it holds the raw yyyy-MM-dd value and is what dateViews stores.
                final TextView dateView = new TextView(editProfile);

                TextView actualDate = new TextView(editProfile);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.Companion.getInstance().dimenToPixels(editProfile, 40));

                params.setMargins(0, 10, 0, 0);
                dateView.setLayoutParams(params);

                // "0000-00-00" counts as no date and shows a select prompt at 0.8 alpha. This
                // comparison needs a non-null value, since calling equalsIgnoreCase on null
                // throws.
                if (field.value.equalsIgnoreCase("0000-00-00")) {
                    dateView.setText(editProfile.getString(R.string.label_select) + " Date");

                    dateView.setTextColor(ThemeColors.getColorWithAlpha("login_register_fg_color", 0.8f));
                } else {
                    // Converts the stored yyyy-MM-dd value into dd-MMM-yyyy for display, while
                    // actualDate keeps the unconverted text.
                    dateView.setText(androidx.lifecycle.i_2.reformatDate("yyyy-MM-dd", "dd-MMM-yyyy", field.value));
                    actualDate.setText(field.value);

                    dateView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                }

                dateView.setGravity(Gravity.CENTER_VERTICAL);
                dateView.setTextSize(editProfile.inputTextSize);
                // The tag is the field key with the position appended, matching how ProfilePic
                // keys are formed.
                dateView.setTag(field.key + i);
                dateView.setSingleLine();
                dateView.setBackground(DrawableFactory.getInstance().createBoxBackground(editProfile, ThemeColors.getColor("login_register_bg_color"), ThemeColors.getColor("login_register_fg_color")));
                dateView.setPadding(25, 0, 25, 0);

                editProfile.fieldTags.put(ParamsBuilder.indexedKey(i, "Textfield"), dateView.getTag());

                // The picker listener receives both views, so it can update the displayed text and
                // the raw value together.
                dateView.setOnClickListener(new ProfileDatePickerListener(editProfile, actualDate, dateView));

                editProfile.dateViews.put(field.key, actualDate);

                editProfile.contentLayout.addView(dateView);
            }
        }


        LinearLayout earningSavingParent = editProfile.findViewById(R.id.bottomToolbar);
        earningSavingParent.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));
        Button saveButton = editProfile.findViewById(R.id.btnSave);
        saveButton.setText(editProfile.getString(R.string.label_save));
        saveButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        saveButton.setBackgroundResource(R.drawable.bg_button_rounded);
        ((GradientDrawable) saveButton.getBackground()).setColor(ThemeColors.getColor("btn_primary_color"));
        // Saving is triggered by ProfileSaveClickListener, which receives the activity.
        saveButton.setOnClickListener(new ProfileSaveClickListener(editProfile));

    }

    /**
     * Posts table "states", the brand token as company_code and the given country id to the
     * location-data endpoint. StateListResponseListener receives the reply. apiConfig must already
     * exist, so this cannot run before onCreate.
     */
    public final void fetchStates(String countryId) {
        String url = UrlBuilder.buildUrl(apiConfig, new StringBuilder().append(apiConfig.baseUrl), "online_api/v3/UserRegistration/get_loc_data");
        HashMap stringString = UrlBuilder.newMap("table", "states");
        stringString.put("company_code", ThemeConfig.getBrandToken());
        stringString.put("id", countryId);
        ApiClient.postTimed(EditProfile.this, url, stringString, false, "EditProfile", "fetchState", new StateListResponseListener(this));
    }

    /**
     * Requests the "cities" table for the given state id, as fetchStates does for states. The
     * reply goes to CityListResponseListener.
     */
    public final void fetchCities(String stateId) {
        String url = UrlBuilder.buildUrl(apiConfig, new StringBuilder().append(apiConfig.baseUrl), "online_api/v3/UserRegistration/get_loc_data");
        HashMap stringString = UrlBuilder.newMap("table", "cities");
        stringString.put("company_code", ThemeConfig.getBrandToken());
        stringString.put("id", stateId);
        ApiClient.postTimed(EditProfile.this, url, stringString, false, "EditProfile", "fetchCity", new CityListResponseListener(this));
    }

    /**
     * Depth-first walk: the view is enabled first, then each child in index order. Plain views
     * stop the recursion, and its depth equals the depth of the view tree.
     */
    public static void setEnabledRecursive(View view) {
        view.setEnabled(true);

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledRecursive(group.getChildAt(i)); // Recursively set all children
            }
        }
    }

    /**
     * Builds the update request from four sources, in order: the extra key/value pairs, the
     * non-empty photo URLs, and then the fixed company code, user id and device type. A later put
     * with the same key overwrites an earlier one, so a photo key or an extra key named
     * "company_code", "user_id" or "device_type" gives way to the values set last. extraKeys and
     * extraValues must be filled first.
     */
    public static void submitProfile(EditProfile editProfile) {
        String url = UrlBuilder.buildUrl(editProfile.apiConfig, new StringBuilder().append(editProfile.apiConfig.baseUrl), "online_api/v3/UserRegistration/update_profile");
        HashMap<String, String> params = new HashMap<>();

        // Pairs keys and values by index. For example, keys ["name","email"] with values ["A","B"]
        // add name=A and email=B. A null extraKeys throws, and a shorter extraValues throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < editProfile.extraKeys.size(); i++) {
            params.put(editProfile.extraKeys.get(i), editProfile.extraValues.get(i));
        }

        for (Map.Entry<String, ProfilePhotoHolder> entry : editProfile.photoHolders.entrySet()) {
            // Photo entries whose imageUrl is null or empty are left out of the request entirely.
            if (entry.getValue().imageUrl != null && !entry.getValue().imageUrl.isEmpty()) {
                params.put(entry.getKey(), entry.getValue().imageUrl);
            }
        }


        // Put after the loops, so this brand token replaces any extra or photo value sent under
        // "company_code".
        params.put("company_code", ThemeConfig.getBrandToken());

        // The user id is resolved from the session config store at submit time.
        params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));

        params.put("device_type", "android");

        // The reply is handled by EditProfileResponseListener, which receives the activity.
        ApiClient.postTimed(editProfile, url, params, false, "EditProfile", "update_profile", new EditProfileResponseListener(editProfile));

    }
}
