/*
 * Builds and submits a client or retailer registration form whose fields come from a server.
 * onCreate reads the mode and client_id extras, picks one of three parameter endpoints by mode and
 * posts to it with a ClientFieldsCallback. buildForm turns formFields into views in formContainer,
 * records each view in a map keyed by field key, and ends with addCinField and the submit
 * listener. Before saving, generateOtp sends a check-and-OTP request built from the parallel keys
 * and values lists, showOtpDialog collects the pin, and onOtpVerified calls addRetailer.
 * loadStates and loadCities fetch location lists for the country, state and city spinners.
 */
package com.evravan.jewelflowpro.feature_client;

import endpoints.ApiEndpoints;

import app.client.addclient.ClientFieldsCallback;
import app.client.addclient.CityItemSelectedListener;
import app.client.addclient.CountryCodeChangeListener;
import app.client.addclient.DependentFieldSelectedListener;
import app.client.addclient.DependentFieldValueCallback;
import clientform.OtpRequestCallback;
import app.client.addclient.OtpResendTimer;
import app.client.addclient.PinConfirmClickListener;
import app.client.addclient.PinLengthListener;
import app.client.addclient.ResendOtpClickListener;
import app.client.addclient.RetailerSaveCallback;
import app.client.addclient.StateItemSelectedListener;
import app.client.addclient.StateSpinnerCallback;
import clientform.SubmitClickListener;
import app.client.addclient.ZoneItemSelectedListener;
import app.client.addclient.ZoneSpinnerCallback;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.EditTextPair;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.SpinnerPair;
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;

import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.DrawableFactory;
import app.util3.SessionManager;
import app.util3.ViewUtils;

import urls.UrlBuilder;
import network.ApiClient;
import api.ApiConfig;
import app.base.BaseActivity;
import app.presenter.ButtonSelector;
import theme.ThemeColors;
import app.config2.ThemeConfig;
import app.ui.dialogs.ToolbarHelper;
import params.ParamsBuilder;

/**
 * All form state is public and the static helpers take the activity as sel. Most listener and
 * callback objects built here receive this activity, so they share the same maps, lists and
 * selected ids.
 */
public class AddClient extends BaseActivity {

    /**
     * Display names of the session's countries, added in buildForm in customFields order, so
     * position k here matches customFields index k.
     */
    public ArrayList<String> countryNames;
    public ArrayList<String> zoneNames;
    public ArrayList<String> cityNames;
    /**
     * The phone row's country picker, created in the Telephone branch of buildForm; it stays null
     * unless a Telephone field is built.
     */
    public CountryCodePicker countryCodePicker;
    /**
     * Dialing code of the picker's country without a leading plus, as returned by
     * getSelectedCountryCode. addRetailer and generateOtp send it as country_code, and it stays
     * null if no Telephone field was built.
     */
    public String countryCode;
    public ArrayAdapter<String> countryAdapter, stateAdapter, cityAdapter;
    /**
     * Id of the chosen country from the session's customFields; buildForm sets it from
     * selectedCountryPosition and passes it to loadStates.
     */
    public String selectedCountryId = "";
    /**
     * State id, with "0" meaning no state chosen; onCreate fetches cities only when it holds
     * something else.
     */
    public String selectedStateId = "0";
    public String selectedCityId = "";
    /**
     * Field definitions that buildForm renders in list order; each entry's position also goes into
     * its view tags.
     */
    public final ArrayList<FormField> formFields = new ArrayList<>();
    /**
     * Single-line inputs by field key, from Telephone and Textfield fields, plus the CIN input
     * under "cinLable". A later field with the same key replaces the earlier entry here, though
     * both views stay on screen.
     */
    public final HashMap<String, MaterialEditText> editTexts = new HashMap<>();
    /**
     * Min and max inputs of RangeTextfield fields, by field key.
     */
    public final HashMap<String, EditTextPair> rangeTextFields = new HashMap<>();
    /**
     * Min and max spinners of RangeDropdown fields; position 0 of each is the Min or Max title
     * entry, not an option.
     */
    public final HashMap<String, SpinnerPair> rangeSpinners = new HashMap<>();
    /**
     * Plain Dropdown spinners by key; buildForm also looks parents up here to decide whether a
     * dependent dropdown starts hidden.
     */
    public final HashMap<String, Spinner> spinners = new HashMap<>();
    /**
     * Button grids by field key, from Dropdown fields in button mode and from MultiselectDropdown
     * fields; button-mode Dropdown parents are looked up here.
     */
    public final HashMap<String, ButtonSelector> buttonSelectors = new HashMap<>();
    /**
     * Titles that can be shown or hidden later: Textfield and Dropdown titles and the CIN title
     * under "cinLable". Country, State and City titles are not stored.
     */
    public final HashMap<String, TextView> labels = new HashMap<>();
    /**
     * TextArea inputs, kept apart from editTexts.
     */
    public final HashMap<String, MaterialEditText> textAreas = new HashMap<>();
    /**
     * Name code the phone picker reports after buildForm hands it the country_name_shortcode
     * setting.
     */
    public String countryNameCode = "";

    public ArrayList<String> extraValues;
    /**
     * Form keys and their values as parallel lists, values.get(i) belonging to keys.get(i).
     * addRetailer and generateOtp read them, so both must be set, with a value for every key
     * index, before those run.
     */
    public ArrayList<String> keys;
    public ArrayList<String> values;
    /**
     * Vertical container that receives every view buildForm and addCinField create, in creation
     * order.
     */
    public LinearLayout formContainer;
    /**
     * Searchable spinners for the Country, State and City fields; each stays null unless its field
     * type appears, and countrySpinner also stays null when the session has no countries.
     */
    public CustomSearchableSpinner countrySpinner, stateSpinner, citySpinner;
    /**
     * Index into the session's customFields of the chosen country; addCinField reads the CIN label
     * and length limit at this index.
     */
    public int selectedCountryIndex = 0;
    public LinearLayout bottomLayout;
    /**
     * Created anew by each buildForm call; addCinField stores the CIN input's tag in it, so it
     * must exist before addCinField creates that input.
     */
    public HashMap<String, Object> formValues;
    /**
     * distributorId comes from the client_id extra and mode from the mode extra; each stays empty
     * when its extra is absent. mode picks the endpoints and the toolbar title.
     */
    public String distributorId = "", mode = "";
    public ApiConfig apiConfig;
    /**
     * Floating label size for the Telephone, Textfield and CIN inputs; the range inputs use 42
     * instead.
     */
    public final int floatingLabelTextSize;
    /**
     * Text size for the CIN input; Textfield and range inputs set 16 directly.
     */
    public final int inputTextSize;
    /**
     * Text size for the field titles built here.
     */
    public final int labelTextSize;
    /**
     * HTML fragment appended to a title for a required field and rendered through Html.fromHtml,
     * giving a red asterisk after the label.
     */
    public final String requiredMarker;

    /**
     * Sets only the final sizing and marker values; views and requests are set up in onCreate.
     */
    public AddClient() {
        floatingLabelTextSize = 37;
        inputTextSize = 16;
        labelTextSize = 14;
        requiredMarker = "<font color='#EE0000'>  *</font>";
    }

