/*
 * Validates the dynamic form field by field and, if it passes, posts the entered values to the
 * server. Validation walks the included fields in list order and picks a check from each field's
 * control type, required flag and validation option. The first failure sets an error or shows a
 * toast, focuses the input where it can, and stops the loop. On success it shows the loader and
 * collects the short codes of included fields. It then builds parameters from the company, table,
 * field id, user id, optional option id and each field's value, and posts them with a
 * DataCacheHolder as callback.
 */
package app.kam.listeners;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import app.config2.ThemeConfig;
import app.ui.dialogs.LoaderDialog;
import app.util3.AppSession;
import app.util3.SessionManager;

import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_kam.generalorder.AddDropdownItemGeneralActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import endpoints.ApiEndpoints;
import helpers.FormHelpers;
import params.ParamsBuilder;
import urls.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import network.ApiClient;

public final class SubmitFormClickListener implements View.OnClickListener {

    public final AddDropdownItemGeneralActivity activity;

    public SubmitFormClickListener(AddDropdownItemGeneralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AddDropdownItemGeneralActivity activity = this.activity;
        // holds the result of the last checked field; stays false when no field was checked
        boolean isValid = false;
        // isValid takes the result of the last field checked. A field that no branch checks
        // counts as valid.
        for (int i = 0; i < activity.fields.size(); i++) {
            // Excluded fields are skipped and leave isValid as it was.
            if (activity.fields.get(i).included) {
                // Branch order matters. A required Textfield is checked only by this branch. The
                // later "email" and "number" option checks apply to any other field with those
                // options, whatever its control type, and they run before the control-type checks
                // below.
                if (activity.fields.get(i).controlType.equalsIgnoreCase("Textfield") && activity.fields.get(i).requiredField.equalsIgnoreCase("1")) {
                    // email_send_mail requires a non-empty, well-formed address. Other options on
                    // a required Textfield fall to the plain non-blank check further down.
                    if (activity.fields.get(i).validationOptions.equalsIgnoreCase("email_send_mail")) {
                        // validate email
                        String email = activity.editTexts.get(activity.fields.get(i).shortCode).getText().toString();
                        // Unlike the plain text branch, this text is not trimmed. An input of a
                        // single space is not caught as empty here; it fails the address pattern
                        // instead.
                        if (email == null || email.equals("")) {
                            isValid = false;

                            MaterialEditText emailField = activity.editTexts.get(activity.fields.get(i).shortCode);
                            // FormHelpers.setErrorAndGet receives the message prefix, the field
                            // name, the input, the field list and the index. Its result is cast to
                            // FormField, and that field's short code picks the input that takes
                            // focus.
                            activity.editTexts.get(((FormField) FormHelpers.setErrorAndGet(new StringBuilder("Please enter "), activity.fields.get(i).name, emailField, activity.fields, i)).shortCode).requestFocus();
                            break;
                        }
                        else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                            isValid = false;
                            activity.editTexts.get(activity.fields.get(i).shortCode).setError("Invalid email address");
                            activity.editTexts.get(activity.fields.get(i).shortCode).requestFocus();
                            break;
                        }
                    } else if (activity.fields.get(i).validationOptions.equalsIgnoreCase("mobile_number")) {
                        // validate mobile
                        String mobile = activity.editTexts.get(activity.fields.get(i).shortCode).getText().toString();
                        if (mobile == null || mobile.equals("")) {
                            isValid = false;

                            MaterialEditText mobileField = activity.editTexts.get(activity.fields.get(i).shortCode);
                            activity.editTexts.get(((FormField) FormHelpers.setErrorAndGet(new StringBuilder("Please enter "), activity.fields.get(i).name, mobileField, activity.fields, i)).shortCode).requestFocus();
                            break;
                        }
                        else if (!mobile.matches("[0-9]+") || mobile.length() != 10) {
                            isValid = false;
                            activity.editTexts.get(activity.fields.get(i).shortCode).setError("Invalid mobile number");
                            activity.editTexts.get(activity.fields.get(i).shortCode).requestFocus();
                            break;
                        }
                    } else {
                        if (activity.editTexts.get(activity.fields.get(i).shortCode).getText().toString().trim().isEmpty()) {
                            isValid = false;
                            MaterialEditText textField = activity.editTexts.get(activity.fields.get(i).shortCode);
                            activity.editTexts.get(((FormField) FormHelpers.setErrorAndGet(new StringBuilder("Please enter "), activity.fields.get(i).name, textField, activity.fields, i)).shortCode).requestFocus();
                            break;
                        }
                    }
                    // Reached only when no check in this branch broke out of the loop.
                    isValid = true;
                } else if (activity.fields.get(i).validationOptions.equalsIgnoreCase("email")) {
                    // validate email
                    String email = activity.editTexts.get(activity.fields.get(i).shortCode).getText().toString();
                    // Optional email: an empty input passes, and only a non-empty malformed
                    // address fails.
                    if (email != null && !email.equals("") && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        isValid = false;
                        activity.editTexts.get(activity.fields.get(i).shortCode).setError("Invalid email address");
                        activity.editTexts.get(activity.fields.get(i).shortCode).requestFocus();
                        break;
                    }
                    isValid = true;
                } else if (activity.fields.get(i).validationOptions.equalsIgnoreCase("number")) {
                    // validate mobile
                    String mobile = activity.editTexts.get(activity.fields.get(i).shortCode).getText().toString();
                    // Optional number: the same ten-digit rule is applied, but only when something
                    // was typed.
                    if (mobile != null && !mobile.equals("")) {

                        if (!mobile.matches("[0-9]+") || mobile.length() != 10) {
                            isValid = false;
                            activity.editTexts.get(activity.fields.get(i).shortCode).setError("Invalid mobile number");
                            activity.editTexts.get(activity.fields.get(i).shortCode).requestFocus();
                            break;
                        }
                    }
                    isValid = true;
                } else if (activity.fields.get(i).controlType.equalsIgnoreCase("quantity_with_unit") && activity.fields.get(i).requiredField.equalsIgnoreCase("1")) {
                    // A required quantity field with no registered input fails without an error
                    // message or focus change, but it still stops submission.
                    if (activity.quantityInputs.get(activity.fields.get(i).shortCode) == null) {
                        isValid = false;
                        break;
                    } else if (activity.quantityInputs.get(activity.fields.get(i).shortCode).editText.getText().toString().trim().isEmpty()) {
                        isValid = false;
                        MaterialEditText quantityField = activity.quantityInputs.get(activity.fields.get(i).shortCode).editText;
                        activity.quantityInputs.get(((FormField) FormHelpers.setErrorAndGet(new StringBuilder("Please enter "), activity.fields.get(i).name, quantityField, activity.fields, i)).shortCode).editText.requestFocus();
                        break;
                    }
                    isValid = true;
                } else if (activity.fields.get(i).controlType.equalsIgnoreCase("Dropdown") && activity.fields.get(i).requiredField.equalsIgnoreCase("1")) {
                    // Required dropdowns are checked only when catalogue_selection_based_on is
                    // "button" or "buttonflow"; otherwise they pass. A missing selector
                    // passes.
                    if (AppSession.getInstance().config.get("catalogue_selection_based_on").equalsIgnoreCase("button")

                            ||
                            AppSession.getInstance().config.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                        // To fail, the selector must exist and its selected value must be empty.
                        // The failure is reported with a toast rather than an inline error.
                        if (activity.buttonSelectors.get(activity.fields.get(i).shortCode) != null && activity.buttonSelectors.containsKey(activity.fields.get(i).shortCode)

                                && activity.buttonSelectors.get(activity.fields.get(i).shortCode).getSelectedValue().equalsIgnoreCase("")) {
                            isValid = false;
                            Toast.makeText(activity, "Please select " + activity.fields.get(i).name, Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                    isValid = true;
                } else if (activity.fields.get(i).controlType.equalsIgnoreCase("RangeTextfield") && activity.fields.get(i).requiredField.equalsIgnoreCase("1")) {
                    // areFilled decides validity. Each side is then checked on its own so every
                    // empty one gets its own error. When both are empty, the To field ends up with
                    // focus because it is handled last.
                    if (!activity.rangeInputs.get(activity.fields.get(i).shortCode).areFilled()) {
                        isValid = false;

                        MaterialEditText fromEditText = activity.rangeInputs.get(activity.fields.get(i).shortCode).fromEditText;
                        if (fromEditText.getText().toString().trim().equalsIgnoreCase("")) {
                            fromEditText.setError("Please enter From " + activity.fields.get(i).name);
                            fromEditText.requestFocus();
                        }
                        MaterialEditText toEditText = activity.rangeInputs.get(activity.fields.get(i).shortCode).toEditText;
                        if (toEditText.getText().toString().trim().equalsIgnoreCase("")) {
                            toEditText.setError("Please enter To " + activity.fields.get(i).name);
                            toEditText.requestFocus();
                        }
                        break;
                    }
                    isValid = true;
                } else if (activity.fields.get(i).controlType.equalsIgnoreCase("RangeDropdown") && activity.fields.get(i).requiredField.equalsIgnoreCase("1")) {
                    if (!activity.rangeSpinners.get(activity.fields.get(i).shortCode).isSelectionValid()) {
                        isValid = false;

                        Spinner fromSpinner = activity.rangeSpinners.get(activity.fields.get(i).shortCode).fromSpinner;
                        // Only one toast is shown. The From side is reported first, and the To
                        // side only when the From spinner's item is not the literal "From".
                        if (fromSpinner.getSelectedItem().equals("From")) {
                            Toast.makeText(activity, "Please select " + activity.fields.get(i).name + " From value", Toast.LENGTH_LONG).show();
                        } else {
                            Spinner toSpinner = activity.rangeSpinners.get(activity.fields.get(i).shortCode).toSpinner;
                            if (toSpinner.getSelectedItem().equals("To"))
                                Toast.makeText(activity, "Please select " + activity.fields.get(i).name + " To value", Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    isValid = true;
                } else if (activity.fields.get(i).controlType.equalsIgnoreCase("date_picker") && activity.fields.get(i).requiredField.equalsIgnoreCase("1")) {
                    // A missing date view or empty date text fails without any message.
                    if (activity.dateViews.get(activity.fields.get(i).shortCode) == null || activity.dateViews.get(activity.fields.get(i).shortCode).getText().toString().isEmpty()) {
                        isValid = false;
                        break;
                    }
                    isValid = true;
                } else if (activity.fields.get(i).controlType.equalsIgnoreCase("Textarea") && activity.fields.get(i).requiredField.equalsIgnoreCase("1")) {
                    if (activity.textAreas.get(activity.fields.get(i).shortCode) == null) {
                        isValid = false;
                        break;
                    } else if (activity.textAreas.get(activity.fields.get(i).shortCode).getText().toString().trim().isEmpty()) {
                        isValid = false;
                        activity.textAreas.get(activity.fields.get(i).shortCode).setError("Please enter the field");
                        activity.textAreas.get(activity.fields.get(i).shortCode).requestFocus();
                        break;
                    }
                    isValid = true;
                } else if (activity.fields.get(i).controlType.equalsIgnoreCase("TagInput") && activity.fields.get(i).requiredField.equalsIgnoreCase("1")) {
                    // The check uses the activity-wide tagItems list, not a per-field value, and
                    // puts the error on the field's edit text.
                    if (activity.tagItems.size() == 0) {
                        isValid = false;
                        MaterialEditText tagField = activity.editTexts.get(activity.fields.get(i).shortCode);
                        activity.editTexts.get(((FormField) FormHelpers.setErrorAndGet(new StringBuilder("Please enter "), activity.fields.get(i).name, tagField, activity.fields, i)).shortCode).requestFocus();
                        break;
                    }
                    isValid = true;
                } else {
                    // Included fields that match no rule, such as optional fields with an unknown
                    // validation option, count as valid.
                    isValid = true;
                }
            }
        }
        if (isValid) {
            LoaderDialog.getInstance().showLoading(activity);
            // fieldCodes is rebuilt on every submit, so codes from an earlier attempt do not
            // linger. Their order follows the fields list.
            activity.fieldCodes = new ArrayList<>();
            for (int i = 0; i < activity.fields.size(); i++) {
                FormField models = activity.fields.get(i);
                if (models.included) {
                    activity.fieldCodes.add(models.shortCode);
                }
            }

            HashMap<String, String> params = new HashMap<>();

            params.put("company_code", ThemeConfig.getBrandToken());
            params.put("table", "kam_general_fields");
            params.put("field_id", activity.fieldId);
            params.put("user_id", SessionManager.ConfigStore.getString(SessionManager.store, "user_id"));
            // When optionFlag is "1", the option id is read from the launching intent extra at
            // submit time, stored on the activity, and sent.
            if (activity.optionFlag.equalsIgnoreCase("1")) {
                activity.optionId = activity.getIntent().getStringExtra("com.evravan.jewelflowpro.feature_kam.generalorder.option.id");
                params.put("option_id", activity.optionId);
            }

            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(activity.serverConfig.baseUrl);
            // The address starts from the base URL in urlBuilder. appendApiPath is given that
            // builder and the "online_api/v3/" segment. The append_kam_path_folder setting read
            // from its result is then joined with the endpoint name by UrlBuilder.join.
            String url = UrlBuilder.join(
                    urlBuilder,
                    ApiEndpoints.appendApiPath(activity.serverConfig, urlBuilder, "online_api/v3/")
                            .config.get("append_kam_path_folder"),
                    "/set_kam2_fields_dropdown_data");

            for (int k = 0; k < activity.fieldCodes.size(); k++) {

                // Each code is looked up in a fixed order: edit texts, spinners, button selectors,
                // then text areas. Only the first map holding the code supplies its value. Codes
                // held only in other maps, such as the quantity, range or date inputs, send
                // nothing.
                if (activity.editTexts.containsKey(activity.fieldCodes.get(k))) {
                    if (activity.fieldCodes.get(k).equalsIgnoreCase("unit_of_measurement")) {  // tag input values as a comma-separated list
                        // Brackets and all spaces are stripped from the list's text. [g, kg]
                        // becomes "g,kg", and a tag "carat gold" becomes "caratgold".
                        String joinedTags = activity.tagItems.toString()
                                .replace("[", "")
                                .replace("]", "")
                                .replace(" ", "");
                        params.put(activity.fieldCodes.get(k), joinedTags);
                    } else {
                        ParamsBuilder.putText(activity.editTexts.get(activity.fieldCodes.get(k)), params, activity.fieldCodes.get(k));
                    }
                } else if (activity.spinners.containsKey(activity.fieldCodes.get(k))) {
                    // Sends the display text of the spinner's selected item.
                    params.put(activity.fieldCodes.get(k), activity.spinners.get(activity.fieldCodes.get(k)).getSelectedItem().toString());
                } else if (activity.buttonSelectors.containsKey(activity.fieldCodes.get(k))) {
                    // In count mode the selected values are joined with commas, so [3, 7] becomes
                    // "3,7". With nothing selected, the code is left out of the request rather
                    // than sent empty.
                    if (activity.buttonSelectors.get(activity.fieldCodes.get(k)).countMode) {
                        ArrayList<String> ids = activity.buttonSelectors.get(activity.fieldCodes.get(k)).selectedValues;
                        if (ids != null && ids.size() > 0) {
                            String selectedIds = TextUtils.join(",", ids);
                            params.put(activity.fieldCodes.get(k), selectedIds);
                        }
                    } else {
                        // Otherwise the single selected value is sent, and it may be an empty
                        // string.
                        params.put(activity.fieldCodes.get(k), activity.buttonSelectors.get(activity.fieldCodes.get(k)).getSelectedValue());
                    }
                } else if (activity.textAreas.containsKey(activity.fieldCodes.get(k))) {
                    ParamsBuilder.putText(activity.textAreas.get(activity.fieldCodes.get(k)), params, activity.fieldCodes.get(k));
                }
            }

            // Posts the parameters to the built URL; the response goes to a DataCacheHolder for
            // this activity.
            ApiClient.postTimed(
                    activity,
                    url,
                    params,
                    false,
                    "AddDropDownItemActivity",
                    "set_kam2_fields_dropdown_data",
                    new DataCacheHolder(activity));

        }
    }
}
