/*
 * Validates the add or edit client/vendor form when its submit view is clicked, then posts the
 * entered values to the server. A first pass walks activity.formFields in order, checks each
 * enabled field by type against the matching view map (editTexts, buttonSelectors,
 * datePickerViews, textAreas), and stops at the first failure. A second pass collects the keys of
 * the enabled fields and copies each field's current value into a parameter map, along with
 * session values, country codes for the user type and, in update mode, the record id. The map goes
 * to the client or vendor endpoint through ApiClient.postTimed, and SaveResponseListener handles
 * the reply.
 */
package vendor.form;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_vendor.AddClientVendorActivity;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.lifecycle.i_2;
import endpoints.ApiEndpoints;
import helpers.FormHelpers;
import network.ApiClient;
import params.ParamsBuilder;
import app.util3.AppSession;
import app.util3.SessionManager;
import text.PathBuilder;
import app.views.ViewHelpers;

public final class ClientVendorSubmitListener implements View.OnClickListener {

    /**
     * Source of every form map, setting and id read during validation and parameter building.
     */
    public final AddClientVendorActivity activity;

    public ClientVendorSubmitListener(AddClientVendorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AddClientVendorActivity activity = this.activity;
        // Starts false, so a form with no enabled fields is never submitted. Each passing check
        // sets it true, and each failing one sets it false and breaks, so the loop ends at the
        // first invalid field.
        boolean formIsValid = false;
        for (int i = 0; i < activity.formFields.size(); i++) {
            // Disabled fields are skipped here and are also left out of the submitted parameters
            // below.
            if (activity.formFields.get(i).isEnabled) {

                if (activity.formFields.get(i).type.equalsIgnoreCase("Telephone")) {   // phone
                    String phone = activity.editTexts.get(activity.formFields.get(i).key).getText().toString();
                    // Here required is compared with "1" exactly, while the other branches ignore
                    // case. Any other value, such as "0", makes the number optional.
                    if (activity.formFields.get(i).required.equals("1")) {
                        if (phone == null || phone.equals("")) {
                            // sets the message on the field and hands the field back
                            activity.editTexts.get(FormHelpers.setErrorAndGet(
                                    new StringBuilder().append(activity.getString(R.string.err_prefix)).append(" "),
                                    activity.formFields.get(i).label,
                                    activity.editTexts.get(activity.formFields.get(i).key),
                                    activity.formFields,
                                    i).key).requestFocus();
                            formIsValid = false;
                            // Leaving the loop means later fields are not checked or marked until
                            // this one is corrected.
                            break;
                        } else {
                            // A false result from i_2.isValidPhoneNumber for the number and activity.phoneRegion
                            // marks the field invalid.
                            if (!i_2.isValidPhoneNumber(
                                    phone,
                                    activity.phoneRegion)) {
                                activity.editTexts.get(
                                        activity.formFields.get(i).key).setError(activity.getString(R.string.value_invalid));
                                activity.editTexts.get(
                                        activity.formFields.get(i).key).requestFocus();
                                formIsValid = false;
                                break;
                            } else {
                                formIsValid = true;
                            }
                        }
                    } else {
                        // An optional number is validated only when something was typed. An empty
                        // optional number leaves formIsValid as the earlier fields set it.
                        if (phone != null && !phone.equals("")) {
                            if (!i_2.isValidPhoneNumber(
                                    phone,
                                    activity.phoneRegion)) {
                                activity.editTexts.get(
                                        activity.formFields.get(i).key).setError(activity.getString(R.string.value_invalid));
                                activity.editTexts.get(
                                        activity.formFields.get(i).key).requestFocus();
                                formIsValid = false;
                                break;
                            } else {
                                formIsValid = true;
                            }
                        }
                    }
                } else if (activity.formFields.get(i).type.equalsIgnoreCase("Textfield")
                        && activity.formFields.get(i).required.equalsIgnoreCase("1")) {  // required text field

                    if (activity.formFields.get(i).inputType.equalsIgnoreCase("email_send_mail")) {   // for email address validation
                        String email = activity.editTexts.get(activity.formFields.get(i).key).getText().toString();

                        if (email == null || email.equals("")) {
                            //validation fails
                            activity.editTexts.get(FormHelpers.setErrorAndGet(
                                    new StringBuilder("Please enter "),
                                    activity.formFields.get(i).label,
                                    activity.editTexts.get(activity.formFields.get(i).key),
                                    activity.formFields,
                                    i).key).requestFocus();
                            formIsValid = false;
                            break;
                        } else {
                            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                                //email validation

                                activity.editTexts.get(
                                        activity.formFields.get(i).key).setError("Invalid email address");
                                activity.editTexts.get(
                                        activity.formFields.get(i).key).requestFocus();
                                formIsValid = false;
                                break;
                            } else {
                                formIsValid = true;
                            }
                        }
                    } else if (ViewHelpers.isEmptyField(activity.editTexts.get(activity.formFields.get(i).key))) {   // field is required
                        //validation fails
                        activity.editTexts.get(FormHelpers.setErrorAndGet(
                                new StringBuilder("Please enter "),
                                activity.formFields.get(i).label,
                                activity.editTexts.get(activity.formFields.get(i).key),
                                activity.formFields,
                                i).key).requestFocus();
                        formIsValid = false;
                        break;
                    } else {
                        // Other required text fields only need to be non-empty, as judged by
                        // ViewHelpers.isEmptyField.
                        formIsValid = true;
                    }

                } else if (activity.formFields.get(i).type.equalsIgnoreCase("Dropdown")
                        && activity.formFields.get(i).required.equalsIgnoreCase("1")) {  // required catalog spinner

                    // Required dropdowns are checked only when the catalogue_selection_based_on
                    // setting is button or buttonflow. Under any other value they pass, and
                    // spinners are never checked here.
                    if (AppSession.getInstance().settings.get(
                            "catalogue_selection_based_on").equalsIgnoreCase(
                            "button") || AppSession.getInstance().settings.get(
                            "catalogue_selection_based_on").equalsIgnoreCase(
                            "buttonflow")) {
                        // Fails only when a selector exists for the key and its selected value is
                        // an empty string. A key with no selector passes. The null check comes
                        // first, so getSelectedValue is never called on a missing selector.
                        if (activity.buttonSelectors.get(activity.formFields.get(i).key) != null &&
                                activity.buttonSelectors.containsKey(activity.formFields.get(i).key) &&
                                activity.buttonSelectors.get(activity.formFields.get(i).key).getSelectedValue().
                                        equalsIgnoreCase("")) {
                            Toast.makeText(activity, "Please select " + activity.formFields.get(i).label, Toast.LENGTH_LONG).show();
                            formIsValid = false;
                            break;
                        }
                    }
                    // Reached whenever the dropdown was not rejected, including every case where
                    // the setting is neither button nor buttonflow.
                    formIsValid = true;
                } else if (activity.formFields.get(i).type.equalsIgnoreCase("date_picker")
                        && activity.formFields.get(i).required.equalsIgnoreCase("1")) {
                    // The chosen date is read back as the TextView's text. A missing view or blank
                    // text fails the form.
                    TextView tv = activity.datePickerViews.get(activity.formFields.get(i).key);
                    if (tv != null) {
                        if (!tv.getText().toString().isEmpty()) {
                            formIsValid = true;
                        } else {
                            formIsValid = false;
                            break;
                        }
                    } else {
                        formIsValid = false;
                        break;
                    }
                } else if (activity.formFields.get(i).type.equalsIgnoreCase("Textarea")
                        && activity.formFields.get(i).required.equalsIgnoreCase("1")) {  // required text area

                    // A required text area whose view is absent from textAreas also fails the
                    // form. The generic "Please enter the field" message is used instead of the
                    // field's label.
                    if (activity.textAreas.get(activity.formFields.get(i).key) != null) {
                        if (ViewHelpers.isEmptyField(activity.textAreas.get(activity.formFields.get(i).key))) {

                            activity.textAreas.get(activity.formFields.get(i).key).setError("Please enter the field");
                            activity.textAreas.get(activity.formFields.get(i).key).requestFocus();
                            formIsValid = false;
                            break;
                        } else {
                            formIsValid = true;
                        }
                    } else {
                        formIsValid = false;
                        break;
                    }

                } else {
                    // Any other enabled field type, and non-required Textfield, Dropdown,
                    // date_picker or Textarea fields, count as valid without any inspection.
                    formIsValid = true;
                }
            }
        }
        if (!formIsValid) {
            return;
        }

