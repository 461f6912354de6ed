/*
 * Builds an Android screen for editing one store-locator entry: it inflates a fixed layout, asks
 * the server for the edit form's field definitions, and turns each definition into input views
 * appended to a vertical container. onCreate checks that the required layout views exist, sets up
 * a one-slot logo grid and, when session settings hold a store id, posts the form request with a
 * FormLoadCallback bound to this activity. updateStoreList puts the logo into the grid and then
 * calls buildFormFields, which reads formFields and records each created view in per-type maps
 * keyed by field key. submitLocatorUpdate pairs the non-Label field keys with fieldValues, adds
 * session and store identifiers, posts the update and closes the screen when the server
 * acknowledges it.
 */
package com.evravan.jewelflowpro.feature_store;

import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import app.ui.dialogs.ToolbarHelper;

import ui.binding.ItemAdapter;

import header.HeaderBinding;

import form.CityItemSelectedListener;
import form.CountryChangeListener;
import form.CountryItemSelectedListener;
import form.DatePickerClickListener;
import form.FormLoadCallback;
import app.store.form.ImagePickerListener;
import form.OptionsAdapter;
import form.StateItemSelectedListener;
import app.store.form.StoreSubmitListener;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.EditTextPair;
import com.evravan.jewelflowpro.common.models.SpinnerSelection;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.AppSession;
import app.util3.DrawableFactory;
import app.util3.AppLogger;
import app.util3.SessionManager;
import app.util3.ViewUtils;

import api.ApiConfig;
import app.base.BaseActivity;
import app.diamond.ui.SpacingItemDecoration;
import app.picker.JewelImageAdapter;
import app.config2.ThemeConfig;
import theme.ThemeColors;
import app.presenter.ButtonSelector;
import urls.UrlBuilder;
import network.ApiClient;

/**
 * Holds both the form schema (formFields) and every view generated from it. Listener and callback
 * objects are built with this activity as an argument, and the fields are public, so any state
 * here may also be read or changed from those classes.
 */
public class StoreEdit extends BaseActivity {
    /**
     * Passed unchanged to setFloatingLabelTextSize on every MaterialEditText that buildFormFields
     * creates.
     */
    public final int floatingLabelTextSize = 37;
    /**
     * Used as a top margin or top padding for headings and first inputs, always converted through
     * ViewUtils.dimenToPixels rather than used as raw pixels.
     */
    public final int verticalSpacing = 6;
    /**
     * HTML fragment appended to a heading before Html.fromHtml, so the heading ends with a red
     * asterisk that marks the field as required.
     */
    public final String requiredMarker = "<font color='#EE0000'>  *</font>";

    /**
     * Dial code with a leading plus. Each Telephone field that is built overwrites it, first from
     * the picker's starting country and then from a saved number's prefix if there is one.
     */
    public String phoneCountryCode = "+91";
    /**
     * Empty until a Telephone field is built, then set from the picker's
     * getSelectedCountryNameCode.
     */
    public String phoneCountryNameCode = "";

    // ─── Form data ────────────────────────────────────────────────────────────
    public final ArrayList<FormField> formFields = new ArrayList<>();
    /**
     * Heading views keyed by field key, filled only for Textfield, Telephone, quantity_with_unit,
     * TextArea and date_picker fields. Range, Country, State and City headings get no entry. A
     * repeated key keeps only the last heading.
     */
    public final HashMap<String, TextView> titleViews = new HashMap<>();
    /**
     * Consulted by the Textfield branch: when a field's dependsOn key is present here, that
     * selector's current value decides whether the field is shown.
     */
    public final HashMap<String, ButtonSelector> dependencyFieldMap = new HashMap<>();

    /**
     * TextArea inputs keyed by field key; a later field with the same key replaces the earlier
     * entry.
     */
    public final HashMap<String, MaterialEditText> textAreaFields = new HashMap<>();
    /**
     * Holds inputs from both Textfield and Telephone fields, keyed by field key, so a lookup here
     * can return either kind of input.
     */
    public final HashMap<String, MaterialEditText> textFields = new HashMap<>();
    /**
     * quantity_with_unit fields, each stored as its number input, its unit spinner and the unit
     * list.
     */
    public final HashMap<String, SpinnerSelection> quantityFields = new HashMap<>();
    /**
     * RangeTextfield fields stored as their from/to input pair, keyed by field key.
     */
    public final HashMap<String, EditTextPair> rangeFields = new HashMap<>();
    /**
     * Clickable value views of date_picker fields; DatePickerClickListener writes the chosen date
     * into the view it was given.
     */
    public final HashMap<String, TextView> datePickerFields = new HashMap<>();
    public final HashMap<String, Spinner> spinnerFields = new HashMap<>();
    /**
     * Read-only text views created for Label fields, keyed by field key.
     */
    public final HashMap<String, TextView> labelViews = new HashMap<>();

    // ─── Store data ───────────────────────────────────────────────────────────
    public String storeId = "0";
    /**
     * Logo items shown in the grid. updateStoreList clears this list and adds exactly one item.
     */
    public final ArrayList<ImageItem> storeItems = new ArrayList<>();
    /**
     * Capacity passed to JewelImageAdapter, and the base from which remainingSlots is computed.
     */
    public final int maxSlots = 1;
    /**
     * maxSlots minus the number of logo items. After updateStoreList it is 1 - 1 = 0.
     */
    public int remainingSlots = 1;

    /**
     * Country id picked while building the Country field: taken from the session's matching
     * country first, then replaced by the field's first value when the field has values.
     */
    public String selectedCountryCode = "";

    /**
     * Created by the State branch of buildFormFields. If the form has more than one State field,
     * this reference points at the last one built.
     */
    public CustomSearchableSpinner stateSpinner;
    public String stateCode = "";

    /**
     * Created by the City branch of buildFormFields. As with stateSpinner, only the last City
     * field built stays referenced.
     */
    public CustomSearchableSpinner citySpinner;
    public String cityCode = "";

    /**
     * Names copied from AppSession customFields in the same order, so a spinner position is also
     * an index into customFields.
     */
    public ArrayList<String> countryNames;
    /**
     * Adapter over countryNames, rebuilt each time a Country field is built.
     */
    public ArrayAdapter<String> countryAdapter;
    /**
     * Country chooser built only when session customFields is non-empty; otherwise it stays null.
     */
    public CustomSearchableSpinner countrySpinner;
    /**
     * Adapter for the logo grid. It is created in onCreate with capacity maxSlots and refreshed by
     * updateStoreList, which dereferences it, so that method needs onCreate to have run first.
     */
    public JewelImageAdapter storeAdapter = null;