    /**
     * Sets up colours and title, requests the field definitions for the current mode and picks the
     * session's default country. onCreate itself does not call buildForm.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_client);

        // ApiConfig must exist before any URL is built below, since every branch starts from its
        // baseUrl.
        apiConfig=new ApiConfig(this);
        formContainer = findViewById(R.id.container);
        bottomLayout = findViewById(R.id.bottomLayout);

        LinearLayout bottomToolbarLayout = findViewById(R.id.LLbottom_toolbar);
        bottomToolbarLayout.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));

        formContainer.setBackgroundColor(ThemeColors.getColor("login_register_bg_color"));
        bottomLayout.setBackgroundColor(ThemeColors.getColor("login_register_bg_color"));

        // Get the distributor_id from the intent
        if (getIntent() != null && getIntent().hasExtra("client_id")) {
           distributorId = getIntent().getStringExtra("client_id");
        }


        if (getIntent() != null && getIntent().hasExtra("mode")) {
            // With no mode extra, mode stays empty: the title is empty and the retailer parameter
            // endpoint is used.
            mode = getIntent().getStringExtra("mode");
        }
        // The toolbar shows the mode as its title, except that the KAM mode is shown as Add
        // Retailer.
        String title=mode;
        if (title.equals("Add Retailer JewelKam")){
            title= "Add Retailer";
        }
        new ToolbarHelper().setup(this,null,title);

        StringBuilder url;
        // Three endpoints by mode. Add Client asks Finalize/add_client_get_parameters; Add
        // Retailer JewelKam uses appendApiPath with online_api/v3/, then the
        // append_kam_path_folder setting and /add_retailer_get_parameters; any other mode, empty
        // included, asks Finalize/add_retailer_get_parameters.
        if (mode.equals("Add Client")) {
            url = new StringBuilder();
            url.append(apiConfig.baseUrl);
            url = new StringBuilder(UrlBuilder.build(apiConfig,url, "online_api/v3/Finalize/add_client_get_parameters"));
        } else if (mode.equals("Add Retailer JewelKam")){
            url = new StringBuilder();
            url.append(apiConfig.baseUrl);
            // appendApiPath is given url, and the object it returns supplies the
            // append_kam_path_folder setting, which is appended to whatever url then holds.
            url = url.append(ApiEndpoints.appendApiPath(apiConfig,url, "online_api/v3/").appSettings.get("append_kam_path_folder"));
            url = url.append("/add_retailer_get_parameters");
        } else {
            url = new StringBuilder();
            url.append(apiConfig.baseUrl);
            url = new StringBuilder(UrlBuilder.build(apiConfig,url, "online_api/v3/Finalize/add_retailer_get_parameters"));
        }

        // No parameters are sent with the field request.
        HashMap<String, String> txtReq = new HashMap<>();


        // The field definitions arrive asynchronously in ClientFieldsCallback, which holds this
        // activity; nothing below waits for them.
        ApiClient.postTimed(AddClient.this, url.toString(), txtReq, true, "Add retailer", "add retailer / client", new ClientFieldsCallback(this));

        // Match the configured country name to set the selected country
        for (int i = 0; i < AppSession.getInstance().customFields.size(); i++) {
            // The loop does not stop at a match, so with duplicate names the last one wins; with
            // no match selectedCountryPosition keeps its earlier value. Example: names [India,
            // UAE] and setting "uae" give position 1.
            if (AppSession.getInstance().customFields.get(i).name.equalsIgnoreCase(AppSession.getInstance().appSettings.get("country_name"))) {
                AppLogger.logDebug("countselect", AppSession.getInstance().customFields.get(i).id + i);
                AppSession.getInstance().selectedCountryPosition = i; // set default selection
            }
        }

        // Use the session's selected country index
        selectedCountryIndex = AppSession.getInstance().selectedCountryPosition;

        // Load cities if a state is already selected
        if (selectedStateId != null && !selectedStateId.equalsIgnoreCase("0")) {
            // Runs only for a state id other than "0"; loadCities hands the reply to
            // StateSpinnerCallback.
            loadCities(selectedStateId);
        }

    }

    /**
     * Saves the retailer: picks the KAM or Finalize add_retailer endpoint, fills fixed parameters,
     * copies every form key and value, and posts with RetailerSaveCallback. selectCompanyName is
     * sent as retailer_id. For a client type 4 user, mode must be new_retailer or
     * associate_retailer; with any other mode neither distributor_id nor retailer_id is sent.
     */
    public static void addRetailer(AddClient sel, String selectCompanyName, String mode) {
        StringBuilder url;
        if (sel.mode.equals("Add Retailer JewelKam")){
            url = new StringBuilder();
            url.append(sel.apiConfig.baseUrl);
            // KAM URL: base URL, then the append_kam_path_folder setting from the object
            // appendApiPath returns, then /add_retailer.
            url = url.append(ApiEndpoints.appendApiPath(sel.apiConfig,url, "online_api/v3/").appSettings.get("append_kam_path_folder")).append("/add_retailer");
        }else {
            url = new StringBuilder();
            url.append(sel.apiConfig.baseUrl);
            url = new StringBuilder(UrlBuilder.build(sel.apiConfig,url, "online_api/v3/Finalize/add_retailer"));
        }
        HashMap<String, String> txtReq = new HashMap<>();
        // Shared config store, used for the user parameters and, outside client type 4, for the
        // distributor id.
        SessionManager.ConfigStore store = SessionManager.configStore;
        // Adds user_id and company_code
        ParamsBuilder.putUserParams(store, "user_id", txtReq, "user_id", "company_code");
        // countryCode holds whatever was last stored there; it stays null if no Telephone field
        // was built.
        txtReq.put("country_code", sel.countryCode);
        txtReq.put("mode",mode);
        // Client type 4 takes the distributor from this activity's client_id extra; other types
        // take the store's own client_id. Example: a type 4 user adding a new retailer sends
        // distributor_id from the intent and an empty retailer_id.
        if(SessionManager.ConfigStore.getClientType().equalsIgnoreCase("4")) {
            if (mode.equalsIgnoreCase("new_retailer")) {
                txtReq.put("distributor_id", sel.distributorId); //distributor_id
                txtReq.put("retailer_id", ""); //retailer_id
            } else if (mode.equalsIgnoreCase("associate_retailer")) {
                txtReq.put("distributor_id", sel.distributorId); //distributor_id
                txtReq.put("retailer_id", selectCompanyName); //retailer_id
            }
        }else{
            txtReq.put("distributor_id", SessionManager.ConfigStore.getValue(store, "client_id")); //distributor_id
            txtReq.put("retailer_id", selectCompanyName); //retailer_id
        }
        AppLogger.logDebug("Keys = ", sel.keys.toString());
        AppLogger.logDebug("Values", sel.values.toString());

        // Form values go in last, so a form key equal to a fixed name such as mode or country_code
        // replaces the value set above. values needs an entry for every index of keys, or get(i)
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < sel.keys.size(); i++) {
            txtReq.put(sel.keys.get(i), sel.values.get(i));
        }