        // Holds the keys of the enabled fields in form order. Only these keys are sent below.
        ArrayList<String> fetchedParamSet = new ArrayList<>();
        for (int i = 0; i < activity.formFields.size(); i++) {
            if (activity.formFields.get(i).isEnabled) {
                fetchedParamSet.add(
                        activity.formFields.get(i).key);
            }
        }

        HashMap<String, String> paramsSet = new HashMap<>();
        String URL = "";

        // Session values go into the map first, so any later put with the same key from a form
        // view replaces them.
        ParamsBuilder.putSessionParams(
                SessionManager.configStore,
                "user_id",
                paramsSet,
                "user_id",
                "company_code");

        // userType picks both the endpoint and the country-code parameters. When it is neither
        // client nor vendor, URL stays the empty string.
        if (activity.userType.equals("client")) {
            paramsSet.put(
                    "mobile_country_code",
                    activity.mobileCountryCode);

            paramsSet.put(
                    "spouse_country_code",
                    activity.spouseCountryCode);
            // formMode "update", in any case, adds mode=edit and the record id under
            // client_master_id. The vendor branch below does the same under vendor_id.
            if (activity.formMode.equalsIgnoreCase(
                    "update")) {
                paramsSet.put(
                        "mode",
                        "edit");

                paramsSet.put(
                        "client_master_id",
                        activity.recordId);
            }
            // Both branches build the URL the same way from apiConfig.baseUrl, the online_api/v3/
            // segment and the append_kam_path_folder setting. They differ only in the final
            // endpoint name.
            StringBuilder builder = new StringBuilder();
            builder.append(activity.apiConfig.baseUrl);
            URL = PathBuilder.append(
                    builder,
                    ApiEndpoints.appendApiPath(
                            activity.apiConfig,
                            builder,
                            "online_api/v3/").settings.get("append_kam_path_folder"),
                    "/set_client_master_data");
        } else if (activity.userType.equals("vendor")) {
            // Vendors send mobileCountryCode under the single key country_code and send no spouse
            // code.
            paramsSet.put(
                    "country_code",
                    activity.mobileCountryCode);

            if (activity.formMode.equalsIgnoreCase(
                    "update")) {
                paramsSet.put(
                        "mode",
                        "edit");

                paramsSet.put(
                        "vendor_id",
                        activity.recordId);
            }
            StringBuilder builder = new StringBuilder();
            builder.append(activity.apiConfig.baseUrl);
            URL = PathBuilder.append(
                    builder,
                    ApiEndpoints.appendApiPath(
                            activity.apiConfig,
                            builder,
                            "online_api/v3/").settings.get("append_kam_path_folder"),
                    "/set_vendor_data");
        }