    /**
     * Wraps the root and child views found in onCreate; buildFormFields appends every generated
     * view to its formContainer.
     */
    public ItemAdapter viewBinding;
    /**
     * Replaced with a new map at the start of each buildFormFields call. Keys are the type name
     * plus list index, such as "Textfield3". Values are mixed: a view, a view's tag string or a
     * SpinnerSelection, depending on the type, so readers must check the value's type before using
     * it.
     */
    public HashMap<String, Object> fieldViews;

    /**
     * Source of baseUrl for both endpoints posted from this class. It must exist before any URL is
     * built.
     */
    public ApiConfig apiConfig;
    /**
     * fieldKeys is rebuilt by submitLocatorUpdate. fieldValues must already hold one value per
     * non-Label field, in formFields order.
     */
    public ArrayList<String> fieldKeys, fieldValues;
    /**
     * Index of the preselected entry in a field's values list, and the fallback spinner position
     * for units.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Checks that the inflated layout contains each needed view, one id after another, before
     * building anything. Only then does it wire the toolbar, logo grid and submit button and post
     * the form-parameter request. If any lookup fails, it throws instead of showing a partial
     * screen.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent so the root can be passed to setContentView as it is.
        View root = getLayoutInflater().inflate(R.layout.activity_store_edit, null, false);
        // missingId always holds the id being looked up at that moment, so when a lookup returns
        // null the exception at the end names that view. For example, if store_logo_list is
        // absent, missingId was set to R.id.store_logo_list just before, and the message ends with
        // that resource name.
        int missingId = R.id.include_header;
        View header = com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.include_header);
        if (header != null) {
            // The header only needs binding here; the binding result is not kept.
            HeaderBinding.bind(header);
            missingId = R.id.btn_primary_action;
            Button submitButton = (Button) com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.btn_primary_action);
            if (submitButton != null) {
                missingId = R.id.ll_bottom_toolbar;
                // The bottom toolbar is only checked for presence; the found view is not stored.
                if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.ll_bottom_toolbar) != null) {
                    missingId = R.id.store_form_container;
                    LinearLayout formContainer = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.store_form_container);
                    if (formContainer != null) {
                        missingId = R.id.store_logo_list;
                        RecyclerView logoList = (RecyclerView) com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.store_logo_list);
                        if (logoList != null) {
                            missingId = R.id.sample_text;
                            TextView firstText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.sample_text);
                            if (firstText != null) {
                                missingId = R.id.store_logo_label;
                                TextView secondText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.store_logo_label);
                                if (secondText != null) {
                                    // The cast requires the layout's top-level element to be a
                                    // LinearLayout.
                                    LinearLayout rootLayout = (LinearLayout) root;
                                    viewBinding = new ItemAdapter(rootLayout, submitButton, formContainer, logoList,
                                            firstText, secondText);
                                    setContentView(rootLayout);

                                    // Created before the request below, because UrlBuilder reads
                                    // its baseUrl.
                                    apiConfig = new ApiConfig(this);
                                    // The store to edit comes from session settings and replaces
                                    // the "0" default. If the result is null or empty, the request
                                    // below is skipped and no form fields are ever built.
                                    storeId = SessionManager.resolveSetting("store_locator_store_id");

                                    ToolbarHelper toolbarHelper = new ToolbarHelper();
                                    toolbarHelper.setup(this, null, getString(R.string.text_edit_store));
                                    ((TextView) viewBinding.logoLabel)
                                            .setText(Html.fromHtml("Logo" + requiredMarker));
                                    ((RecyclerView) viewBinding.logoList).setHasFixedSize(true);
                                    // Spacing decoration with the values 6 and -1, then a
                                    // three-column grid, although only maxSlots = 1 logo fits.
                                    viewBinding.logoList.addItemDecoration(new SpacingItemDecoration(6, -1));
                                    viewBinding.logoList.setLayoutManager(new GridLayoutManager(this, 3));
                                    // The adapter starts with an empty list and capacity maxSlots.
                                    // Picking images is handled by ImagePickerListener, which
                                    // receives this activity.
                                    storeAdapter = new JewelImageAdapter(new ArrayList<>(), maxSlots,
                                            new ImagePickerListener(this), true, -1);
                                    ((RecyclerView) viewBinding.logoList).setAdapter(storeAdapter);
                                    ((Button) viewBinding.submitButton).setOnClickListener(new StoreSubmitListener(this));
                                    // Only a usable store id triggers the form request. Without it
                                    // the screen shows the logo grid and submit button with an
                                    // empty form container.
                                    if (storeId != null && !storeId.isEmpty()) {
                                        // Endpoint URL made by appending the path to baseUrl
                                        // through UrlBuilder.
                                        String urlTwo = UrlBuilder.build(apiConfig,
                                                new StringBuilder().append(apiConfig.baseUrl),
                                                "online_api/v3/Store_locator/get_edit_locator_form_param");

                                        // Request body names the brand, user, client type and the
                                        // store id to load.
                                        HashMap<String, String> data = new HashMap<>();
                                        data.put("company_code", ThemeConfig.getBrandToken());
                                        data.put("user_id", SessionManager.resolveSetting("user_id"));
                                        data.put("client_type", SessionManager.getClientType());
                                        data.put("id", storeId);

                                        // FormLoadCallback gets this activity and handles the
                                        // response. The flag and the two tag strings are passed to
                                        // ApiClient.postTimed as they are.
                                        ApiClient.postTimed(this, urlTwo, data, true, "Store_locator",
                                                "get_edit_locator_form_param", new FormLoadCallback(this));
                                    }
                                    // The only normal exit; falling out of the nested checks means
                                    // a required view was missing.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id into its full resource name for the message.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * Turns each FormField into views in list order, choosing the branch by a case-insensitive
     * match on type. Types not listed produce no views. New views are appended after whatever
     * formContainer already holds. The loader dialog is dismissed at the end.
     */
    public final void buildFormFields() {
        fieldViews = new HashMap<>();
        // index is built into view tags and fieldViews keys, which ties each view back to its
        // position in formFields.
        for (int index = 0; index < formFields.size(); index++) {
            FormField formField = formFields.get(index);
            // Textfield: a heading followed by a single-line input.
            if (formField.type.equalsIgnoreCase("Textfield")) {
                // Create label
                TextView newTextView = new TextView(this);
                LinearLayout.LayoutParams layout_description = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 6-unit spacing is converted to pixels before it is used as the heading's top
                // margin.
                layout_description.setMargins(0, ViewUtils.dimenToPixels(this,verticalSpacing), 0, 0);
                newTextView.setLayoutParams(layout_description);
                // A heading gets the asterisk when required is "1", or when the field depends on
                // another field, whatever its required value.
                if (formField.required.equalsIgnoreCase("1") || (formField.dependsOn != null && !formField.dependsOn.isEmpty())){
                    newTextView.setText(Html.fromHtml(formField.label + requiredMarker));
                }else{
                    newTextView.setText(formField.label);
                }

                newTextView.setTextSize(14);
                newTextView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                newTextView.setPadding(0, ViewUtils.dimenToPixels(this,verticalSpacing), 0, 10);
                newTextView.setAlpha(0.8f);
                ((LinearLayout) viewBinding.formContainer).addView(newTextView);
                titleViews.put(formField.key, newTextView);

                MaterialEditText newMaterialEditText = new MaterialEditText(this);
                newMaterialEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                newMaterialEditText.setTextSize(16);
                newMaterialEditText.setFloatingLabelText(formField.label);
                newMaterialEditText.u(10, 0, 0);
                newMaterialEditText.setFloatingLabel(0);
                newMaterialEditText.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                newMaterialEditText.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                newMaterialEditText.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                newMaterialEditText.s(ThemeColors.getColor("kam_cell_title_fg_color"));
                newMaterialEditText.t(ThemeColors.getColor("kam_cell_title_fg_color"));
                newMaterialEditText.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                newMaterialEditText.setFloatingLabelTextSize(floatingLabelTextSize);

                // The generated input copies its typeface from a text view in the inflated layout,
                // so every generated field uses the same font as that view.
                newMaterialEditText.setAccentTypeface(((TextView) viewBinding.headingText).getTypeface());
                newMaterialEditText.setTypeface(((TextView) viewBinding.headingText).getTypeface());
                newMaterialEditText.setSingleLine();
                newMaterialEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

                // Three text sources are applied in turn, each overriding the last: defaultValue,
                // the first entry of values, then savedValue. Example: defaultValue "A", values
                // ["B"], empty savedValue shows "B"; with savedValue "C" it shows "C".
                if (formField.defaultValue != null && !formField.defaultValue.isEmpty()) {
                    newMaterialEditText.setText(formField.defaultValue);
                }
                // An inputType of "number" or "mobile_number", in any case, gives a numeric
                // keyboard that accepts decimals. Any other value, or null, gives plain text.
                if (formField.inputType != null && (formField.inputType.equalsIgnoreCase("number") || formField.inputType.equalsIgnoreCase("mobile_number"))) {
                    newMaterialEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                } else {
                    newMaterialEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                // The tag is key plus list index; key "phone" at index 4 gives "phone4".
                newMaterialEditText.setTag(formField.key + index);
                if (formField.values != null && formField.values.size() > 0) {
                    newMaterialEditText.setText(formField.values.get(DEFAULT_INDEX));
                }
                if (formField.savedValue != null && !formField.savedValue.isEmpty()) {
                    newMaterialEditText.setText(formField.savedValue);
                }
                // The visibility check runs only when both dependsOn and dependsOnValue are
                // non-empty and the controlling selector is already registered in
                // dependencyFieldMap.
                if (formField.dependsOn != null && !formField.dependsOn.isEmpty()) {
                    if (formField.dependsOnValue != null && !formField.dependsOnValue.isEmpty()) {
                        if (dependencyFieldMap.containsKey(formField.dependsOn)) {
                            ButtonSelector btn_selector = dependencyFieldMap.get(formField.dependsOn);
                            String savedSelectedValue = btn_selector.getSelectedValue();
                            // The comparison ignores case. On a mismatch the input is hidden with
                            // GONE and its FormField is marked invisible and not required. These
                            // changes are made on the shared FormField objects, so later code that
                            // reads formFields sees them.
                            if (!savedSelectedValue.equalsIgnoreCase(formField.dependsOnValue)) {
                                newMaterialEditText.setVisibility(View.GONE);
                                formField.visible = false;
                                formField.required = "0";
                            }
                        }
                    }
                }
                // In this branch the map stores the input view itself. Telephone, TextArea and
                // RangeTextfield store a tag string instead.
                fieldViews.put("Textfield" + index, newMaterialEditText);
                textFields.put(formField.key, newMaterialEditText);
                ((LinearLayout) viewBinding.formContainer).addView(newMaterialEditText);
            } else if (formField.type.equalsIgnoreCase("Telephone")) {
                // Telephone: the heading gets the asterisk only when required is "1"; dependsOn is
                // not considered here.
                TextView newTextView = new TextView(this);
                LinearLayout.LayoutParams layout_description = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The top margin of 10 is in raw pixels, unlike the dp-converted spacing used by
                // the Textfield heading.
                layout_description.setMargins(0, 10, 0, 0);
                newTextView.setLayoutParams(layout_description);
                if (formField.required.equalsIgnoreCase("1")){
                    newTextView.setText(Html.fromHtml(formField.label + requiredMarker));
                }else{
                    newTextView.setText(formField.label);
                }
                newTextView.setTextSize(14.0f);
                newTextView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                newTextView.setAlpha(0.8f);
                ((LinearLayout) viewBinding.formContainer).addView(newTextView);
                titleViews.put(formField.key, newTextView);
                // Horizontal row holding the country-code picker, a hidden dial-code text and the
                // number input.
                LinearLayout LphoneNolayout = new LinearLayout(this);
                LphoneNolayout.setGravity(Gravity.CENTER_VERTICAL);
                LphoneNolayout.setOrientation(LinearLayout.HORIZONTAL);
                TextView rg_phone_tv = new TextView(this);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rg_phone_tv.setLayoutParams(layoutParams1);
                rg_phone_tv.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                rg_phone_tv.setPadding(0, 6, 0, 0);
                rg_phone_tv.setTextSize(16.0f);
                rg_phone_tv.setTypeface(((TextView) viewBinding.headingText).getTypeface());
                // The dial-code text is GONE, but its text is still kept in step with the picker
                // below.
                rg_phone_tv.setVisibility(View.GONE);
                // The picker comes from a separately inflated layout; only the view with id
                // phcodepicker is taken and placed in the row.
                CountryCodePicker jp = (CountryCodePicker) getLayoutInflater().inflate(R.layout.phone_code_spinner, null, false)
                        .findViewById(R.id.phcodepicker);
                jp.setPadding(0, 0, 0, 0);
                jp.setTextSize(30);
                jp.setTypeFace(((TextView) viewBinding.headingText).getTypeface());
                LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                spinnerParams.topMargin = ViewUtils.dimenToPixels(this, 4);
                jp.setLayoutParams(spinnerParams);
                // Turns on the enabled state of the picker and all of its descendants.
                enableViewTree(jp);
                // The change listener receives both the picker and the dial-code text, so it can
                // update them when the user picks another country.
                jp.setOnCountryChangeListener(new CountryChangeListener(this, jp, rg_phone_tv));

                jp.setFlagSize(40);
                // The starting country comes from the session setting country_name_shortcode, and
                // the two phone fields below are read from the picker after it is set.
                jp.setCountryForNameCode(AppSession.getInstance().settings.get("country_name_shortcode"));
                rg_phone_tv.setText("+" + jp.getSelectedCountryCode());
                phoneCountryCode = "+" + jp.getSelectedCountryCode();
                phoneCountryNameCode = jp.getSelectedCountryNameCode();
                MaterialEditText newMaterialEditText = new MaterialEditText(this);
                // A width of 0 with weight 8 lets the number input take the row width left after
                // the picker and dial-code text.
                newMaterialEditText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 8.0f));
                newMaterialEditText.setTextSize(16);
                newMaterialEditText.u(10, 0, 15);
                newMaterialEditText.setTag(formField.key + index);
                // Saved numbers have the form "code-number", and split with limit -1 keeps empty
                // parts. Example: "+44-12345" sets the dial text to "+44", points the picker at
                // phone code 44 (Integer.parseInt accepts the leading plus), stores "+44" in
                // phoneCountryCode and fills the input with "12345". "-12345" keeps the picker's
                // country and fills only the number. With "+44-1-2", only "1", the part between
                // the first two dashes, reaches the input.
                if (formField.savedValue != null && formField.savedValue.length() > 0 && formField.savedValue.contains("-")) {
                    String[] numberSplit = formField.savedValue.split("-", -1);
                    if (!numberSplit[0].isEmpty()) {
                        rg_phone_tv.setText(numberSplit[0]);
                        jp.setCountryForPhoneCode(Integer.parseInt(numberSplit[0]));
                        phoneCountryCode = numberSplit[0];
                    }
                    newMaterialEditText.setText(numberSplit[1]);
                }
                newMaterialEditText.setFloatingLabelText(formField.label);
                newMaterialEditText.setFloatingLabel(0);
                newMaterialEditText.s(ThemeColors.getColor("login_register_fg_color"));
                newMaterialEditText.t(ThemeColors.getColor("login_register_fg_color"));
                newMaterialEditText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                newMaterialEditText.setFloatingLabelTextSize(floatingLabelTextSize);
                // Digits only, with no decimal point, unlike numeric Textfield inputs.
                newMaterialEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                newMaterialEditText.setTypeface(((TextView) viewBinding.headingText).getTypeface());
                newMaterialEditText.setAccentTypeface(((TextView) viewBinding.headingText).getTypeface());
                newMaterialEditText.setSingleLine();
                // The map gets the input's tag string, not the view.
                fieldViews.put("Textfield" + index, newMaterialEditText.getTag());
                textFields.put(formField.key, newMaterialEditText);
                LphoneNolayout.addView(jp);
                LphoneNolayout.addView(rg_phone_tv);
                LphoneNolayout.addView(newMaterialEditText);
                ((LinearLayout) viewBinding.formContainer).addView(LphoneNolayout);
            } else if (formField.type.equalsIgnoreCase("quantity_with_unit")) {
                // Label
                TextView newTextView = new TextView(this);
                // quantity_with_unit: the heading uses the same asterisk rule as Textfield.
                LinearLayout.LayoutParams layout_description = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout_description.setMargins(0, (int) ViewUtils.dimenToPixels(this,verticalSpacing), 0, 0);
                newTextView.setLayoutParams(layout_description);
                if (formField.required.equalsIgnoreCase("1") || (formField.dependsOn != null && !formField.dependsOn.isEmpty())){
                    newTextView.setText(Html.fromHtml(formField.label + requiredMarker));
                }else{
                    newTextView.setText(formField.label);
                }
                newTextView.setTextSize(14);
                newTextView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                newTextView.setAlpha(0.8f);
                newTextView.setPadding(0, ViewUtils.dimenToPixels(this,verticalSpacing), 0, 10);
                ((LinearLayout) viewBinding.formContainer).addView(newTextView);
                titleViews.put(formField.key, newTextView);
                // Row for editText + spinner
                RelativeLayout newBox = new RelativeLayout(this);
                // A RelativeLayout row lets the unit spinner sit over the right end of the
                // full-width number input.
                newBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                MaterialEditText newMaterialEditText = new MaterialEditText(this);
                newMaterialEditText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                newMaterialEditText.setTextSize(16);
                newMaterialEditText.setFloatingLabelText(formField.label);
                newMaterialEditText.u(10, 0, 0);
                newMaterialEditText.setFloatingLabel(0);
                newMaterialEditText.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                newMaterialEditText.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                newMaterialEditText.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                newMaterialEditText.s(ThemeColors.getColor("kam_cell_title_fg_color"));
                newMaterialEditText.t(ThemeColors.getColor("kam_cell_title_fg_color"));
                newMaterialEditText.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                newMaterialEditText.setFloatingLabelTextSize(floatingLabelTextSize);
                newMaterialEditText.setAccentTypeface(((TextView) viewBinding.headingText).getTypeface());
                newMaterialEditText.setTypeface(((TextView) viewBinding.headingText).getTypeface());
                newMaterialEditText.setSingleLine();
                // Whole numbers only.
                newMaterialEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                newMaterialEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                newMaterialEditText.setTag(formField.key + index);
                // defaultValue is applied first and savedValue then overrides it. This branch uses
                // values only as the unit list, never as input text.
                if (formField.defaultValue != null && !formField.defaultValue.isEmpty()) {
                    newMaterialEditText.setText(formField.defaultValue);
                }
                if (formField.savedValue != null && !formField.savedValue.isEmpty()) {
                    newMaterialEditText.setText(formField.savedValue);
                }
                newBox.addView(newMaterialEditText);
                // A spinner is always created. With no values it gets no adapter and is not added
                // to the row, but it is still stored in the SpinnerSelection.
                Spinner iV = new Spinner(this);
                if (formField.values != null && formField.values.size() > 0) {
                    OptionsAdapter dataAdapter12 = new OptionsAdapter(this, android.R.layout.simple_spinner_dropdown_item, formField.values);
                    // The spinner is 80 by 40 dp, pushed 3 dp down and aligned to the row's end
                    // edge.
                    RelativeLayout.LayoutParams params30 = new RelativeLayout.LayoutParams(ViewUtils.dimenToPixels(this,80), ViewUtils.dimenToPixels(this,40));
                    params30.setMargins(0, ViewUtils.dimenToPixels(this,3), 0, 0);
                    params30.addRule(RelativeLayout.ALIGN_PARENT_END);
                    iV.setLayoutParams(params30);
                    iV.setAdapter(dataAdapter12);
                    // With a single unit the spinner has no background, so it shows the unit
                    // without a dropdown frame. Two or more units get a themed spinner background.
                    if (formField.values.size() == 1) {
                        iV.setBackground(null);
                    } else {
                        iV.setBackground(DrawableFactory.spinnerBackground(this,
                                ThemeColors.getColor("kam_form_bg_color"),
                                ThemeColors.getColor("kam_form_bg_color"),
                                ThemeColors.getColor("kam_cell_title_fg_color"))
                        );
                    }
                    // Example: with values ["g","kg"], a selectedUnit of "kg" selects position 1,
                    // while "ct" or "" falls back to position 0. The contains and indexOf calls
                    // compare case-sensitively.
                    if (formField.selectedUnit.isEmpty() || !formField.values.contains(formField.selectedUnit)) {
                        iV.setSelection(DEFAULT_INDEX);
                    } else {
                        iV.setSelection(formField.values.indexOf(formField.selectedUnit));
                    }
                    iV.setTag(formField.key + index);
                    newBox.addView(iV);
                }
                // Input, spinner and unit list are stored together so the value and its unit can
                // be read as one.
                SpinnerSelection fd12 = new SpinnerSelection(newMaterialEditText, iV, formField.values);
                quantityFields.put(formField.key, fd12);
                fieldViews.put("quantity_with_unit" + index, fd12);
                ((LinearLayout) viewBinding.formContainer).addView(newBox);
            } else if (formField.type.equalsIgnoreCase("TextArea")) {
                // Label
                TextView newTextView = new TextView(this);

                LinearLayout.LayoutParams layout_description = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout_description.setMargins(0, (int) ViewUtils.dimenToPixels(this,verticalSpacing), 0, 0);
                newTextView.setLayoutParams(layout_description);
                if (formField.required.equalsIgnoreCase("1") || (formField.dependsOn != null && !formField.dependsOn.isEmpty())){
                    newTextView.setText(Html.fromHtml(formField.label + requiredMarker));
                }else{
                    newTextView.setText(formField.label);
                }

                newTextView.setTextSize(14);
                newTextView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                newTextView.setPadding(0, ViewUtils.dimenToPixels(this,verticalSpacing), 0, 10);
                newTextView.setAlpha(0.8f);
                ((LinearLayout) viewBinding.formContainer).addView(newTextView);
                titleViews.put(formField.key, newTextView);
                // TextArea: only savedValue fills the input; defaultValue and values are not used
                // in this branch.
                MaterialEditText newMaterialEditText = new MaterialEditText(this);
                newMaterialEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Minimum height of 90 dp gives a multi-line box, and setGravity(START) below
                // starts text at the leading edge.
                newMaterialEditText.setMinHeight(ViewUtils.dimenToPixels(this,90));

                newMaterialEditText.setTextSize(16);
                newMaterialEditText.setFloatingLabelText(formField.label);
                newMaterialEditText.setTag(formField.key + index);
                newMaterialEditText.setFloatingLabel(0);
                newMaterialEditText.setFloatingLabelTextSize(floatingLabelTextSize);
                newMaterialEditText.u(10, 0, 0);
                newMaterialEditText.setAccentTypeface(((TextView) viewBinding.headingText).getTypeface());
                newMaterialEditText.setTypeface(((TextView) viewBinding.headingText).getTypeface());
                newMaterialEditText.setGravity(Gravity.START);
                newMaterialEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                newMaterialEditText.t(ThemeColors.getColor("kam_cell_title_fg_color"));
                newMaterialEditText.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                // The underline is hidden; a bordered rectangle built from the textfield border
                // and background theme colors frames the input instead.
                newMaterialEditText.setHideUnderline(true);

                Drawable newStrokedDrawable = DrawableFactory.createBorderedRect(this,
                        ThemeColors.getColor("matrix_fsv_textfield_border_color"),
                        ThemeColors.getColor("matrix_fsv_textfield_bg_color"),
                        ViewUtils.dimenToPixels(this,2),
                        ViewUtils.dimenToPixels(this,1));
                newMaterialEditText.setBackground(newStrokedDrawable);
                if (formField.savedValue != null && !formField.savedValue.isEmpty()) {
                    newMaterialEditText.setText(formField.savedValue);
                }
                // As with Telephone, the map stores the tag string rather than the view.
                fieldViews.put("TextArea" + index, newMaterialEditText.getTag());
                textAreaFields.put(formField.key, newMaterialEditText);
                ((LinearLayout) viewBinding.formContainer).addView(newMaterialEditText);
            } else if (formField.type.equalsIgnoreCase("Label")) {
                // Label: no heading, just a text view showing the first entry of values, or
                // nothing when values is null or empty.
                TextView newTextView = new TextView(this);
                LinearLayout.LayoutParams layout_description = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout_description.setMargins(0, (int) ViewUtils.dimenToPixels(this,verticalSpacing), 0,10);
                newTextView.setPadding(0, ViewUtils.dimenToPixels(this,verticalSpacing), 0, 10);
                newTextView.setLayoutParams(layout_description);

                if (formField.values != null && formField.values.size() > 0) {
                    newTextView.setText(formField.values.get(DEFAULT_INDEX));
                }
                newTextView.setTextSize(16);
                newTextView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                ((LinearLayout) viewBinding.formContainer).addView(newTextView);
                // Labels are kept here for display only; submitLocatorUpdate leaves Label fields
                // out of the submitted keys.
                labelViews.put(formField.key, newTextView);
                fieldViews.put("Label" + index, newTextView);
            } else if (formField.type.equalsIgnoreCase("date_picker")) {
                // date_picker: a heading followed by a clickable text view that holds the date.
                TextView newTextView = new TextView(this);
                LinearLayout.LayoutParams layout_description = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (formField.required.equalsIgnoreCase("1") || (formField.dependsOn != null && !formField.dependsOn.isEmpty())){
                    newTextView.setText(Html.fromHtml(formField.label + requiredMarker));
                }else{
                    newTextView.setText(formField.label);
                }
                layout_description.setMargins(0, (int) ViewUtils.dimenToPixels(this,verticalSpacing), 0, 10);
                newTextView.setTextSize(14);
                newTextView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                newTextView.setPadding(0, ViewUtils.dimenToPixels(this,verticalSpacing), 0, 10);
                newTextView.setAlpha(0.8f);
                ((LinearLayout) viewBinding.formContainer).addView(newTextView);
                titleViews.put(formField.key, newTextView);
                TextView newView = new TextView(this);
                LinearLayout.LayoutParams linearLayoutParams12 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutParams12.setMargins(0, 0, 0, ViewUtils.dimenToPixels(this,12));
                newView.setLayoutParams(linearLayoutParams12);
                // The first entry of values is shown first; a non-empty savedValue replaces it.
                if (formField.values != null && formField.values.size() > 0) {
                    newView.setText(formField.values.get(DEFAULT_INDEX));
                }
                if (formField.savedValue != null && !formField.savedValue.isEmpty()) {
                    newView.setText(formField.savedValue);
                }
                newView.setTextSize(16);
                newView.setPadding(
                        ViewUtils.dimenToPixels(this,8),
                        ViewUtils.dimenToPixels(this,8),
                        ViewUtils.dimenToPixels(this,8),
                        ViewUtils.dimenToPixels(this,8));
                newView.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.kam_cell_edittext_fg_color));
                newView.setBackgroundResource(R.drawable.textarea_gradient_background);

