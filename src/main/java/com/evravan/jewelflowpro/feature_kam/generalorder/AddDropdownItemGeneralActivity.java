/*
 * Builds and shows a form for adding or editing one option of a general dropdown field. onCreate
 * reads the mode and field id, sets the title and submit handler, and posts one form request whose
 * reply goes to FieldsResponseHandler. showFields turns the activity's fields list into input
 * views by control type, storing each view in a per-type map keyed by the field's shortCode. The
 * small builders input, label, spinner and row create those views, and row shares a row's width by
 * weight.
 */
package com.evravan.jewelflowpro.feature_kam.generalorder;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.EditTextPair;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.SpinnerPair;
import com.evravan.jewelflowpro.common.models.SpinnerSelection;
import com.evravan.jewelflowpro.feature_kam.category.StringListAdapter;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;
import com.hbb20.CountryCodePicker;

import api.ApiConfig;
import app.base.BaseActivity;
import app.config2.ThemeConfig;
import app.kam.listeners.AddTextItemClickListener;
import app.kam.listeners.CategoryRemoveListener;
import app.kam.listeners.CountryCodeChangeListener;
import app.kam.listeners.EmptySelectionListener;
import app.kam.listeners.FieldsResponseHandler;
import app.kam.listeners.PasswordVisibilityToggle;
import app.kam.listeners.SubmitFormClickListener;
import app.presenter.ButtonSelector;
import app.ui.dialogs.ToolbarHelper;
import app.util3.AppSession;
import endpoints.ApiEndpoints;
import network.ApiClient;
import urls.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adds (mode "0") or edits (mode "1") one option of a general dropdown field. The form is built from
 * the field list the server sends; SubmitFormClickListener checks it and saves it.
 */
