/*
 * Builds a screen where the user edits checkout favourites, loads the saved values from the server
 * and posts every value back when Save is tapped. onCreate sets up two section headers, starts the
 * load request and wires the Save button. buildFields turns a list of FormField entries into
 * widgets inside a given container. It records each widget in a per-type map keyed by shortCode.
 * The save listener walks productPreferences and then finalisePreferences and reads each field's
 * value only through those maps, so a field is sent only if it is in one of the two lists and
 * buildFields has created its widget.
 */
package com.evravan.jewelflowpro.feature_drarorix;

import app.base.BaseActivity;
import app.drarorix.EmptyItemSelectionListener;
import app.drarorix.FavouriteSaveResponseHandler;
import app.drarorix.PreferencesResponseHandler;
import app.config2.ThemeConfig;
import app.presenter.ButtonSelector;
import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToolbarHelper;
import app.util3.AppSession;
import app.util3.DrawableFactory;
import app.util3.SessionManager;
import app.util3.ViewUtils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.EditTextPair;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.SpinnerPair;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import androidx.core.content.ContextCompat;
import params.ParamsBuilder;
import urls.UrlBuilder;
import theme.ThemeColors;
import api.ApiConfig;
import network.ApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Activity that owns the widget maps shared between buildFields and the save listener, plus the
 * two FormField lists that decide which fields are sent on save.
 */
public class CheckoutFavourite extends BaseActivity {
    public LoaderDialog loaderDialog;
    public TextView titleView;
    /**
     * The four containers come from layout_checkout_favourite: the first and third each get one
     * header row in onCreate, and the second and fourth are made visible.
     */
    public LinearLayout firstSection;
    public LinearLayout secondSection;
    public LinearLayout thirdSection;
    public LinearLayout fourthSection;
    /**
     * Each widget map is keyed by field.shortCode and holds one widget per key. The save listener looks
     * fields up only through these maps.
     */
    public HashMap<String, Object> tagMap;
    /**
     * Header views of Dropdown fields, keyed by shortCode; the save listener in this file does not
     * read this map.
     */
    public final HashMap<String, TextView> labelViews = new HashMap<>();
    public final HashMap<String, MaterialEditText> textFields = new HashMap<>();
    public final HashMap<String, MaterialEditText> textAreas = new HashMap<>();
    /**
     * One EditTextPair per RangeTextfield field; on save its getRangeLabel() result is sent under
     * the shortCode.
     */
    public final HashMap<String, EditTextPair> rangeTextFields = new HashMap<>();
    /**
     * Spinners for Dropdown fields shown in spinner mode; on save the selected item's text is
     * sent, not its position.
     */
    public final HashMap<String, Spinner> dropdowns = new HashMap<>();
    /**
     * One SpinnerPair per RangeDropdown field; on save its getRangeLabel() result is sent.
     */
    public final HashMap<String, SpinnerPair> rangeDropdowns = new HashMap<>();
    /**
     * Holds both single-select selectors (Dropdown fields in button mode) and count-mode selectors
     * (MultiselectDropdown fields); the save listener tells them apart by countMode.
     */
    public final HashMap<String, ButtonSelector> buttonSelectors = new HashMap<>();
    /**
     * The save listener sends fields from this list first, then from finalisePreferences; a field
     * in neither list is never sent, even if it has a widget.
     */
    public final ArrayList<FormField> productPreferences = new ArrayList<>();
    public final ArrayList<FormField> finalisePreferences = new ArrayList<>();
    public static final int defaultIndex = 0;

    /**
     * Set in onCreate and used to build both the load URL and the save URL.
     */
    public ApiConfig apiConfig;