                Drawable tv_degrade = DrawableFactory.createBorderedRect(this, ThemeColors.getColor("kam_cell_title_fg_color"), ThemeColors.getColor("kam_form_bg_color"), 2, 2);
                newView.setBackground(tv_degrade);
                // A relative end-side icon, so it moves to the left in right-to-left layouts.
                newView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_date_field_end, 0);
                // The click listener receives the value view so it can write the chosen date into
                // it.
                newView.setOnClickListener(new DatePickerClickListener(this, newView));
                datePickerFields.put(formField.key, newView);
                ((LinearLayout) viewBinding.formContainer).addView(newView);
                fieldViews.put("date_picker" + index, newView);
            } else if (formField.type.equalsIgnoreCase("RangeTextfield")) {
                // RangeTextfield: this heading is not stored in titleViews.
                TextView rangeLabel = new TextView(this);
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                labelParams.setMargins(0, ViewUtils.dimenToPixels(this,verticalSpacing), 0, 0);
                rangeLabel.setLayoutParams(labelParams);
                if (formField.required.equalsIgnoreCase("1") || (formField.dependsOn != null && !formField.dependsOn.isEmpty())){
                    rangeLabel.setText(Html.fromHtml(formField.label + requiredMarker));
                }else{
                    rangeLabel.setText(formField.label);
                }
                rangeLabel.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                rangeLabel.setAlpha(0.8f);
                rangeLabel.setTextSize(14);
                ((LinearLayout) viewBinding.formContainer).addView(rangeLabel);
                // Row
                LinearLayout rangeLayout = new LinearLayout(this);
                // Horizontal row: from input, dash, to input.
                rangeLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams layoutRange = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutRange.gravity = Gravity.CENTER_VERTICAL;
                rangeLayout.setGravity(Gravity.CENTER_VERTICAL);
                rangeLayout.setLayoutParams(layoutRange);
                // From
                MaterialEditText fromField = new MaterialEditText(this);
                // Weight 1 on both inputs, with width 0, splits the row's space evenly around the
                // dash.
                fromField.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                fromField.setTextSize(16);
                fromField.setHint(getString(R.string.text_from));
                fromField.setFloatingLabelText(getString(R.string.text_from));
                fromField.u(10, 0, 0);
                fromField.setFloatingLabel(2);
                fromField.setFloatingLabelTextSize(floatingLabelTextSize);
                fromField.setAccentTypeface(((TextView) viewBinding.headingText).getTypeface());
                fromField.setSingleLine();
                fromField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // Next on the from input and Done on the to input, so the keyboard action moves
                // from one input to the other.
                fromField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                // Tags get a suffix; key "price" at index 2 gives "price2_from" and "price2_to".
                fromField.setTag(formField.key + index + "_from");
                fromField.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                fromField.s(ThemeColors.getColor("kam_cell_title_fg_color"));
                fromField.t(ThemeColors.getColor("kam_cell_title_fg_color"));
                fromField.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                fromField.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                fromField.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                rangeLayout.addView(fromField);
                // Dash
                TextView dash = new TextView(this);
                LinearLayout.LayoutParams dashParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dashParams.setMargins(ViewUtils.dimenToPixels(this,8), 0,ViewUtils.dimenToPixels(this,8), 0);
                dash.setText("-");
                dash.setLayoutParams(dashParams);
                dash.setTextColor(getResources().getColor(R.color.options_text_color));
                rangeLayout.addView(dash);
                // To
                MaterialEditText toField = new MaterialEditText(this);
                toField.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                toField.setTextSize(16);
                toField.setHint(getString(R.string.text_to));
                toField.setFloatingLabelText(getString(R.string.text_to));
                toField.u(10, 0, 0);
                toField.setFloatingLabel(2);
                toField.setFloatingLabelTextSize(floatingLabelTextSize);
                toField.setAccentTypeface(((TextView) viewBinding.headingText).getTypeface());
                toField.setSingleLine();
                toField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                toField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                toField.setTag(formField.key + index + "_to");
                toField.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                toField.s(ThemeColors.getColor("kam_cell_title_fg_color"));
                toField.t(ThemeColors.getColor("kam_cell_title_fg_color"));
                toField.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                toField.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                toField.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                rangeLayout.addView(toField);
                if (formField.savedValue != null && !formField.savedValue.isEmpty()) {
                    // split("-") without a limit drops trailing empty strings. "5-10" fills from 5
                    // and to 10. "5-" gives ["5"], so only from is filled. "-10" gives ["", "10"],
                    // so from gets "" and to gets "10". Parts after the second are ignored.
                    String[] saved = formField.savedValue.split("-");
                    if (saved.length >= 1 && saved[0] != null) fromField.setText(saved[0]);
                    if (saved.length >= 2 && saved[1] != null) toField.setText(saved[1]);
                }
                ((LinearLayout) viewBinding.formContainer).addView(rangeLayout);
                EditTextPair pair = new EditTextPair(fromField, toField);
                // Only the from input's tag goes into fieldViews; rangeFields holds the full pair.
                fieldViews.put("RangeTextfield" + index, fromField.getTag());
                rangeFields.put(formField.key, pair);
            } else if (formField.type.equalsIgnoreCase("Country")) {
                // The whole Country field, heading included, is skipped when the session has no
                // custom country entries.
                if (AppSession.getInstance().customFields != null && AppSession.getInstance().customFields.size() != 0) {
                    TextView rg_conty = new TextView(this);
                    LinearLayout.LayoutParams linearLayoutParams1y = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (formField.required.equalsIgnoreCase("1")){
                        rg_conty.setText(Html.fromHtml(formField.label + requiredMarker));
                    }else{
                        rg_conty.setText(formField.label);
                    }
                    // Raw pixel margins of 20 for the heading and 10 for the spinner, unlike the
                    // dp-converted spacing of other fields.
                    linearLayoutParams1y.setMargins(0,  20, 0, 0);
                    rg_conty.setTextSize(14);
                    rg_conty.setTextAppearance(this, R.style.TextAppearance_AppCompat_Medium);
                    rg_conty.setLayoutParams(linearLayoutParams1y);
                    rg_conty.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                    rg_conty.setAlpha(0.8f);
                    ((LinearLayout) viewBinding.formContainer).addView(rg_conty);
                    countrySpinner = new CustomSearchableSpinner(this);
                    // The name list is rebuilt from customFields on each build, keeping its order
                    // so positions match.
                    countryNames = new ArrayList<>();
                    if (AppSession.getInstance().customFields != null) {
                        for (int cou = 0; cou < AppSession.getInstance().customFields.size(); cou++) {
                            countryNames.add(AppSession.getInstance().customFields.get(cou).name);
                        }
                    }
                    countryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, countryNames);
                    countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ViewUtils.dimenToPixels(this,40));
                    params10.setMargins(0, 10, 0, 0);
                    countrySpinner.setTitle(getString(R.string.choose_country));
                    countrySpinner.setLayoutParams(params10);
                    countrySpinner.setBackground(DrawableFactory.spinnerBackground(
                            this,
                            ThemeColors.getColor("login_register_bg_color"),
                            ThemeColors.getColor("login_register_fg_color"),
                            ThemeColors.getColor("login_register_fg_color")
                    ));
                    countrySpinner.setAdapter(countryAdapter);
                    countrySpinner.setTag(formField.key + index);
                    // Scans every entry. The last one whose name matches the session's
                    // country_name, ignoring case, becomes selectedCountryIndex in the shared
                    // session. With no match, the index keeps whatever value the session already
                    // held.
                    for (int hg = 0; hg < AppSession.getInstance().customFields.size(); hg++) {
                        if (AppSession.getInstance().customFields.get(hg).name.equalsIgnoreCase(AppSession.getInstance().settings.get("country_name"))) {
                            AppLogger.logDebug("countselect", AppSession.getInstance().customFields.get(hg).id + hg);
                            AppSession.getInstance().selectedCountryIndex = hg;
                        }
                    }
                    int currentIndexList = AppSession.getInstance().selectedCountryIndex;
                    // Starts from the id of the entry at the session index.
                    selectedCountryCode = AppSession.getInstance().customFields.get(currentIndexList).id;
                    // When the field has values, its first value is taken as a country id, and the
                    // first entry with that id (ignoring case) sets the spinner position. With no
                    // matching id the position stays at the session index, while
                    // selectedCountryCode already holds the field's value.
                    if (formField.values != null && formField.values.size() > 0) {
                        selectedCountryCode = formField.values.get(DEFAULT_INDEX);
                        for (int cont = 0; cont < AppSession.getInstance().customFields.size(); cont++) {
                            if (AppSession.getInstance().customFields.get(cont).id.equalsIgnoreCase(selectedCountryCode)) {
                                currentIndexList = cont;
                                break;
                            }
                        }
                    }
                    countrySpinner.setSelection(currentIndexList);
                    countrySpinner.setOnItemSelectedListener(new CountryItemSelectedListener(this));
                    ((LinearLayout) viewBinding.formContainer).addView(countrySpinner);
                }
            } else if (formField.type.equalsIgnoreCase("State")) {
                // State: a heading plus a searchable spinner. No adapter is set here, so the
                // spinner starts with no options, and its selection listener receives this
                // activity.
                TextView v1 = new TextView(this);
                LinearLayout.LayoutParams jp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                jp1.setMargins(0,  20, 0, 0);
                v1.setTextSize(14);
                v1.setTextAppearance(this, R.style.TextAppearance_AppCompat_Medium);
                if (formField.required.equalsIgnoreCase("1")){
                    v1.setText(Html.fromHtml(formField.label + requiredMarker));
                }else{
                    v1.setText(formField.label);
                }
                v1.setLayoutParams(jp1);
                v1.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                v1.setAlpha(0.8f);
                ((LinearLayout) viewBinding.formContainer).addView(v1);
                // Each State field replaces the stateSpinner reference.
                stateSpinner = new CustomSearchableSpinner(this);
                LinearLayout.LayoutParams jp10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dimenToPixels(this,40));
                jp10.setMargins(0, 10, 0, 0);
                stateSpinner.setTitle(getString(R.string.choose_state));
                stateSpinner.setLayoutParams(jp10);
                stateSpinner.setBackground(DrawableFactory.spinnerBackground(
                        this,
                        ThemeColors.getColor("login_register_bg_color"),
                        ThemeColors.getColor("login_register_fg_color"),
                        ThemeColors.getColor("login_register_fg_color")
                ));
                stateSpinner.setTag(formField.key + index);
                stateSpinner.setOnItemSelectedListener(new StateItemSelectedListener(this));
                ((LinearLayout) viewBinding.formContainer).addView(stateSpinner);
            } else if (formField.type.equalsIgnoreCase("City")) {
                // City: built the same way as State, with its own title and
                // CityItemSelectedListener.
                TextView v1 = new TextView(this);
                LinearLayout.LayoutParams jp1 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                jp1.setMargins(0,  20, 0, 0);
                v1.setTextSize(14);
                v1.setTextAppearance(this, R.style.TextAppearance_AppCompat_Medium);
                if (formField.required.equalsIgnoreCase("1")){
                    v1.setText(Html.fromHtml(formField.label + requiredMarker));
                }else{
                    v1.setText(formField.label);
                }
                v1.setLayoutParams(jp1);
                v1.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                v1.setAlpha(0.8f);
                ((LinearLayout) viewBinding.formContainer).addView(v1);
                // Each City field replaces the citySpinner reference.
                citySpinner = new CustomSearchableSpinner(this);
                LinearLayout.LayoutParams jp10 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,ViewUtils.dimenToPixels(this,40));
                jp10.setMargins(0, 10, 0, 0);
                citySpinner.setTitle(getString(R.string.text_city));
                citySpinner.setLayoutParams(jp10);
                citySpinner.setBackground(DrawableFactory.spinnerBackground(
                        this,
                        ThemeColors.getColor("login_register_bg_color"),
                        ThemeColors.getColor("login_register_fg_color"),
                        ThemeColors.getColor("login_register_fg_color")
                ));
                citySpinner.setTag(formField.key + index);
                citySpinner.setOnItemSelectedListener(new CityItemSelectedListener(this));
                ((LinearLayout) viewBinding.formContainer).addView(citySpinner);
            }
        }
        // Closes the loading dialog once every field has been laid out.
        LoaderDialog.getInstance().dismiss(StoreEdit.this);
    }

    /**
     * Sends the edited form to the update endpoint, with logo as the value of the "logo"
     * parameter.
     */
    public final void submitLocatorUpdate(String logo) {
        fieldKeys = new ArrayList<>();
        // Label fields are skipped when keys are collected. Example: types [Textfield, Label,
        // TextArea] with keys a, b, c give fieldKeys [a, c], so fieldValues[0] goes to a and
        // fieldValues[1] to c.
        for (int i = 0; i < formFields.size(); i++) {
            FormField field = formFields.get(i);
            if (!field.type.equalsIgnoreCase("Label")) {
                fieldKeys.add(field.key);
            }
        }
        String url = UrlBuilder.build(apiConfig,
                new StringBuilder().append(apiConfig.baseUrl),"online_api/v3/Store_locator/update_locator");
        HashMap<String, String> params = new HashMap<>();
        // fieldValues needs at least fieldKeys.size() entries, or get throws
        // IndexOutOfBoundsException; extra entries are ignored.
        for (int i = 0; i < fieldKeys.size(); i++) {
            params.put(fieldKeys.get(i), fieldValues.get(i));
        }
        // These fixed entries are put after the form values, so they overwrite any form field with
        // the same key. For example, a form field keyed "id" would be replaced by storeId.
        params.put("user_id", SessionManager.resolveSetting("user_id"));
        params.put("device_type", "android");
        params.put("logo", logo);
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("client_master_id", SessionManager.resolveSetting("client_id"));
        params.put("id", storeId);
        params.put("client_type", SessionManager.getClientType());

        // The flag and the two tag strings are passed to ApiClient.postTimed as they are.
        ApiClient.postTimed(this, url, params, true, "Custom Order", "CustomDesign", new ApiClient.RequestCallback() {
            // Nothing happens when the request starts.
            @Override
            public final void onStart() {
            }

            // Parses the reply. Only an ack of exactly "1" clears formFields, shows the message
            // and closes the screen.
            @Override
            public final void onSuccess(String response) {
                // The loader closes before parsing, so it goes away whatever the reply contains.
                LoaderDialog.getInstance().dismiss(StoreEdit.this);
                try {
                    JSONObject resObjOne = new JSONObject(response);
                    // If "ack" or "msg" is missing, getString throws JSONException, which is
                    // caught below; the screen stays open.
                    String ack = resObjOne.getString("ack");
                    // formFields is emptied only on success. When ack isn't "1", the activity
                    // stays open with no toast and keeps its field list.
                    if (ack.equals("1")) {
                        formFields.clear();
                        // Shows the server's msg as toast type 1, then finish closes the activity.
                        ToastHelper.show(StoreEdit.this, 1, resObjOne.getString("msg"));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On a network or server error only the loader is closed; no message is shown and the
            // form stays as it was.
            @Override
            public final void onError(VolleyError error) {
                LoaderDialog.getInstance().dismiss(StoreEdit.this);
            }
        });
    }

    /**
     * Takes the logo file name from the first element of a, which must be a String and must exist,
     * or get and the cast throw. It shows that logo as the only grid item and then builds the form
     * views. Example: a cdn setting of "X/" and name "logo.png" give the URL
     * "X/store_locator/logo.png".
     */
    public static void updateStoreList(StoreEdit edit, ArrayList a) {
        String fullUrl = AppSession.getInstance().settings.get("cdn") + "store_locator/" + (String) a.get(0);
        // storeItems here is the activity's own list, so clear and add change edit.storeItems
        // directly before the adapter is refreshed.
        ArrayList<ImageItem> storeItems = edit.storeItems;
        storeItems.clear();
        // The item carries no first value, the full URL, the bare file name and two false flags.
        storeItems.add(new ImageItem(null, fullUrl, (String) a.get(0), false, false));
        int totalImages = storeItems.size();
        // With maxSlots 1 and one item, remainingSlots becomes 0.
        edit.remainingSlots = edit.maxSlots - totalImages;
        edit.storeAdapter.updateItems(storeItems);
        // Form views are built only here, after the logo is set, so the form appears only once
        // this method runs.
        edit.buildFormFields();
    }

    /**
     * Sets the view enabled and then, depth first, every child of every nested ViewGroup; a plain
     * View stops the recursion.
     */
    public static void enableViewTree(View v) {
        v.setEnabled(true);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                enableViewTree(g.getChildAt(i));
            }
        }
    }
}