        // Each enabled key is looked up in a fixed order: editTexts, spinners, buttonSelectors,
        // textAreas, datePickerViews. The first map holding the key supplies its value. A key
        // found in none of them is sent only if it is country_id, state_id or city_id, matched in
        // any case, which take the ids stored on the activity.
        for (int i = 0; i < fetchedParamSet.size(); i++) {
            if (activity.editTexts.containsKey(fetchedParamSet.get(i))) {
                ParamsBuilder.putText(
                        activity.editTexts.get(fetchedParamSet.get(i)),
                        paramsSet,
                        fetchedParamSet.get(i));
            } else if (activity.spinners.containsKey(fetchedParamSet.get(i))) {
                // Sends the toString() of the spinner's selected item under the field key.
                paramsSet.put(
                        fetchedParamSet.get(i),
                        activity.spinners.get(
                                fetchedParamSet.get(i)).
                                getSelectedItem().toString());
            } else if (activity.buttonSelectors.containsKey(fetchedParamSet.get(i))) {
                // Multi-select selectors send their selectedValues joined with commas, so [3, 7,
                // 12] becomes "3,7,12". A null or empty list adds nothing for that key.
                if (!activity.buttonSelectors.get(
                        fetchedParamSet.get(i)).singleSelectMode) {
                    ArrayList<String> selectedIdList = activity.buttonSelectors.get(
                            fetchedParamSet.get(i)).selectedValues;
                    if (selectedIdList != null && selectedIdList.size() > 0) {
                        String selectedIds = android.text.TextUtils.join(
                                ",",
                                selectedIdList);

                        //  A List cant be passed into web param, So using comma separated values
                        paramsSet.put(
                                fetchedParamSet.get(i),
                                selectedIds);
                    }
                } else {
                    // Single-select selectors send their one selected value as it is, even when it
                    // is empty.
                    paramsSet.put(
                            fetchedParamSet.get(i),
                            activity.buttonSelectors.get(
                                    fetchedParamSet.get(i)).getSelectedValue());
                }
            } else if (activity.textAreas.containsKey(fetchedParamSet.get(i))) {
                ParamsBuilder.putText(
                        activity.textAreas.get(fetchedParamSet.get(i)),
                        paramsSet,
                        fetchedParamSet.get(i));
            } else if (activity.datePickerViews.containsKey(fetchedParamSet.get(i))) {
                paramsSet.put(
                        fetchedParamSet.get(i),
                        activity.datePickerViews.get(fetchedParamSet.get(i)).getText().toString());
            } else if (fetchedParamSet.get(i).equalsIgnoreCase(
                    "country_id")) {

                paramsSet.put(
                        fetchedParamSet.get(i),
                        activity.countryId);
            } else if (fetchedParamSet.get(i).equalsIgnoreCase(
                    "state_id")) {

                paramsSet.put(
                        fetchedParamSet.get(i),
                        activity.stateId);
            } else if (fetchedParamSet.get(i).equalsIgnoreCase(
                    "city_id")) {

                paramsSet.put(
                        fetchedParamSet.get(i),
                        activity.cityId);
            }
        }

        // The reply goes to a SaveResponseListener bound to this activity. That listener either
        // closes the activity or shows the server's message.
        ApiClient.postTimed(
                activity,
                URL,
                paramsSet,
                true,
                "AddClientVendorActivity",
                "set_client_master_data/set_vendor_data",
                new SaveResponseListener(activity));
    }
}