       // The save result is handled in RetailerSaveCallback, which receives this activity.
       ApiClient.postTimed(sel, url.toString(), txtReq, true, "add retailer", "add_retailer", new RetailerSaveCallback(sel));

    }

    /**
     * Renders formFields into formContainer in list order, one block per field type, then adds the
     * CIN input and wires the submit button. Types match ignoring case; a type that matches no
     * branch adds nothing. Views are appended, never cleared, so a second call on the same
     * activity adds every view again and overwrites the map entries.
     */
    public static void buildForm(AddClient sel) {
        // formValues is replaced here, before addCinField writes to it at the end.
        sel.formValues = new HashMap<>();

        // Each view tag is the field key followed by the loop index, so two fields sharing a key
        // still get distinct tags: key mobile_no at index 3 gives mobile_no3, and range parts add
        // _min or _max, as in age5_max.
        for (int i = 0; i < sel.formFields.size(); i++) {
            FormField field = sel.formFields.get(i);
            // Telephone: one horizontal row holding the country picker, a hidden "+code" text and
            // the number input. The picker goes into countryCodePicker, so only the last Telephone
            // field's picker is kept there.
            if (field.type.equalsIgnoreCase("Telephone")) {

                LinearLayout row = new LinearLayout(sel);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setOrientation(LinearLayout.HORIZONTAL);

                TextView tvPlus = new TextView(sel);
                LinearLayout.LayoutParams params55 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                tvPlus.setLayoutParams(params55);
                tvPlus.setTextColor(Color.BLACK);
                tvPlus.setPadding(0,10,0,0);
                tvPlus.setTextSize(18);
                // The "+code" text starts hidden; the change listener is given it along with the
                // activity.
                tvPlus.setVisibility(View.GONE);
                View countryCodeLayout = sel.getLayoutInflater().inflate(R.layout.activity_country_code, null, false);
                sel.countryCodePicker = countryCodeLayout.findViewById(R.id.ccp);
                sel.countryCodePicker.setPadding(0,6,0,0);

                LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // dimenToPixels converts the top margin of 4 into pixels for this screen.
                params11.topMargin = ViewUtils.Companion.getInstance().dimenToPixels(sel, 4);
                sel.countryCodePicker.setLayoutParams(params11);

                // Set listener to detect country change
                sel.countryCodePicker.setOnCountryChangeListener(new CountryCodeChangeListener(sel, tvPlus));
                sel.countryCodePicker.setFlagSize(40);


                // The default country comes from the country_name_shortcode setting;
                // countryNameCode and countryCode are read back from the picker so they hold what
                // the picker actually selected.
                String nameCode = AppSession.getInstance().appSettings.get("country_name_shortcode");
                sel.countryCodePicker.setCountryForNameCode(nameCode);
                sel.countryCodePicker.setContentColor(ThemeColors.getColor("login_register_fg_color"));
                sel.countryNameCode = sel.countryCodePicker.getSelectedCountryNameCode();

                String selectedCountryCode2 = sel.countryCodePicker.getSelectedCountryCode();
                // The hidden text shows the dialing code after a plus sign, so code 44 is shown as
                // +44.
                tvPlus.setText("+" + selectedCountryCode2);
                sel.countryCode = sel.countryCodePicker.getSelectedCountryCode();
                MaterialEditText inputPhone = new MaterialEditText(sel);
                // Width 0 with weight 8 lets the phone input take the row's remaining width after
                // the picker and the "+code" text.
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 8f);
                params3.setMargins(10, 0, 0, 0);
                inputPhone.setLayoutParams(params3);
                inputPhone.setTag(field.key + i + "");
                inputPhone.setHint(field.label);
                inputPhone.setFloatingLabelText(field.label);
                inputPhone.setFloatingLabel(1);
                inputPhone.setFloatingLabelTextSize(sel.floatingLabelTextSize);
                // Digits only, on a single line.
                inputPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
                inputPhone.setSingleLine();
                inputPhone.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                inputPhone.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
                inputPhone.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                inputPhone.s(ThemeColors.getColor("login_register_fg_color"));
                inputPhone.t(ThemeColors.getColor("login_register_fg_color"));
                inputPhone.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                // Stored under the bare key, while the view tag carries the index as well.
                sel.editTexts.put(field.key, inputPhone);

                row.addView(sel.countryCodePicker);
                row.addView(tvPlus);
                row.addView(inputPhone);
                sel.formContainer.addView(row);

            } else if (field.type.equalsIgnoreCase("Textfield")) {
                // Textfield: a title, red-starred when required is "1", above a single-line input.
                // field.required must be non-null here, since equalsIgnoreCase is called on it.
                TextView tvTitle = new TextView(sel);
                LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params10.setMargins(0, 10, 0, 0);
                tvTitle.setLayoutParams(params10);
                if (field.required.equalsIgnoreCase("1")) {
                    tvTitle.setText(Html.fromHtml(field.label + sel.requiredMarker));
                } else {
                    tvTitle.setText(field.label);
                }
                tvTitle.setTextSize(sel.labelTextSize);
                tvTitle.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                tvTitle.setAlpha(0.8f);
                sel.formContainer.addView(tvTitle);
                // Title kept by key so it can be hidden or shown later.
                sel.labels.put(field.key, tvTitle);

                MaterialEditText inputText = new MaterialEditText(sel);
                LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params11.setMargins(0, 10, 0, 0);
                inputText.setLayoutParams(params11);
                inputText.setTextSize(16);
                inputText.setFloatingLabelText(field.label);
                inputText.setFloatingLabelTextSize(sel.floatingLabelTextSize);
                inputText.u(10, 0, 0);
                inputText.setFloatingLabel(0);
                inputText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                inputText.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
                inputText.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                inputText.s(ThemeColors.getColor("login_register_fg_color"));
                inputText.t(ThemeColors.getColor("login_register_fg_color"));
                inputText.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                inputText.setSingleLine();
                // inputType mapping: number or mobile_number gives digits, email gives plain text,
                // anything else or null gives text with each word capitalised. Example: inputType
                // "EMAIL" still matches email, since the check ignores case.
                if (field.inputType != null && (field.inputType.equalsIgnoreCase("number") || field.inputType.equalsIgnoreCase("mobile_number"))) {
                    inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (field.inputType != null && field.inputType.equalsIgnoreCase("email")) {
                    inputText.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    inputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                }
                inputText.setTag(field.key + i + "");
                // A Textfield with options is a fixed value: its first option becomes the text and
                // the input is made unfocusable and disabled. options must be non-null here.
                if (field.options.size() > 0) {
                    inputText.setText(field.options.get(0));
                    inputText.setFocusable(false); // Make field read-only
                    inputText.setEnabled(false);   // Disable field interaction
                }
                sel.editTexts.put(field.key, inputText);
                sel.formContainer.addView(inputText);

            } else if (field.type.equalsIgnoreCase("Country")) {
                // Country: rendered only when the session has countries; with none, no title or
                // spinner appears and selectedCountryId, countryNames and countryAdapter stay
                // unset.
                if (AppSession.getInstance().customFields != null && AppSession.getInstance().customFields.size() != 0) {

                    TextView tvTitle = new TextView(sel);
                    LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params10.setMargins(0, 10, 0, 0);
                    if (field.required.equalsIgnoreCase("1")) {
                        tvTitle.setText(Html.fromHtml(field.label + sel.requiredMarker));
                    } else {
                        tvTitle.setText(field.label);
                    }
                    tvTitle.setTextSize(sel.labelTextSize);
                    tvTitle.setLayoutParams(params10);
                    tvTitle.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                    tvTitle.setAlpha(0.8f);
                    sel.formContainer.addView(tvTitle);

                    sel.countrySpinner = new CustomSearchableSpinner(sel);
                    sel.countryNames = new ArrayList<>();

                    if (AppSession.getInstance().customFields != null) {
                        for (int j = 0; j < AppSession.getInstance().customFields.size(); j++) {
                            // Adding "" turns a null name into the text null rather than failing.
                            sel.countryNames.add(AppSession.getInstance().customFields.get(j).name + "");
                        }
                    }
                    sel.countryAdapter = new ArrayAdapter<>(sel, android.R.layout.simple_spinner_item, sel.countryNames);
                    sel.countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params3.setMargins(0, 10, 0, 0);
                    sel.countrySpinner.setTitle(sel.getString(R.string.select_country));
                    sel.countrySpinner.setLayoutParams(params3);
                    sel.countrySpinner.setBackground(DrawableFactory.getInstance().spinnerBackground(
                            sel,
                            ThemeColors.getColor("login_register_bg_color"),
                            ThemeColors.getColor("login_register_fg_color"),
                            ThemeColors.getColor("login_register_fg_color")
                    ));
                    sel.countrySpinner.setAdapter(sel.countryAdapter);
                    sel.countrySpinner.setTag(field.key + i + "");

                    // Preselect the session's country and load its states
                    sel.countrySpinner.setSelection(AppSession.getInstance().selectedCountryPosition);
                    // selectedCountryPosition must be a valid index into customFields. The id at
                    // that index is sent straight to loadStates; the selection listener is
                    // attached only after this, once states are already requested.
                    sel.selectedCountryId = AppSession.getInstance().customFields.get(AppSession.getInstance().selectedCountryPosition).id;
                    sel.loadStates(sel.selectedCountryId);

                    // Country selection listener
                    sel.countrySpinner.setOnItemSelectedListener(new ZoneItemSelectedListener(sel));

                    sel.formContainer.addView(sel.countrySpinner);
                }
            } else if (field.type.equalsIgnoreCase("State")) {
                // State: a title with a top margin of 20, then a searchable spinner whose items
                // are the field's own options list; ArrayAdapter wraps that list object itself,
                // and the adapter is kept only in this local.
                TextView tvTitle = new TextView(sel);

                LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params10.setMargins(0, 20, 0, 0);
                tvTitle.setTextSize(sel.labelTextSize);
                if (field.required.equalsIgnoreCase("1")) {
                    tvTitle.setText(Html.fromHtml(field.label + sel.requiredMarker));
                } else {
                    tvTitle.setText(field.label);
                }
                tvTitle.setLayoutParams(params10);
                tvTitle.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                tvTitle.setAlpha(0.8f);
                sel.formContainer.addView(tvTitle);

                sel.stateSpinner = new CustomSearchableSpinner(sel);
                ArrayList<String> stateNames = field.options;
                ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(sel, android.R.layout.simple_spinner_dropdown_item, stateNames);

                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params3.setMargins(0, 10, 0, 0);
                sel.stateSpinner.setTitle(sel.getString(R.string.select_state));
                sel.stateSpinner.setLayoutParams(params3);
                sel.stateSpinner.setBackground(DrawableFactory.getInstance().spinnerBackground(
                        sel,
                        ThemeColors.getColor("login_register_bg_color"),
                        ThemeColors.getColor("login_register_fg_color"),
                        ThemeColors.getColor("login_register_fg_color")
                ));
                sel.stateSpinner.setAdapter(stateAdapter);
                sel.stateSpinner.setTag(field.key + i + "");
                // Changes of state go to StateItemSelectedListener, which holds the activity.
                sel.stateSpinner.setOnItemSelectedListener(new StateItemSelectedListener(sel));

                sel.formContainer.addView(sel.stateSpinner);

            } else if (field.type.equalsIgnoreCase("City")) {

                // City: same layout as State, but the spinner starts over a new empty list; this
                // method puts no city into it, and the adapter is kept only in a local.
                TextView tvTitle = new TextView(sel);
                LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params10.setMargins(0, 20, 0, 0);
                if (field.required.equalsIgnoreCase("1")) {
                    tvTitle.setText(Html.fromHtml(field.label + sel.requiredMarker));
                } else {
                    tvTitle.setText(field.label);
                }
                tvTitle.setTextSize(sel.labelTextSize);
                tvTitle.setLayoutParams(params10);
                tvTitle.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                tvTitle.setAlpha(0.8f);
                sel.formContainer.addView(tvTitle);

                sel.citySpinner = new CustomSearchableSpinner(sel);
                ArrayList<String> cityNames = new ArrayList<>();
                ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(sel, android.R.layout.simple_spinner_dropdown_item, cityNames);

                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // This spinner also gets a bottom margin of 10, unlike the others built here.
                params3.setMargins(0, 10, 0, 10);
                sel.citySpinner.setTitle(sel.getString(R.string.select_city));
                sel.citySpinner.setLayoutParams(params3);
                sel.citySpinner.setBackground(DrawableFactory.getInstance().spinnerBackground(
                        sel,
                        ThemeColors.getColor("login_register_bg_color"),
                        ThemeColors.getColor("login_register_fg_color"),
                        ThemeColors.getColor("login_register_fg_color")
                ));
                sel.citySpinner.setAdapter(cityAdapter);
                sel.citySpinner.setTag(field.key + i + "");

                sel.citySpinner.setOnItemSelectedListener(new CityItemSelectedListener(sel));

                sel.formContainer.addView(sel.citySpinner);

            } else if (field.type.equalsIgnoreCase("Dropdown")) {

                // Dropdown has two renderings chosen by the catalogue_selection_based_on setting:
                // button or buttonflow gives a single-select button grid, anything else a Spinner.
                // The setting must be present, since equalsIgnoreCase is called on it.
                if (AppSession.getInstance().appSettings.get("catalogue_selection_based_on").equalsIgnoreCase("button")
                        || AppSession.getInstance().appSettings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")
                ) {

                    TextView tvLabel = new TextView(sel);
                    LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params10.setMargins(0, 20, 0, 0);
                    tvLabel.setText(field.label);
                    tvLabel.setTextSize(sel.labelTextSize);
                    tvLabel.setLayoutParams(params10);
                    tvLabel.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                    tvLabel.setAlpha(0.8f);
                    sel.formContainer.addView(tvLabel);
                    sel.labels.put(field.key, tvLabel);
                    // Starting choice: defaultValue when non-empty, else the first option, else
                    // the empty string. Example: options [Gold, Silver] with no default give Gold;
                    // a default of Platinum is used as is, even though it is not an option.
                    String selectedValue = "";
                    if (field.options != null && field.options.size() > 0) {
                        selectedValue = field.options.get(0);
                    }
                    if (field.defaultValue != null && !field.defaultValue.isEmpty()) {
                        selectedValue = field.defaultValue;
                    }

                    ButtonSelector buttonSelector = ButtonSelector.create(sel);

                    buttonSelector.height = -200;
                    buttonSelector.layoutType = 36665;
                    buttonSelector.gridMode = 36662;
                    buttonSelector.setItems(field.options);
                    buttonSelector.singleSelectMode = true;
                    buttonSelector.selectedValue = selectedValue;
                    buttonSelector.setColors(ThemeColors.getColor("button_unselected_bg_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("button_unselected_fg_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("button_unselected_border_color"), ThemeColors.getColor("btn_primary_color"));
                    // Selection changes reach DependentFieldValueCallback together with this
                    // field.
                    buttonSelector.itemSelectListener = new DependentFieldValueCallback(sel, field);
                    // Registered before the parent check; only parents already registered can
                    // match, so a parent must come earlier in formFields than its dependents.
                    sel.buttonSelectors.put(field.key, buttonSelector);

                    sel.formContainer.addView(buttonSelector.buildRecyclerView());

                    // Hide the field when its parent's selected value doesn't match
                    if (field.parentKey != null && !field.parentKey.isEmpty() && field.parentValue != null && !field.parentValue.isEmpty() && sel.buttonSelectors.containsKey(field.parentKey)) {
                        // The parent's value is compared ignoring case. On a mismatch the title
                        // and grid are hidden, the field is marked invisible and its required flag
                        // becomes "0". Example: parentValue Yes with the parent showing No hides
                        // this field.
                        String parentValue = sel.buttonSelectors.get(field.parentKey).getSelectedValue();
                        if (!parentValue.equalsIgnoreCase(field.parentValue)) {
                            tvLabel.setVisibility(View.GONE);
                            buttonSelector.recyclerView.setVisibility(View.GONE);
                            field.visible = false;
                            field.required = "0";
                        }
                    }

                } else {
                    // Spinner rendering: a title, then a fixed-height spinner preselected at the
                    // default value's position.
                    TextView textView = new TextView(sel);
                    LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params10.setMargins(0, 20, 0, 0);
                    textView.setText(field.label);
                    textView.setTextSize(sel.labelTextSize);
                    textView.setLayoutParams(params10);
                    textView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                    textView.setAlpha(0.8f);
                    sel.formContainer.addView(textView);
                    sel.labels.put(field.key, textView);
                    int defaultSelectedIndex = 0; // Always default to first item initially

                    if (field.defaultValue != null && !field.defaultValue.isEmpty()) {
                        // indexOf returns -1 when defaultValue is not an option, which leaves the
                        // first item. Example: options [Gold, Silver] with default Silver give
                        // index 1; default Platinum gives 0.
                        int index = field.options.indexOf(field.defaultValue);
                        if (index >= 0) {
                            defaultSelectedIndex = index; // Use the index of the default value if it exists
                        }
                    }


                    // Ensure the default index is within valid bounds
                    if (defaultSelectedIndex < 0) {
                        defaultSelectedIndex = 0; // Fallback to first item if defaultValue is not in the list
                    }
                    Spinner spinner = new Spinner(sel);
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(sel, android.R.layout.simple_spinner_dropdown_item, field.options);
                    int heightInDp = 40;
                    // dimenToPixels converts the height of 40 into pixels for the layout params.
                    int heightInPx = ViewUtils.Companion.getInstance().dimenToPixels(sel, heightInDp);
                    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightInPx);
                    params3.setMargins(0, 10, 0, 0);
                    spinner.setLayoutParams(params3);
                    spinner.setAdapter(adapter);
                    // Preselection happens before the listener is attached a few lines below.
                    spinner.setSelection(defaultSelectedIndex);
                    spinner.setBackground(DrawableFactory.getInstance().spinnerBackground(
                            sel,
                            ThemeColors.getColor("login_register_bg_color"),
                            ThemeColors.getColor("login_register_fg_color"),
                            ThemeColors.getColor("login_register_fg_color")
                    ));
                    spinner.setTag(field.key + i + "");
                    spinner.setOnItemSelectedListener(new DependentFieldSelectedListener(sel, field));

                    // Hide the field when its parent's selected value doesn't match
                    if (field.parentKey != null && !field.parentKey.isEmpty() && field.parentValue != null && !field.parentValue.isEmpty() && sel.spinners.containsKey(field.parentKey)) {
                        // Here the parent value is compared case-sensitively with equals, unlike
                        // the button rendering, and the parent spinner needs a selected item,
                        // since toString is called on it. On a mismatch the field is hidden,
                        // marked invisible and given required "0".
                        String parentValue = sel.spinners.get(field.parentKey).getSelectedItem().toString();
                        if (!parentValue.equals(field.parentValue)) {
                            textView.setVisibility(View.GONE);
                            spinner.setVisibility(View.GONE);
                            field.visible = false;
                            field.required = "0";
                        }
                    }
                    // Put into spinners after the parent check, so a field cannot match itself as
                    // its parent while later fields can find it.
                    sel.spinners.put(field.key, spinner);
                    sel.formContainer.addView(spinner);
                }
            } else if (field.type.equalsIgnoreCase("TextArea")) { //Textarea

                // TextArea: a bordered box with no underline and a minimum height of
                // dimenToPixels(90), using the label as hint and floating label. No title view and
                // no required marker are added, and it goes into textAreas, not editTexts.
                MaterialEditText inputText = new MaterialEditText(sel);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                inputText.setLayoutParams(params);
                int minHeight = ViewUtils.Companion.getInstance().dimenToPixels(sel, 90);
                inputText.setMinHeight(minHeight);
                inputText.setHint(field.label);
                inputText.setTag(field.key + i + "");
                inputText.setFloatingLabel(1);
                inputText.setFloatingLabelText(field.label);
                inputText.t(ThemeColors.getColor("login_register_fg_color"));
                inputText.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                inputText.setHideUnderline(true);
                // Rounded background with border and fill colours from the theme; the sizes 2 and
                // 1 are converted by dimenToPixels.
                inputText.setBackground(DrawableFactory.getInstance().createRoundedDrawable(sel, ThemeColors.getColor("matrix_fsv_textfield_border_color"), ThemeColors.getColor("matrix_fsv_textfield_bg_color"), ViewUtils.Companion.getInstance().dimenToPixels(sel, 2), ViewUtils.Companion.getInstance().dimenToPixels(sel, 1)));
                inputText.setSingleLine();

                sel.textAreas.put(field.key, inputText);
                sel.formContainer.addView(inputText);
            }else if (field.type.equalsIgnoreCase("Label")) { //label

                // Label: shows the first option as plain text; options must hold at least one
                // entry, or get(0) throws.
                TextView text = new TextView(sel);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                text.setLayoutParams(params);
                text.setText(field.options.get(0));
                text.setTextSize(14);
                text.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                sel.formContainer.addView(text);
            }else if (field.type.equalsIgnoreCase("MultiselectDropdown")) { //MultiselectDropdown

                // MultiselectDropdown: a title and a button grid in count mode; no default is
                // applied and no required marker is shown.
                TextView textView = new TextView(sel);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 20, 0, 0);
                textView.setText(field.label);
                textView.setLayoutParams(params);
                textView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                textView.setAlpha(0.8f);
                sel.formContainer.addView(textView);

                // The grid receives this new list as its selected values, so it starts with
                // nothing selected.
                ArrayList<String> selectedItems = new ArrayList<>();

                ButtonSelector buttonSelector2 = ButtonSelector.create(sel);

                buttonSelector2.height = 48;
                buttonSelector2.layoutType = 36665;
                buttonSelector2.gridMode = 36662;
                buttonSelector2.setItems(field.options);
                buttonSelector2.selectedValues = selectedItems;
                buttonSelector2.setColors(-1, ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_color"));
                buttonSelector2.countMode = true;

                sel.buttonSelectors.put(field.key, buttonSelector2);
                sel.formContainer.addView(buttonSelector2.buildRecyclerView());
            }else if (field.type.equalsIgnoreCase("RangeTextfield")) {

                // RangeTextfield: a title, then a row of min input, dash and max input, each
                // accepting decimal numbers.
                TextView textView = new TextView(sel);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 20, 0, 0);
                textView.setText(field.label);
                textView.setLayoutParams(params);
                textView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                textView.setAlpha(0.8f);
                sel.formContainer.addView(textView);


                // Create LinearLayout to hold Min and Max fields side by side
                LinearLayout mobileRangeLayout = new LinearLayout(sel);
                mobileRangeLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams mobileRangeParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                mobileRangeParams.setMargins(0, 10, 0, 15);
                mobileRangeParams.gravity = Gravity.CENTER_VERTICAL;
                mobileRangeLayout.setGravity(Gravity.CENTER_VERTICAL);
                mobileRangeLayout.setLayoutParams(mobileRangeParams);

                // Create Min EditText
                MaterialEditText minMobileInput = new MaterialEditText(sel);
                // Width 0 with weight 1 on each side splits the row evenly between min and max
                // around the dash.
                minMobileInput.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                minMobileInput.setTextSize(16);

                minMobileInput.setHint(sel.getString(R.string.min));
                minMobileInput.setFloatingLabelText(sel.getString(R.string.min));
                minMobileInput.u(10, 0, 0);
                minMobileInput.setFloatingLabel(1);
                minMobileInput.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                minMobileInput.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
                minMobileInput.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                minMobileInput.s(ThemeColors.getColor("login_register_fg_color"));
                minMobileInput.t(ThemeColors.getColor("login_register_fg_color"));
                minMobileInput.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                minMobileInput.setFloatingLabelTextSize(42);
                minMobileInput.setFloatingLabelFraction(0);
                minMobileInput.setSingleLine();
                minMobileInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                minMobileInput.setTag(field.key+ i +"_min");

                mobileRangeLayout.addView(minMobileInput);

                // Create dash TextView
                TextView dash = new TextView(sel);
                LinearLayout.LayoutParams dashParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dashParams.setMargins(ViewUtils.Companion.getInstance().dimenToPixels(sel, 8), 0, ViewUtils.Companion.getInstance().dimenToPixels(sel, 8), 0);
                dash.setText("-");
                dash.setLayoutParams(dashParams);
                dash.setTextColor(sel.getResources().getColor(R.color.darkgray));
                mobileRangeLayout.addView(dash);

                // Create Max EditText
                MaterialEditText maxMobileInput = new MaterialEditText(sel);
                maxMobileInput.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                maxMobileInput.setTextSize(16);

                maxMobileInput.setHint(sel.getString(R.string.max));
                maxMobileInput.setFloatingLabelText(sel.getString(R.string.max));
                maxMobileInput.u(10, 0, 0);
                maxMobileInput.setFloatingLabel(1);
                maxMobileInput.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                maxMobileInput.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
                maxMobileInput.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                maxMobileInput.s(ThemeColors.getColor("login_register_fg_color"));
                maxMobileInput.t(ThemeColors.getColor("login_register_fg_color"));
                maxMobileInput.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                maxMobileInput.setFloatingLabelTextSize(42);
                maxMobileInput.setFloatingLabelFraction(0);
                maxMobileInput.setSingleLine();
                maxMobileInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                maxMobileInput.setTag(field.key+ i +"_max");
                mobileRangeLayout.addView(maxMobileInput);

                sel.formContainer.addView(mobileRangeLayout);

                // The pair is stored by field key; its two inputs are also told apart by the _min
                // and _max tags.
                EditTextPair pair1 = new EditTextPair(minMobileInput, maxMobileInput);
                sel.rangeTextFields.put(field.key, pair1);
            }else if (field.type.equalsIgnoreCase("RangeDropdown")){ // RangeDropDown
                // RangeDropdown: a title, then two spinners side by side, each listing a Min or
                // Max title entry ahead of the field's options.
                TextView textView = new TextView(sel);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 20, 0, 0);
                textView.setText(field.label);
                textView.setLayoutParams(params);
                textView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                textView.setAlpha(0.8f);
                sel.formContainer.addView(textView);

                LinearLayout ageRangeLayout = new LinearLayout(sel);
                ageRangeLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams ageRangeParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                ageRangeParams.setMargins(0, 10, 0, 15);
                ageRangeParams.gravity = Gravity.CENTER_VERTICAL;
                ageRangeLayout.setGravity(Gravity.CENTER_VERTICAL);
                ageRangeLayout.setLayoutParams(ageRangeParams);

// Create Min Spinner
                Spinner minAgeSpinner = new Spinner(sel);
                ArrayList<String> allItemsMin = new ArrayList<>();
                allItemsMin.add(sel.getString(R.string.min));  // Title entry
                // Prepending the title shifts every option by one: options [18, 25] give [Min, 18,
                // 25], so option k sits at position k+1 and position 0 is the title.
                allItemsMin.addAll(field.options);

                ArrayAdapter<String> minAgeAdapter = new ArrayAdapter<>(sel, android.R.layout.simple_spinner_dropdown_item, allItemsMin);
                LinearLayout.LayoutParams minAgeSpinnerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        ViewUtils.Companion.getInstance().dimenToPixels(sel, 40),
                        1.0f
                );
                minAgeSpinnerParams.setMargins(0, 10, 0, 4);
                minAgeSpinner.setLayoutParams(minAgeSpinnerParams);
                minAgeSpinner.setAdapter(minAgeAdapter);
                minAgeSpinner.setBackground(DrawableFactory.getInstance().spinnerBackground(
                        sel,
                        ThemeColors.getColor("login_register_bg_color"),
                        ThemeColors.getColor("login_register_fg_color"),
                        ThemeColors.getColor("login_register_fg_color")
                ));
                minAgeSpinner.setTag(field.key+ i +"_min");
                ageRangeLayout.addView(minAgeSpinner);