    /**
     * Sets up the screen, starts the request that loads saved favourites and attaches the save
     * logic to the Save button; the request is asynchronous, so the widget maps may still be empty
     * when the screen first appears.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // super.onCreate must run before setContentView and findViewById, which rely on the
        // activity being initialised.
        super.onCreate(savedInstanceState);

        loaderDialog = new LoaderDialog();
        setContentView(R.layout.layout_checkout_favourite);
        // The toolbar title is read from the session setting user_preferences_title.
        new ToolbarHelper().setup(this, null, AppSession.getInstance().settings.get("user_preferences_title"));

        apiConfig = new ApiConfig(this);

        // When the session setting has_user_preferences is "1" (compared ignoring case),
        // first_login in the session login data is set to "0" before any request is made.
        if (AppSession.getInstance().settings.get("has_user_preferences").equalsIgnoreCase("1")) {
            AppSession.getInstance().loginData.put("first_login", "0");
        }
        titleView = findViewById(R.id.heading);

        // The four containers are looked up by id, and the header rows below are added to the
        // first and third of them.
        firstSection = findViewById(R.id.presetsContainer);
        secondSection = findViewById(R.id.container);
        thirdSection = findViewById(R.id.presetsFirstContainer);
        fourthSection = findViewById(R.id.container2);
        Button saveButton = findViewById(R.id.saveBtn);


        titleView.setVisibility(View.VISIBLE);
        secondSection.setVisibility(View.VISIBLE);
        fourthSection.setVisibility(View.VISIBLE);

        // Header row for firstSection: a capsule row inflated without a parent, titled
        // presets_not_title, with its rowDeleteItem view made visible.
        View view1 = getLayoutInflater().inflate(R.layout.sf_capsule_row_layout, null, false);
        view1.setBackgroundColor(Color.TRANSPARENT);
        TextView headerTitle = view1.findViewById(R.id.rowFilterCapsule);
        headerTitle.setText(getString(R.string.presets_not_title));
        headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        headerTitle.setTextColor(ThemeColors.getColor("highlight_color"));
        // Text and underline use the theme's highlight_color; preset_header_fill fills the space
        // above the underline.
        headerTitle.setBackground(buildUnderlineDrawable(ThemeColors.getColor("highlight_color"), getResources().getColor(R.color.preset_header_fill)));
        view1.findViewById(R.id.rowDeleteItem).setVisibility(View.VISIBLE);
        firstSection.addView(view1);

        // Same header style for thirdSection, titled presets_yes_title.
        View view = getLayoutInflater().inflate(R.layout.sf_capsule_row_layout, null, false);
        view.setBackgroundColor(Color.TRANSPARENT);
        TextView headerTitle1 = view.findViewById(R.id.rowFilterCapsule);
        headerTitle1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        headerTitle1.setText(getString(R.string.presets_yes_title));


        headerTitle1.setTextColor(ThemeColors.getColor("highlight_color"));
        headerTitle1.setBackground(buildUnderlineDrawable(ThemeColors.getColor("highlight_color"), getResources().getColor(R.color.preset_header_fill)));
        view.findViewById(R.id.rowDeleteItem).setVisibility(View.VISIBLE);
        thirdSection.addView(view);


        /**
         * Loading the saved checkout favourites
         */

        String apiName = "myaccount_get_user_checkout_favourites";

        // The URL is built from apiConfig.baseUrl plus "online_api/v3/Finalize/" and the API name,
        // the same pattern the save call uses with a different name.
        String apiBaseUrl = UrlBuilder.buildUrl(apiConfig, new StringBuilder().append(apiConfig.baseUrl), "online_api/v3/Finalize/" + apiName);

        // The load request sends only user_id, taken from the config store, and company_code,
        // taken from the brand token; the save request starts with the same two keys.
        HashMap<String, String> arguments = new HashMap<String, String>();
        arguments.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        arguments.put("company_code", ThemeConfig.getBrandToken());
        // The response is passed to PreferencesResponseHandler, which receives this activity.
        ApiClient.postTimed(this, apiBaseUrl, arguments, false,
                "DraroRix_common",
                "myaccount_get_user_checkout_favourites",
                new PreferencesResponseHandler(CheckoutFavourite.this)
        );