public class AddDropdownItemGeneralActivity extends BaseActivity {
    /**
     * The form's field descriptions, read by showFields; each one's included flag is set there
     * from visible.
     */
    public final ArrayList<FormField> fields = new ArrayList<>();
    public ArrayList<String> controlValues = new ArrayList<>();
    public ArrayList<String> fieldCodes = new ArrayList<>();
    /**
     * One list shared by every TagInput field's adapter, so the tags of all tag fields end up
     * together.
     */
    public final ArrayList<String> tagItems = new ArrayList<>();
    /**
     * Shared by plain text, TagInput, Password and Telephone fields, each stored under its
     * shortCode.
     */
    public final HashMap<String, MaterialEditText> editTexts = new HashMap<>();
    public final HashMap<String, MaterialEditText> textAreas = new HashMap<>();
    public final HashMap<String, Spinner> spinners = new HashMap<>();
    public final HashMap<String, ButtonSelector> buttonSelectors = new HashMap<>();
    /**
     * The From and To boxes of each RangeTextfield field.
     */
    public final HashMap<String, EditTextPair> rangeInputs = new HashMap<>();
    /**
     * The From and To spinners of each RangeDropdown field, whose first items are the
     * placeholders.
     */
    public final HashMap<String, SpinnerPair> rangeSpinners = new HashMap<>();
    public final HashMap<String, SpinnerSelection> quantityInputs = new HashMap<>();
    public final HashMap<String, TextView> dateViews = new HashMap<>();
    public CountryCodePicker countryCodePicker;
    /**
     * Set to "+" and the picker's selected code when a Telephone field is built.
     */
    public String countryCode = "";
    /**
     * The sample text view whose typeface every generated input copies.
     */
    public TextView passwordView;
    public LinearLayout formContainer;
    public ApiConfig serverConfig;
    public String fieldId;
    public String optionFlag;
    public String optionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_dropdown_item);
        // "1" means edit; any other value, or a missing extra, which becomes "0", means add.
        optionFlag = getIntent().getStringExtra("com.evravan.jewelflowpro.feature_kam.generalorder.mode");
        if (optionFlag == null) optionFlag = "0";
        fieldId = getIntent().getStringExtra("com.evravan.jewelflowpro.feature_kam.generalorder.field.id");
        // The title is chosen from the mode before the request goes out.
        new ToolbarHelper().setup(this, null, optionFlag.equals("1") ? "Edit Dropdown Option" : "Add Dropdown Option");
        serverConfig = new ApiConfig(this);
        formContainer = findViewById(R.id.ll_fields);
        passwordView = findViewById(R.id.tv_sample_text);
        // The submit handler gets the whole activity, so it can reach the maps that showFields
        // fills.
        findViewById(R.id.btn_submit).setOnClickListener(new SubmitFormClickListener(this));
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("table", "kam_general_fields");
        params.put("field_id", fieldId);
        // Only edit mode sends the option id; in add mode the key is left out of the request.
        if (optionFlag.equals("1")) {
            params.put("option_id", getIntent().getStringExtra("com.evravan.jewelflowpro.feature_kam.generalorder.option.id"));
        }
        StringBuilder builder = new StringBuilder();
        builder.append(serverConfig.baseUrl);
        // The URL is the base URL, then the "online_api/v3/" path, then the folder named by the
        // append_kam_path_folder setting, then the form endpoint.
        String url = UrlBuilder.join(builder, ApiEndpoints.appendPath(serverConfig, builder, "online_api/v3/").settings.get("append_kam_path_folder"), "/kam2_fields_dropdown_form");
        ApiClient.postTimed(this, url, params, true, "AddDropDownItemActivity", "kam2_fields_dropdown_form", new FieldsResponseHandler(this));
    }

    /** Builds one input per visible field, by control type; a field that is shown is included. */
    public static void showFields(AddDropdownItemGeneralActivity a) {
        // Clears earlier views first, so calling it again does not stack a second form under the
        // first.
        a.formContainer.removeAllViews();
        String selection = AppSession.getInstance().config.get("catalogue_selection_based_on");
        // Dropdowns use button selectors only when the session setting is "button" or
        // "buttonflow", in any case; if the setting is missing, spinners are used.
        boolean buttons = selection != null && (selection.equalsIgnoreCase("button") || selection.equalsIgnoreCase("buttonflow"));
        for (FormField field : a.fields) {
            // A hidden field is marked not included and gets no view at all.
            field.included = field.visible;
            if (!field.included) continue;
            String type = field.controlType;
            // A null default becomes empty text, so every branch below can read value without a
            // null check.
            String value = field.defaultValue == null ? "" : field.defaultValue;
            if (type.equalsIgnoreCase("Textarea")) {
                MaterialEditText area = a.input(field.name, value);
                area.setMinLines(3);
                area.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                a.textAreas.put(field.shortCode, area);
                a.formContainer.addView(area);
            } else if (type.equalsIgnoreCase("Dropdown") && buttons) {
                ButtonSelector selector = ButtonSelector.create(a);
                selector.setItems(field.controlValues);
                selector.singleSelectMode = true;
                // Gets the field's default value for its starting selection.
                selector.selectValueOrFirst(value);
                selector.itemSelectListener = new EmptySelectionListener();
                a.buttonSelectors.put(field.shortCode, selector);
                a.formContainer.addView(a.label(field.name));
                a.formContainer.addView(selector.buildRecyclerView());
            } else if (type.equalsIgnoreCase("Dropdown")) {
                Spinner spinner = a.spinner(field.controlValues);
                // The default is selected only when it is one of the values; otherwise the spinner
                // stays on its first item. With duplicate values, the first one matches.
                if (field.controlValues.contains(value)) spinner.setSelection(field.controlValues.indexOf(value));
                a.spinners.put(field.shortCode, spinner);
                a.formContainer.addView(a.label(field.name));
                a.formContainer.addView(spinner);
            } else if (type.equalsIgnoreCase("RangeTextfield")) {
                // Range boxes start empty; the field's default value is not used here.
                MaterialEditText from = a.input("From " + field.name, "");
                MaterialEditText to = a.input("To " + field.name, "");
                a.rangeInputs.put(field.shortCode, new EditTextPair(from, to));
                a.formContainer.addView(a.row(from, to));
            } else if (type.equalsIgnoreCase("RangeDropdown")) {
                // The values are copied, so the placeholder added at index 0 leaves
                // field.controlValues unchanged. For values ["1","2"], the From spinner shows
                // ["From","1","2"] and starts on "From".
                ArrayList<String> fromItems = new ArrayList<>(field.controlValues);
                fromItems.add(0, "From");
                ArrayList<String> toItems = new ArrayList<>(field.controlValues);
                toItems.add(0, "To");
                Spinner from = a.spinner(fromItems);
                Spinner to = a.spinner(toItems);
                a.rangeSpinners.put(field.shortCode, new SpinnerPair(from, to));
                a.formContainer.addView(a.label(field.name));
                a.formContainer.addView(a.row(from, to));
            } else if (type.equalsIgnoreCase("quantity_with_unit")) {
                MaterialEditText quantity = a.input(field.name, value);
                // Accepts decimals such as 2.5 for the amount, with the unit chosen beside it.
                quantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                Spinner unit = a.spinner(field.controlValues);
                a.quantityInputs.put(field.shortCode, new SpinnerSelection(quantity, unit, field.controlValues));
                a.formContainer.addView(a.row(quantity, unit));
            } else if (type.equalsIgnoreCase("date_picker")) {
                // With no default value, the field name stands in as the label until a date is
                // picked.
                TextView date = a.label(value.isEmpty() ? field.name : value);
                date.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calendar, 0);
                date.setOnClickListener(new DropdownDatePickerListener(a, date));
                a.dateViews.put(field.shortCode, date);
                a.formContainer.addView(date);
            } else if (type.equalsIgnoreCase("TagInput")) {
                // The text box only gathers a tag; the Add label's listener puts it into tagItems
                // and the list below.
                MaterialEditText tag = a.input(field.name, "");
                TextView add = a.label("Add");
                RecyclerView tags = new RecyclerView(a);
                StringListAdapter adapter = new StringListAdapter(a.tagItems);
                adapter.listener = new CategoryRemoveListener(a, adapter);
                tags.setLayoutManager(new LinearLayoutManager(a));
                tags.setAdapter(adapter);
                add.setOnClickListener(new AddTextItemClickListener(a, tag, adapter));
                a.editTexts.put(field.shortCode, tag);
                a.formContainer.addView(a.row(tag, add));
                a.formContainer.addView(tags);
            } else if (type.equalsIgnoreCase("Password")) {
                MaterialEditText password = a.input(field.name, value);
                password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // The toggle starts as "show", while the box starts with password input type, so
                // the text is masked.
                TextView toggle = a.label("show");
                toggle.setOnClickListener(new PasswordVisibilityToggle(a, toggle, password));
                a.editTexts.put(field.shortCode, password);
                a.formContainer.addView(a.row(password, toggle));
            } else if (type.equalsIgnoreCase("Telephone")) {
                // Each Telephone field makes a new picker and stores it in the activity's
                // countryCodePicker field.
                a.countryCodePicker = new CountryCodePicker(a);
                TextView code = a.label("");
                a.countryCodePicker.setOnCountryChangeListener(new CountryCodeChangeListener(a, code));
                // The code is read once at build time; after that, country changes go through
                // CountryCodeChangeListener, which also gets the code view.
                a.countryCode = "+" + a.countryCodePicker.getSelectedCountryCode();
                code.setText(a.countryCode);
                MaterialEditText phone = a.input(field.name, value);
                phone.setInputType(InputType.TYPE_CLASS_PHONE);
                a.editTexts.put(field.shortCode, phone);
                a.formContainer.addView(a.row(a.countryCodePicker, code, phone));
            } else {
                MaterialEditText text = a.input(field.name, value);
                String validation = field.validationOptions == null ? "" : field.validationOptions;
                // "number" and "mobile_number", in any case, get a digits-only keyboard.
                if (validation.equalsIgnoreCase("number") || validation.equalsIgnoreCase("mobile_number")) {
                    text.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (validation.toLowerCase().startsWith("email")) {
                    text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
                a.editTexts.put(field.shortCode, text);
                a.formContainer.addView(text);
            }
        }
    }

    /**
     * A text box with a hint and starting text in the same typeface as the sample view.
     */
    final MaterialEditText input(String hint, String value) {
        MaterialEditText text = new MaterialEditText(this);
        text.setHint(hint);
        text.setText(value);
        text.setTypeface(passwordView.getTypeface());
        return text;
    }

    final TextView label(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        // The padding is in pixels, not dp.
        view.setPadding(8, 16, 8, 16);
        return view;
    }

    final Spinner spinner(ArrayList<String> items) {
        Spinner spinner = new Spinner(this);
        // A dropdown over the given list; index 0 is shown first unless a selection is set.
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items));
        return spinner;
    }

    /**
     * With width 0, each view's width comes only from its weight.
     */
    final LinearLayout row(View... views) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Inputs share the width; short views (codes, toggles) take a quarter share each.
        for (View view : views) {
            // An EditText or Spinner gets weight 4 and anything else weight 1. Two spinners split
            // the row in half; a spinner beside a plain TextView takes four fifths.
            boolean input = view instanceof android.widget.EditText || view instanceof Spinner;
            row.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, input ? 4f : 1f));
        }
        return row;
    }
}