// Create spacer TextView
                TextView dash1 = new TextView(sel);
                LinearLayout.LayoutParams dashParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dashParams1.setMargins(ViewUtils.Companion.getInstance().dimenToPixels(sel, 4), 0, ViewUtils.Companion.getInstance().dimenToPixels(sel, 4), 0);
                // A blank text with margins on both sides forms the gap between the two spinners.
                dash1.setText(" ");
                dash1.setLayoutParams(dashParams1);
                dash1.setTextColor(sel.getResources().getColor(R.color.darkgray));
                ageRangeLayout.addView(dash1);

// Create Max Spinner
                Spinner maxAgeSpinner = new Spinner(sel);
                ArrayList<String> allItemsMax = new ArrayList<>();
                allItemsMax.add(sel.getString(R.string.max));  // Title entry
                allItemsMax.addAll(field.options);
                ArrayAdapter<String> maxAgeAdapter = new ArrayAdapter<>(sel, android.R.layout.simple_spinner_dropdown_item, allItemsMax);
                LinearLayout.LayoutParams maxAgeSpinnerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        ViewUtils.Companion.getInstance().dimenToPixels(sel, 40),
                        1.0f
                );
                maxAgeSpinnerParams.setMargins(0, 10, 0, 4);
                maxAgeSpinner.setLayoutParams(maxAgeSpinnerParams);
                maxAgeSpinner.setAdapter(maxAgeAdapter);
                maxAgeSpinner.setBackground(DrawableFactory.getInstance().spinnerBackground(
                        sel,
                        ThemeColors.getColor("login_register_bg_color"),
                        ThemeColors.getColor("login_register_fg_color"),
                        ThemeColors.getColor("login_register_fg_color")
                ));
                maxAgeSpinner.setTag(field.key+ i +"_max");
                ageRangeLayout.addView(maxAgeSpinner);

                sel.formContainer.addView(ageRangeLayout);

                // Stored by field key; the _min and _max tags tell the two spinners apart in the
                // view tree.
                SpinnerPair spinnerPair1 = new SpinnerPair(minAgeSpinner, maxAgeSpinner);
                sel.rangeSpinners.put(field.key, spinnerPair1);

            }
        }
        // The CIN input goes after every form field and relies on formValues, which was set at the
        // start of this method.
        sel.addCinField();

        // Submit button from the layout: the background shape is set, then its GradientDrawable
        // fill is tinted with the primary colour. The cast needs that drawable resource to be a
        // shape, or ClassCastException is thrown.
        Button btn = sel.findViewById(R.id.btnSubmit);
        btn.setText(R.string.submit);
        btn.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        btn.setBackgroundResource(R.drawable.bg_blue_rect_black_stroke);
        GradientDrawable background = (GradientDrawable) btn.getBackground( );
        background.setColor(ThemeColors.getColor("btn_primary_color"));
        btn.setBackgroundResource(R.drawable.bg_blue_rect_black_stroke);
        // Submitting is handled by SubmitClickListener, which receives the activity.
        btn.setOnClickListener(new SubmitClickListener(sel));
    }

    /**
     * Shows, updates or hides the CIN input depending on whether the selected country has a
     * cinLabel. It can run again after a country change: an existing "cinLable" view is reused
     * rather than added twice. With no session countries it does nothing; otherwise
     * selectedCountryIndex must be a valid index into the session's countries.
     */
    public final void addCinField() {
        // With no session countries there is nothing to show, and selectedCountryIndex would not
        // index anything.
        if (AppSession.getInstance().customFields == null || AppSession.getInstance().customFields.size() == 0) {
            return;
        }
        // The country's label doubles as the CIN title; a null or empty label hides any existing
        // CIN views instead.
        String country_name = AppSession.getInstance().customFields.get(selectedCountryIndex).label;
        if (country_name != null && !AppSession.getInstance().customFields.get(selectedCountryIndex).label.isEmpty()) {
            String labelCpKey1 = AppSession.getInstance().customFields.get(selectedCountryIndex).label;
            // A maxLength setting becomes a LengthFilter, and 0 or empty means no limit. Both
            // limits are parsed with Integer.parseInt, so non-numeric text throws
            // NumberFormatException. Example: maxLength "21" limits the input to 21 characters.
            int maxLength2 = 0;
            int minLength2 = 0;
            if (AppSession.getInstance().customFields.get(selectedCountryIndex).minLength != null && !AppSession.getInstance().customFields.get(selectedCountryIndex).minLength.isEmpty()) {
                minLength2 = Integer.parseInt(AppSession.getInstance().customFields.get(selectedCountryIndex).minLength);
            }
            if (AppSession.getInstance().customFields.get(selectedCountryIndex).maxLength != null && !AppSession.getInstance().customFields.get(selectedCountryIndex).maxLength.isEmpty()) {
                maxLength2 = Integer.parseInt(AppSession.getInstance().customFields.get(selectedCountryIndex).maxLength);
            }

            // Required is shown for "1" or "yes" in any letter case; it only affects a newly
            // created title.
            String req = "";
            if (AppSession.getInstance().customFields.get(selectedCountryIndex).required != null && !AppSession.getInstance().customFields.get(selectedCountryIndex).required.isEmpty()) {
                req = AppSession.getInstance().customFields.get(selectedCountryIndex).required;
            }

            // Reuse path: only visibility and the length filter are refreshed; the title keeps the
            // text and required marker it was created with.
            if (editTexts != null && editTexts.containsKey("cinLable")) {
                // If the field already exists, just update it
                MaterialEditText cinView = editTexts.get("cinLable");
                cinView.setTag("cinLable");

                cinView.setVisibility(View.VISIBLE);
                // An empty filter array removes any earlier length limit when the new country has
                // none.
                cinView.setFilters(maxLength2 > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength2)} : new InputFilter[0]);

                if (labels != null && labels.containsKey("cinLable")) {
                    TextView cinLabel = labels.get("cinLable");
                    cinLabel.setVisibility(View.VISIBLE);
                }
            } else {
                // Create path: the title and input are appended to the end of formContainer, after
                // whatever is already there.
                TextView tvTitle = new TextView(this);
                LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params10.setMargins(0, 10, 0, 0);
                tvTitle.setLayoutParams(params10);
                if (req.equalsIgnoreCase("1") || req.equalsIgnoreCase("yes")) {
                    tvTitle.setText(Html.fromHtml(labelCpKey1 + requiredMarker));
                } else {
                    tvTitle.setText(labelCpKey1);
                }
                tvTitle.setTextSize(labelTextSize);
                tvTitle.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                tvTitle.setAlpha(0.8f);
                formContainer.addView(tvTitle);
                labels.put("cinLable", tvTitle);

                MaterialEditText cinInputText = new MaterialEditText(this);
                cinInputText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                cinInputText.setTextSize(inputTextSize);

                cinInputText.u(10, 0, 15);
                cinInputText.setTag("cinLable");
                cinInputText.setFloatingLabel(1);
                cinInputText.setFloatingLabelTextSize(floatingLabelTextSize);
                cinInputText.u(10, 0, 0);
                cinInputText.setFloatingLabel(0);
                cinInputText.setInputType(InputType.TYPE_CLASS_TEXT);
                cinInputText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                cinInputText.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
                cinInputText.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                cinInputText.s(ThemeColors.getColor("login_register_fg_color"));
                cinInputText.t(ThemeColors.getColor("login_register_fg_color"));
                cinInputText.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                cinInputText.setSingleLine();
                cinInputText.setFilters(maxLength2 > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength2)} : new InputFilter[0]);

                // The tag is recorded under the fixed key Textfield, replacing any earlier value
                // under that key.
                formValues.put("Textfield", cinInputText.getTag()); // Store tag

                // Registered under cinLable, so later calls take the reuse path.
                editTexts.put("cinLable", cinInputText);
                formContainer.addView(cinInputText);
            }

        } else {
            // No CIN label for this country: the existing CIN input and title are hidden, not
            // removed, so they keep any typed text and the reuse path can show them again.
            if (editTexts != null && editTexts.containsKey("cinLable")) {
                MaterialEditText cinEditText = editTexts.get("cinLable");
                TextView cinLabelView = labels.get("cinLable");

                if (cinEditText != null) cinEditText.setVisibility(View.GONE);
                if (cinLabelView != null) cinLabelView.setVisibility(View.GONE);
            }
            if (labels != null && labels.containsKey("cinLable")) {
                TextView cinLabel = labels.get("cinLable");
                cinLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks the server to check the retailer and send an OTP. gst_number, mobile_no and
     * company_name are looked up in keys and sent from the matching values entry, or as empty
     * strings when a key is absent; country_code comes from countryCode. minAge is not sent; it is
     * passed on to OtpRequestCallback with the mobile number.
     */
    public static void generateOtp(AddClient sel, int minAge) {
        // indexOf finds the first occurrence, so with a duplicate key the first value is used.
        String gstNumber = sel.keys.contains("gst_number") ? sel.values.get(sel.keys.indexOf("gst_number")) : "";
        String mobileNo = sel.keys.contains("mobile_no") ? sel.values.get(sel.keys.indexOf("mobile_no")) : "";
        String companyName = sel.keys.contains("company_name") ? sel.values.get(sel.keys.indexOf("company_name")) : "";

        StringBuilder url;

// KAM mode uses the KAM path folder
        if (sel.mode.equals("Add Retailer JewelKam")) {
            url = new StringBuilder();
            url.append(sel.apiConfig.baseUrl)
                    .append(ApiEndpoints.appendApiPath(sel.apiConfig,url, "online_api/v3/").appSettings.get("append_kam_path_folder"))
                    .append("/add_retailer_check_sendOTP");
        } else {
            url = new StringBuilder();
            url.append(sel.apiConfig.baseUrl);
            url = new StringBuilder(UrlBuilder.build(sel.apiConfig, url, "online_api/v3/Finalize/add_retailer_check_sendOTP"));
        }

        HashMap<String, String> txtReq = new HashMap<>();
        txtReq.put("gst_number", gstNumber);
        txtReq.put("company_name", companyName);
        txtReq.put("mobile_no", mobileNo);
        txtReq.put("country_code", sel.countryCode);

        // The client type here comes from the session's userData, not from the ConfigStore used by
        // addRetailer; a null or empty value counts as 1.
        String clientType = AppSession.getInstance().userData.get("client_type");
        if (clientType == null) clientType = "";
        if (clientType.length() == 0) clientType = "1";

        // distributor_id is sent only for a type 4 user in KAM mode. Example: a type 4 user in Add
        // Client mode sends none.
        if (clientType.equalsIgnoreCase("4") && sel.mode.equalsIgnoreCase("Add Retailer JewelKam")) {
            txtReq.put("distributor_id", sel.distributorId); // distributor_id
        }

        // The response goes to OtpRequestCallback along with the mobile number and minAge.
        ApiClient.postTimed(sel, url.toString(), txtReq, true, "Add retailer", "generate otp", new OtpRequestCallback(sel, mobileNo, minAge));
    }


    /**
     * Shows the OTP dialog: a message with the mobile number, a timer text, a pin view and a
     * verify button. code, retailerId and selectedCompanyName are not displayed; they are handed
     * to the verify click listener. minAge becomes the second argument of OtpResendTimer.
     */
    public static void showOtpDialog(AddClient sel, String mobileNumber, String code, String retailerId, String selectedCompanyName, int minAge) {

        LayoutInflater inflater = LayoutInflater.from(sel);
        View dialogView = inflater.inflate(R.layout.dialog_otp_verification, null);
        JfPinView jfPinView = dialogView.findViewById(R.id.jfPinCustom);
        Button btnVerify = dialogView.findViewById(R.id.btnVerify);
        TextView tvOtpMessage = dialogView.findViewById(R.id.tvOtpMessage);
        tvOtpMessage.setText(sel.getString(R.string.otp_send_to_mobile_msg)+" \n "+mobileNumber);

        // Set up the timer
        TextView tvTimer = dialogView.findViewById(R.id.tvTimer);
        TextView tvResend = dialogView.findViewById(R.id.tvResend);

        // The separate resend text stays hidden; resending is wired to the timer text further
        // down.
        tvResend.setVisibility(View.GONE);

        tvTimer.setTextColor(ThemeColors.getColor("btn_primary_color"));
        tvResend.setTextColor(ThemeColors.getColor("btn_primary_color"));


        // Create dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(sel);
        builder.setTitle("Verify Mobile Number");
        builder.setView(dialogView);
        // Cancelable, so the back key can dismiss it.
        builder.setCancelable(true);

        // The timer text starts dimmed and disabled; the timer object receives it.
        tvTimer.setAlpha(0.6f);
        tvTimer.setEnabled(false);

        // Verify starts dimmed and disabled; PinLengthListener is handed the button.
        btnVerify.setAlpha(0.6f);
        btnVerify.setEnabled(false);
        OtpResendTimer otpResendTimer = new OtpResendTimer(0, minAge, tvTimer);
        otpResendTimer.start();

        jfPinView.setJfPinViewEventListener(new PinLengthListener(btnVerify));

        // show returns the dialog, and it is created before the click listeners so that they can
        // be given it.
        AlertDialog dialog = builder.show();

        // Verification gets the pin view, code, retailer id, company name and dialog.
        btnVerify.setOnClickListener(new PinConfirmClickListener(sel, jfPinView, code, retailerId, selectedCompanyName, dialog));
        // Tapping the timer text goes to ResendOtpClickListener with the activity and the dialog.
        tvTimer.setOnClickListener(new ResendOtpClickListener(sel, dialog));

    }

    /**
     * The OTP matched: the retailer the server found (retailerId) is associated, or a new one is
     * added when it found none.
     */
    public static void onOtpVerified(AddClient sel, String retailerId, String companyName) {
        // Example: an empty retailerId gives mode new_retailer with an empty retailer_id; a
        // non-empty one gives associate_retailer with that id sent as retailer_id.
        addRetailer(sel, retailerId, retailerId.isEmpty() ? "new_retailer" : "associate_retailer");
    }

    /**
     * Requests the states of countryId from get_loc_data, sending table states, the brand token as
     * company_code and the id; the reply goes to ZoneSpinnerCallback, which holds the activity.
     */
    public final void loadStates(String countryId) {
        StringBuilder url = new StringBuilder();
        url.append(apiConfig.baseUrl);
        String locUrl = UrlBuilder.build(apiConfig, url, "online_api/v3/UserRegistration/get_loc_data");

        HashMap<String, String> txtReq = new HashMap<>();
        txtReq.put("table", "states");

        txtReq.put("company_code", ThemeConfig.getBrandToken());
        txtReq.put("id", countryId);

        // The fourth argument is false here, while the form, OTP and save requests pass true.
        ApiClient.postTimed(AddClient.this, locUrl, txtReq, false, "addClient", "getState", new ZoneSpinnerCallback(this));
    }

    /**
     * Same request as loadStates but with table cities and the state id; the reply goes to
     * StateSpinnerCallback.
     */
    public final void loadCities(String stateId) {
        StringBuilder url = new StringBuilder();
        url.append(apiConfig.baseUrl);
        String locUrl = UrlBuilder.build(apiConfig, url, "online_api/v3/UserRegistration/get_loc_data");

        HashMap<String, String> txtReq = new HashMap<>();
        txtReq.put("table", "cities");

        txtReq.put("company_code", ThemeConfig.getBrandToken());
        txtReq.put("id", stateId);

        ApiClient.postTimed(AddClient.this, locUrl, txtReq, false, "addClient", "city", new StateSpinnerCallback(this));
    }

}