        // Save button text is forced to upper case and coloured with the theme's primary button
        // colours.
        saveButton.setText(getString(R.string.preferences_save_btn));
        saveButton.setAllCaps(true);
        saveButton.setBackgroundColor(ThemeColors.getColor("btn_primary_color"));
        saveButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));

        /**
         * Save Button Click Listener
         * Collects the values of all dynamically created fields and sends them with the save call.
         */

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap builds a new params map from the widgets' current values and posts it
                // to myaccount_set_user_checkout_favourites, with FavouriteSaveResponseHandler
                // getting the response; nothing is cached between taps.
                String apiName = "myaccount_set_user_checkout_favourites";
                String apiBaseUrl = UrlBuilder.buildUrl(apiConfig, new StringBuilder().append(apiConfig.baseUrl), "online_api/v3/Finalize/" + apiName);

                // user_id and company_code are put first, so a field whose shortCode is "user_id"
                // or "company_code" would overwrite them.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
                params.put("company_code", ThemeConfig.getBrandToken());
                /**
                 * Combining productPreferences, finalisePreferences fields into allFieldsCombined list
                 */
                ArrayList allFieldsCombined = new ArrayList<>();
                // The list is raw, so every element is cast back to FormField; product fields come
                // before finalise fields, and a shortCode present in both lists is written twice,
                // with the later write kept.
                allFieldsCombined.addAll(productPreferences);
                allFieldsCombined.addAll(finalisePreferences);

                // For each field the maps are checked in a fixed order: textFields, dropdowns,
                // textAreas, buttonSelectors, rangeTextFields, rangeDropdowns. The first map
                // holding the shortCode supplies the value, and a shortCode found in none, such as
                // a Label field, adds no key.
                for (int j = 0; j < allFieldsCombined.size(); j++) {
                    // Text fields delegate writing their text into params under the shortCode to
                    // ParamsBuilder.putText.
                    if (textFields.containsKey(((FormField) allFieldsCombined.get(j)).shortCode)) {
                        String key = ((FormField) allFieldsCombined.get(j)).shortCode;
                        ParamsBuilder.putText(textFields.get(((FormField) allFieldsCombined.get(j)).shortCode), params, key);
                    } else {
                        if (dropdowns.containsKey(((FormField) allFieldsCombined.get(j)).shortCode)) {
                            // Example: a spinner for shortCode "metal" showing "Gold" adds
                            // metal=Gold to the request.
                            params.put(((FormField) allFieldsCombined.get(j)).shortCode, dropdowns.get(((FormField) allFieldsCombined.get(j)).shortCode).getSelectedItem().toString());
                        } else {
                            if (textAreas.containsKey(((FormField) allFieldsCombined.get(j)).shortCode)) {
                                String key = ((FormField) allFieldsCombined.get(j)).shortCode;
                                ParamsBuilder.putText(textAreas.get(((FormField) allFieldsCombined.get(j)).shortCode), params, key);

                            } else {
                                if (buttonSelectors.containsKey(((FormField) allFieldsCombined.get(j)).shortCode)) {
                                    // countMode is set to true only for MultiselectDropdown
                                    // selectors in buildFields. Button-mode Dropdown selectors
                                    // leave it unset and send getSelectedValue(), a single value.
                                    if (buttonSelectors.get(((FormField) allFieldsCombined.get(j)).shortCode).countMode) {
                                        /*
                                          Handle count mode selections
                                         */
                                        ArrayList<String> selectedValues = buttonSelectors.get(((FormField) allFieldsCombined.get(j)).shortCode).selectedValues;
                                        // An empty or null selection adds no key at all, rather
                                        // than an empty string. Example: selectedValues ["Gold",
                                        // "Silver"] is joined with no spaces into "Gold,Silver".
                                        if (selectedValues != null && selectedValues.size() > 0) {
                                            String selected = TextUtils.join(",", selectedValues);
                                            params.put(((FormField) allFieldsCombined.get(j)).shortCode, selected);
                                        }

                                    } else {
                                        /*
                                          Handle the single item selection
                                         */
                                        params.put(((FormField) allFieldsCombined.get(j)).shortCode, buttonSelectors.get(((FormField) allFieldsCombined.get(j)).shortCode).getSelectedValue());

                                    }

                                } else if (rangeTextFields.containsKey(((FormField) allFieldsCombined.get(j)).shortCode)) {
                                    // Both range types send one combined label built by the pair
                                    // object itself, not separate min and max keys.
                                    params.put(((FormField) allFieldsCombined.get(j)).shortCode, rangeTextFields.get(((FormField) allFieldsCombined.get(j)).shortCode).getRangeLabel());

                                } else if (rangeDropdowns.containsKey(((FormField) allFieldsCombined.get(j)).shortCode)) {


                                    params.put(((FormField) allFieldsCombined.get(j)).shortCode, rangeDropdowns.get(((FormField) allFieldsCombined.get(j)).shortCode).getRangeLabel());

                                }
                            }
                        }
                    }

                }

                /**
                 * Making the Actual Api Call(Save Call Dynamic)
                 */
                ApiClient.postTimed(CheckoutFavourite.this, apiBaseUrl, params, false,
                        "Checkout Fav",
                        "myaccount_set_user_checkout_favourites",
                        new FavouriteSaveResponseHandler(CheckoutFavourite.this)
                );


            }


        });
    }

    @Override
    public final void onBackPressed() {
        // With no other activity below this one in the task, going back opens MainActivity and
        // closes this screen. Otherwise the normal back behaviour applies.
        if (isTaskRoot()) {
            MainActivity.launch(this);
            finish();
        } else super.onBackPressed();
    }

    // The first color shows as a 1.5dp line at the bottom, the second fills the rest.
    public final LayerDrawable buildUnderlineDrawable(int underlineColor, int fillColor) {
        // Layer 0 is the underline colour drawn over the full bounds, and layer 1, the fill, is
        // drawn on top of it.
        Drawable[] layers = {new ColorDrawable(underlineColor), new ColorDrawable(fillColor),};
        LayerDrawable ld = new LayerDrawable(layers);
        ld.setLayerInset(0, 0, 0, 0, 0);
        // The 1.5dp height is converted to pixels for the current display. Example: at density 2.0
        // it is 3.0px; at density 1.5 it is 2.25px, which the int cast below truncates to 2.
        float underlineHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics());
        // Insetting only the bottom of the fill layer leaves that strip of the underline layer
        // uncovered, so it shows as a line along the bottom edge.
        ld.setLayerInset(1, 0, 0, 0, (int) underlineHeightPx);
        return ld;
    }

    /**
     * Builds one widget per field into the given container and registers it under field.shortCode in the
     * matching widget map, which the save listener reads later. Each call replaces tagMap, so only
     * entries from the latest call remain. The widget maps are not cleared: they accumulate across
     * calls, and a repeated key replaces the earlier widget.
     */
    public static void buildFields(CheckoutFavourite context, ArrayList fields, LinearLayout buildFieldContainer) {
        // tagMap is replaced rather than cleared, so a second call, such as one for another
        // container, drops the tags recorded by the first.
        context.tagMap = new HashMap<>();

        // fieldIndex is the position within this call's list, so two calls can produce the same
        // index and therefore the same tag inputs.
        for (int fieldIndex = 0; fieldIndex < fields.size(); fieldIndex++) {

            /**
             * Adding Textfields Dynamically
             */
            FormField field = (FormField) fields.get(fieldIndex);

            // controlType is matched ignoring case; a field whose type matches no branch produces
            // no view and no map entry, so it is never sent on save.
            if (field.controlType.equalsIgnoreCase("Textfield")) {
                MaterialEditText editText = new MaterialEditText(context);
                editText.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, // width = match_parent
                        LinearLayout.LayoutParams.WRAP_CONTENT  // height = wrap_content
                ));
                editText.setTextSize(16);
                editText.setHint(field.fieldName);
                editText.setMetHintTextColor(context.getResources().getColor(R.color.grey_600));
                editText.setFloatingLabelText(field.fieldName);
                editText.setFloatingLabelTextColor(Color.BLACK);
                editText.setSpacing(10, 0, 0);
                editText.setFloatingLabel(1);
                editText.setPrimaryColor(ThemeColors.getColor("btn_primary_color"));
                editText.setFloatingLabelTextSize(35);
                editText.setFloatingLabelFraction(0);
                editText.setSingleLine();
                // A saved value is applied only when it is non-null and non-empty; otherwise the
                // hint shows.
                if (field.value != null && !field.value.isEmpty()) {
                    editText.setText(field.value);

                }
                // Only "number" and "mobile_number" switch to a numeric keyboard; a null or any
                // other inputType gives plain text input.
                if (field.inputType != null && (field.inputType.equalsIgnoreCase("number") || field.inputType.equalsIgnoreCase("mobile_number"))) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);

                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                // The tag is built from the shortCode, the index and an empty suffix, and tagMap
                // stores it under a key built from the index and the control type.
                ParamsBuilder.tagEditText(new StringBuilder(), field.shortCode, fieldIndex, "", editText);
                // Add to list and layout
                context.tagMap.put(ParamsBuilder.buildKey(fieldIndex, "Textfield"), editText.getTag());
                // Registering under shortCode is what lets the save listener find this field; a
                // later field with the same shortCode replaces this entry.
                context.textFields.put(field.shortCode, editText);
                buildFieldContainer.addView(editText);


            }
            /**
             * Adding Dropdowns Dynamically
             */
            else if (field.controlType.equalsIgnoreCase("Dropdown")) {

                // A Dropdown becomes a Spinner unless the setting catalogue_selection_based_on is
                // "button" or "buttonflow" (ignoring case), in which case it becomes a
                // single-select ButtonSelector in the else branch.
                if (!AppSession.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") && !AppSession.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                    TextView dropdownHeader = new TextView(context);
                    LinearLayout.LayoutParams dropdownHeaderLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dropdownHeaderLayoutParams.setMargins(0, 20, 0, 0);
                    dropdownHeader.setText(field.fieldName);
                    dropdownHeader.setLayoutParams(dropdownHeaderLayoutParams);
                    dropdownHeader.setTextColor(Color.BLACK);
                    buildFieldContainer.addView(dropdownHeader);
                    context.labelViews.put(field.shortCode, dropdownHeader);

                    // The saved value is looked up in controlValues. Example: options [Gold,
                    // Silver] with value "Silver" gives 1; value "Platinum" gives -1, which the
                    // next line turns into 0, the first option; an empty value also gives 0.
                    int selectedOption = field.value != null && !field.value.isEmpty() ? field.controlValues.indexOf(field.value) : 0;
                    if (selectedOption < 0) selectedOption = 0;
                    Spinner dropdown = new Spinner(context);
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, field.controlValues);
                    // The shared ViewUtils instance is created if absent before dimenToPixels is
                    // called; the same guard appears before every later dimenToPixels call.
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    // Width -1 is MATCH_PARENT, and the height is 40 converted with dimenToPixels.
                    LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(-1, ViewUtils.dimenToPixels(context, 40));
                    spinnerLayoutParams.setMargins(0, 10, 0, 0);
                    dropdown.setLayoutParams(spinnerLayoutParams);
                    dropdown.setAdapter(adapter);
                    dropdown.setSelection(selectedOption);
                    if (DrawableFactory.instance == null) {
                        DrawableFactory.instance = new DrawableFactory();
                    }
                    dropdown.setBackground((DrawableFactory.createAltIconBadgeLayer(context,
                            ThemeColors.getColor("login_register_bg_color"),
                            ThemeColors.getColor("login_register_fg_color"),
                            ThemeColors.getColor("login_register_fg_color")
                    )));
                    // Spinners are tagged through UrlBuilder.tagSpinner, with the same shortCode,
                    // index and suffix inputs that text fields use.
                    UrlBuilder.tagSpinner(new StringBuilder(), field.shortCode, fieldIndex, "", dropdown);
                    context.tagMap.put(ParamsBuilder.buildKey(fieldIndex, "Dropdown"), dropdown.getTag());
                    context.dropdowns.put(field.shortCode, dropdown);
                    // add to layout

                    buildFieldContainer.addView(dropdown);

                } else
                    /**
                     * Adding Button Dynamically
                     */
                {
                    // Button-mode Dropdown: a header and a single-select selector; no tag is
                    // recorded in tagMap for this branch.
                    TextView buttonHeader = new TextView(context);
                    buttonHeader.setText(field.fieldName);
                    buttonHeader.setTextColor(Color.BLACK);
                    int padding = 15;
                    buttonHeader.setPadding(0, 20, 0, padding);
                    buildFieldContainer.addView(buttonHeader);
                    context.labelViews.put(field.shortCode, buttonHeader);

                    // The first option is the default unless a saved value exists. controlValues
                    // must have at least one entry here, or get(0) throws
                    // IndexOutOfBoundsException. Unlike the spinner branch, a saved value is used
                    // even when it is not among the options.
                    String defaultValue = field.controlValues.get(0);
                    if (field.value != null && !field.value.isEmpty()) {
                        defaultValue = field.value;
                    }

                    // Registered in buttonSelectors with countMode left unset, so the save
                    // listener sends getSelectedValue() for it.
                    ButtonSelector buttonSelector = ButtonSelector.create(context);
                    buttonSelector.height = -200;
                    buttonSelector.layoutType = 36665;
                    buttonSelector.gridMode = 36662;
                    buttonSelector.setItems(field.controlValues);
                    buttonSelector.singleSelectMode = true;
                    buttonSelector.selectedValue = defaultValue;
                    buttonSelector.setColors(ThemeColors.getColor("button_unselected_bg_color"),
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("button_unselected_fg_color"),
                            ThemeColors.getColor("btn_primary_foreground_color"),
                            ThemeColors.getColor("button_unselected_border_color"),
                            ThemeColors.getColor("btn_primary_color"));
                    buttonSelector.itemSelectListener = new EmptyItemSelectionListener();
                    context.buttonSelectors.put(field.shortCode, buttonSelector);

                    // The selector's view is added first, and the padding below is applied
                    // afterwards to its recyclerView field, which is checked for null.
                    buildFieldContainer.addView(buttonSelector.buildRecyclerView());

                    View recyclerView = buttonSelector.recyclerView;
                    if (recyclerView != null) {
                        if (ViewUtils.instance == null) {
                            ViewUtils.instance = new ViewUtils();
                        }
                        recyclerView.setPadding(0, 0, 0, ViewUtils.dimenToPixels(context, 6));
                    }


                }
            } else if (field.controlType.equalsIgnoreCase("TextArea")) {
                // TextArea: same registration as a Textfield but into textAreas, with a minimum
                // height of 90 converted with dimenToPixels, and a saved value applied only when
                // non-empty.
                MaterialEditText editText = new MaterialEditText(context);
                editText.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, // width = match_parent
                        LinearLayout.LayoutParams.WRAP_CONTENT  // height = wrap_content
                ));
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                editText.setMinHeight(ViewUtils.dimenToPixels(context, 90));
                editText.setHint(field.fieldName);
                ParamsBuilder.tagEditText(new StringBuilder(), field.shortCode, fieldIndex, "", editText);

                editText.setFloatingLabel(0);
                editText.setSingleLine();
                editText.setFloatingLabelTextColor(ThemeColors.getColor("btn_primary_color"));

                editText.setPrimaryColor(ThemeColors.getColor("btn_primary_color"));

                if (field.value != null && !field.value.isEmpty()) {
                    editText.setText(field.value);
                }

                context.tagMap.put(ParamsBuilder.buildKey(fieldIndex, "TextArea"), editText.getTag());
                context.textAreas.put(field.shortCode, editText);
                // add to layout

                buildFieldContainer.addView(editText);

            } else if (field.controlType.equalsIgnoreCase("Label")) {
                TextView textView = new TextView(context);
                textView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, // width = match_parent
                        LinearLayout.LayoutParams.WRAP_CONTENT  // height = wrap_content
                ));
                // A Label shows field.value, not field.fieldName. It is kept in no map, so it is never
                // sent on save.
                textView.setText(field.value);
                textView.setTextSize(14);
                textView.setTextColor(ContextCompat.getColor(context, R.color.grey_600));

                // add to layout
                buildFieldContainer.addView(textView);

            } else if (field.controlType.equalsIgnoreCase("MultiselectDropdown")) {


                // MultiselectDropdown: the header is not added to labelViews, and no tag is
                // recorded in tagMap; the selector is found on save only through buttonSelectors.
                TextView buttonHeader = new TextView(context);
                LinearLayout.LayoutParams buttonHeaderLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                buttonHeaderLayoutParams.setMargins(0, 20, 0, 0);
                buttonHeader.setText(field.fieldName);
                buttonHeader.setLayoutParams(buttonHeaderLayoutParams);
                buttonHeader.setTextColor(Color.BLACK);
                buildFieldContainer.addView(buttonHeader);
                ArrayList<String> valuesToSelect = new ArrayList<>();

                if (field.value != null && !field.value.isEmpty()) {
                    // The loop runs over controlValues, so the selection keeps the options' order,
                    // not the order of the saved value. Example: options [Gold, Silver, Platinum]
                    // and value "Platinum, Gold" give [Gold, Platinum], saved back as
                    // "Gold,Platinum".
                    for (String option : field.controlValues) {
                        // The saved value is split on commas and each option is matched exactly.
                        // A value of "Gold,Silver" selects both options, and a value of "Rose Gold"
                        // does not select an option named "Gold".
                        if (Arrays.asList(field.value.trim().split("\\s*,\\s*")).contains(option)) {
                            valuesToSelect.add(option);
                        }

                    }
                }

                // Items come from controlValues, and the preselection is the matched list built
                // above, which may be empty.
                ButtonSelector buttonSelector = ButtonSelector.create(context);
                buttonSelector.height = 48;
                buttonSelector.layoutType = 36665;
                buttonSelector.gridMode = 36662;
                buttonSelector.setItems(field.controlValues);
                buttonSelector.selectedValues = valuesToSelect;

                buttonSelector.setColors(Color.WHITE,
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("btn_primary_color"));
                // countMode true makes the save listener join selectedValues with commas instead
                // of sending a single value.
                buttonSelector.countMode = true;
                context.buttonSelectors.put(field.shortCode, buttonSelector);

                buildFieldContainer.addView(buttonSelector.buildRecyclerView());


            } else if (field.controlType.equalsIgnoreCase("RangeTextfield")) {
                // RangeTextfield: a header, then a horizontal row of a "From" field, a dash and a
                // "To" field.
                TextView rangeHeader = new TextView(context);
                LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                headerParams.setMargins(0, 20, 0, 0);
                rangeHeader.setText(field.fieldName);
                rangeHeader.setLayoutParams(headerParams);
                rangeHeader.setTextColor(Color.BLACK);
                buildFieldContainer.addView(rangeHeader);

                LinearLayout rangeLayout = new LinearLayout(context);
                rangeLayout.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout.LayoutParams rangeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rangeLayoutParams.setMargins(0, 10, 0, 15);
                rangeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                rangeLayout.setGravity(Gravity.CENTER_VERTICAL);
                rangeLayout.setLayoutParams(rangeLayoutParams);
                // Minimum editext

                MaterialEditText minEditText = new MaterialEditText(context);
                UrlBuilder.styleEditText(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f, minEditText, 16.0f);
                minEditText.setHint("From");
                minEditText.setMetHintTextColor(context.getResources().getColor(R.color.grey_600));
                minEditText.setFloatingLabelText("From");
                minEditText.setFloatingLabelTextColor(ThemeColors.getColor("btn_primary_color"));
                minEditText.setSpacing(10, 0, 0);
                minEditText.setFloatingLabel(2);
                minEditText.setPrimaryColor(ThemeColors.getColor("btn_primary_color"));
                minEditText.setFloatingLabelTextSize(42);
                minEditText.setFloatingLabelFraction(0);
                minEditText.setSingleLine();
                // Both ends accept numbers with a decimal point.
                minEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                // The min field is tagged with the "_min" suffix and the max field with "_max",
                // both built from the same shortCode and index.
                ParamsBuilder.tagEditText(new StringBuilder(), field.shortCode, fieldIndex, "_min", minEditText);
                context.tagMap.put(ParamsBuilder.buildKey(fieldIndex, "Textfield"), minEditText.getTag());
                rangeLayout.addView(minEditText);

                // dash
                TextView dash = new TextView(context);
                LinearLayout.LayoutParams dashParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                dashParams.setMargins(ViewUtils.dimenToPixels(context, 8), 0, ViewUtils.dimenToPixels(context, 8), 0);
                dash.setText("-");
                dash.setLayoutParams(dashParams);
                dash.setTextColor(context.getResources().getColor(R.color.secondary_fg_lighter));
                rangeLayout.addView(dash);

                // max editext

                MaterialEditText maxEditText = new MaterialEditText(context);
                UrlBuilder.styleEditText(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f, maxEditText, 16.0f);
                maxEditText.setHint("To");
                maxEditText.setMetHintTextColor(context.getResources().getColor(R.color.grey_600));
                maxEditText.setFloatingLabelText("To");
                maxEditText.setFloatingLabelTextColor(ThemeColors.getColor("btn_primary_color"));
                maxEditText.setSpacing(10, 0, 0);
                maxEditText.setFloatingLabel(2);
                maxEditText.setPrimaryColor(ThemeColors.getColor("btn_primary_color"));
                maxEditText.setFloatingLabelTextSize(42);
                maxEditText.setFloatingLabelFraction(0);
                maxEditText.setSingleLine();
                maxEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                ParamsBuilder.tagEditText(new StringBuilder(), field.shortCode, fieldIndex, "_max", maxEditText);
                // The max field's tag is put with the same buildKey arguments used for the min
                // field above.
                context.tagMap.put(ParamsBuilder.buildKey(fieldIndex, "Textfield"), maxEditText.getTag());
                rangeLayout.addView(maxEditText);

                buildFieldContainer.addView(rangeLayout);

                // Only the pair is registered under the shortCode; the two fields are not added to
                // textFields, so the save listener reaches them only through rangeTextFields. No
                // saved value is applied to either end.
                context.rangeTextFields.put(field.shortCode, new EditTextPair(minEditText, maxEditText));

            } else if (field.controlType.equalsIgnoreCase("RangeDropdown")) {


                // RangeDropdown: a header, then a horizontal row with a "From" spinner, a spacer
                // and a "To" spinner.
                TextView rangeHeader = new TextView(context);
                LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                headerParams.setMargins(0, 20, 0, 0);
                rangeHeader.setText(field.fieldName);
                rangeHeader.setLayoutParams(headerParams);
                rangeHeader.setTextColor(Color.BLACK);
                buildFieldContainer.addView(rangeHeader);



                LinearLayout rangeLayout = new LinearLayout(context);
                rangeLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rangeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rangeLayoutParams.setMargins(0, 10, 0, 15);
                rangeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                rangeLayout.setGravity(Gravity.CENTER_VERTICAL);
                rangeLayout.setLayoutParams(rangeLayoutParams);

                // min dropdown

                Spinner minDropdown = new Spinner(context);

                // Create the list of options for min and max dropdowns
                ArrayList<String> minOptions = new ArrayList<>();
                // "From" is placed at index 0, before the real options, so each option sits one
                // position later than in controlValues. No selection is set, and no saved value is
                // applied.
                minOptions.add("From");
                minOptions.addAll(field.controlValues);
                // Create an adapter using the min options
                ArrayAdapter<String> minAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, minOptions);
                // Set layout params for min dropdown
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                // Both spinners take a layout weight of 1.0 within the horizontal row.
                LinearLayout.LayoutParams minSpinnerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dimenToPixels(context, 40), 1.0f);
                minSpinnerParams.setMargins(0, 10, 0, 4);
                minDropdown.setLayoutParams(minSpinnerParams);
                // Set adapter for min dropdown
                minDropdown.setAdapter(minAdapter);
                // Apply background to min dropdown
                if (DrawableFactory.instance == null) {
                    DrawableFactory.instance = new DrawableFactory();
                }
                minDropdown.setBackground(DrawableFactory.createAltIconBadgeLayer(context,
                        ThemeColors.getColor("login_register_bg_color"),
                        ThemeColors.getColor("login_register_fg_color"),
                        ThemeColors.getColor("login_register_fg_color")
                ));
                // Add min dropdown to layout
                UrlBuilder.tagSpinner(new StringBuilder(), field.shortCode, fieldIndex, "_min", minDropdown);
                // Like the text range, the min spinner uses the "_min" suffix and the max spinner
                // "_max", with tagMap keys built from the index and "Dropdown".
                context.tagMap.put(ParamsBuilder.buildKey(fieldIndex, "Dropdown"), minDropdown.getTag());

                rangeLayout.addView(minDropdown);

                // spacer text view
                TextView toText = new TextView(context);
                LinearLayout.LayoutParams toTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                toTextParams.setMargins(ViewUtils.dimenToPixels(context, 4), 0, ViewUtils.dimenToPixels(context, 4), 0);
                // The spacer is a single space with 4dp side margins, separating the two spinners
                // instead of a dash.
                toText.setText(" ");
                toText.setLayoutParams(toTextParams);
                toText.setTextColor(context.getResources().getColor(R.color.secondary_fg_lighter));
                rangeLayout.addView(toText);

                // max dropdown
                Spinner maxDropdown = new Spinner(context);
                // Create the list of options for max dropdown
                ArrayList<String> maxOptions = new ArrayList<>();
                // "To" is at index 0 of the max list, before the real options.
                maxOptions.add("To");
                maxOptions.addAll(field.controlValues);
                // Create an adapter using the max options
                ArrayAdapter<String> maxAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, maxOptions);
                // Set layout params for max dropdown
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                LinearLayout.LayoutParams maxSpinnerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dimenToPixels(context, 40), 1.0f);
                maxSpinnerParam.setMargins(0, 10, 0, 4);
                maxDropdown.setLayoutParams(maxSpinnerParam);
                // Set adapter for max dropdown
                maxDropdown.setAdapter(maxAdapter);
                // Apply background to max dropdown
                if (DrawableFactory.instance == null) {
                    DrawableFactory.instance = new DrawableFactory();
                }
                maxDropdown.setBackground(DrawableFactory.createAltIconBadgeLayer(context,
                        ThemeColors.getColor("login_register_bg_color"),
                        ThemeColors.getColor("login_register_fg_color"),
                        ThemeColors.getColor("login_register_fg_color")
                ));
                // Add max dropdown to layout
                UrlBuilder.tagSpinner(new StringBuilder(), field.shortCode, fieldIndex, "_max", maxDropdown);
                context.tagMap.put(ParamsBuilder.buildKey(fieldIndex, "Dropdown"), maxDropdown.getTag());
                rangeLayout.addView(maxDropdown);
                // After the row is added, the two spinners are registered as one SpinnerPair under
                // the shortCode; they are not added to dropdowns, so the save listener reaches
                // them only through rangeDropdowns.
                buildFieldContainer.addView(rangeLayout);

                /**
                 * RangeDropdown
                 */

                context.rangeDropdowns.put(field.shortCode, new SpinnerPair(minDropdown, maxDropdown));

            }

        }
    }
}
