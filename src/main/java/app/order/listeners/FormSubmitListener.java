/*
 * Validates the order form when its submit control is clicked and, if the checks allow, asks the
 * activity to submit the order. It first rebuilds fieldOrder from the enabled fields, then walks
 * formFields in order. Each enabled field is checked by its controlType and required flag against
 * the activity's view maps (textFields, rangeTextFields, rangeSpinners, dateViews,
 * multiSelectListViews, singleSelectViews, multiSelectViews) or its selected distributor, retailer
 * and client ids. The first failing field stops the click with an inline error or a toast. A
 * required visiting card is checked last, and submitOrder runs only when fieldsValidated ends
 * true.
 */
package app.order.listeners;

import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignViewHolder;
import com.evravan.jewelflowpro.common.models.EditTextPair;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.ItemInfo;
import com.evravan.jewelflowpro.common.models.MultiSelectListHolder;
import com.evravan.jewelflowpro.common.models.SpinnerPair;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import java.util.ArrayList;

import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import urls.UrlBuilder;

/**
 * Holds only the activity: all form state read and written here lives on it, so the listener must
 * be attached to the activity whose form it checks.
 */
public final class FormSubmitListener implements View.OnClickListener {
    public final FinalizeOrderActivity activity;

    public FormSubmitListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String value;

        // Starts false and is only ever set true inside the loop, so submission needs at least one
        // check to pass. Example: if the only enabled field is an optional Datepicker, nothing
        // sets the flag, and nothing is submitted unless a required visiting card sets it after
        // the loop.
        boolean fieldsValidated = false;
        // A new list on each click, so tapping submit again does not append the short codes a
        // second time.
        activity.fieldOrder = new ArrayList<>();
        for (int i = 0; i < activity.formFields.size(); i++) {
            FormField field = activity.formFields.get(i);
            if (field.isEnabled)
                activity.fieldOrder.add(field.shortCode);
        }
        // A failed check ends validation without submitting the order.
        for (int i = 0; i < activity.formFields.size(); i++) {
            if (activity.formFields.get(i).isEnabled) {
                // A Textfield is checked here only when required is "1"; an optional Textfield
                // matches none of the branches and ends in the required "0" case at the bottom.
                if (activity.formFields.get(i).controlType.equalsIgnoreCase("Textfield") && activity.formFields.get(i).required.equalsIgnoreCase("1")) {
                    if (activity.formFields.get(i).validationOptions.equalsIgnoreCase("email_send_mail")) {
                        String email = activity.textFields.get(activity.formFields.get(i).shortCode).getText().toString();
                        if (email == null || email.equals("")) {
                            // Text-field failures use setError and requestFocus, so the cursor
                            // lands on the first failing field.
                            activity.textFields.get(activity.formFields.get(i).shortCode).setError(activity.getString(R.string.select) + " " + activity.formFields.get(i).label);
                            activity.textFields.get(activity.formFields.get(i).shortCode).requestFocus();
                            return;
                        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                            activity.textFields.get(activity.formFields.get(i).shortCode).setError(activity.getString(R.string.validInvalidEmail));
                            activity.textFields.get(activity.formFields.get(i).shortCode).requestFocus();
                            return;
                        } else {
                            fieldsValidated = true;
                        }
                    } else if (activity.formFields.get(i).validationOptions.equalsIgnoreCase("mobile_number")) {
                        String mobile = activity.textFields.get(activity.formFields.get(i).shortCode).getText().toString();
                        if (mobile == null || mobile.equals("")) {
                            activity.textFields.get(activity.formFields.get(i).shortCode).setError(activity.getString(R.string.select) + " " + activity.formFields.get(i).label);
                            activity.textFields.get(activity.formFields.get(i).shortCode).requestFocus();
                            return;
                        } else if (!mobile.matches("[0-9]+") || mobile.length() != 10) {
                            activity.textFields.get(activity.formFields.get(i).shortCode).setError(activity.getString(R.string.invalidMobile));
                            activity.textFields.get(activity.formFields.get(i).shortCode).requestFocus();
                            return;
                        } else {
                            fieldsValidated = true;
                        }
                    } else {
                        // Other required text fields defer to UrlBuilder.isInvalidField, which is
                        // given the EditText itself rather than its text.
                        if (UrlBuilder.isInvalidField(activity.textFields.get(activity.formFields.get(i).shortCode))) {
                            activity.textFields.get(activity.formFields.get(i).shortCode).setError(activity.getString(R.string.select) + " " + activity.formFields.get(i).label);
                            activity.textFields.get(activity.formFields.get(i).shortCode).requestFocus();
                            return;
                        } else {
                            fieldsValidated = true;
                        }
                    }
                } else if (activity.formFields.get(i).controlType.equalsIgnoreCase("Telephone")) {
                    String phoneNo = activity.textFields.get(activity.formFields.get(i).shortCode).getText().toString();
                    if ((phoneNo == null || phoneNo.equals("")) && activity.formFields.get(i).required.equalsIgnoreCase("1")) {
                        activity.textFields.get(activity.formFields.get(i).shortCode).setError(activity.getString(R.string.select) + " " + activity.formFields.get(i).label);
                        activity.textFields.get(activity.formFields.get(i).shortCode).requestFocus();
                        return;
                    } else if (phoneNo == null || phoneNo.equals("")) {
                        fieldsValidated = true;
                    } else {
                        // A non-empty number is passed with activity.phoneCountryNameCode to
                        // isValidPhoneNumber; a false result clears the field before the error is
                        // set, so the user retypes from empty.
                        Boolean isValidMobile = androidx.lifecycle.i_2.isValidPhoneNumber(phoneNo, activity.phoneCountryNameCode);
                        if (!isValidMobile) {
                            activity.textFields.get(activity.formFields.get(i).shortCode).setText("");
                            activity.textFields.get(activity.formFields.get(i).shortCode).setError(activity.getString(R.string.alertMobileNumber));
                            activity.textFields.get(activity.formFields.get(i).shortCode).requestFocus();
                            return;
                        } else {
                            fieldsValidated = true;
                        }
                    }
                } else if (activity.formFields.get(i).controlType.equalsIgnoreCase("Dropdown") && activity.formFields.get(i).required.equalsIgnoreCase("1")) {
                    if (activity.formFields.get(i).shortCode.equalsIgnoreCase("distributor")) {
                        if (activity.distributorId == null || activity.distributorId.isEmpty()) {
                            ToastHelper.show(activity, Toast.LENGTH_LONG, activity.getString(R.string.select_field) + " " + activity.formFields.get(i).label);
                            return;
                        }
                    } else if (activity.formFields.get(i).shortCode.equalsIgnoreCase("retailer")) {
                        if (activity.retailerId == null || activity.retailerId.isEmpty()) {
                            ToastHelper.show(activity, Toast.LENGTH_LONG, activity.getString(R.string.select_field) + " " + activity.formFields.get(i).label);
                            return;
                        }
                    } else if (activity.formFields.get(i).shortCode.equalsIgnoreCase("client_master")) {
                        if (activity.clientUserId == null || activity.clientUserId.isEmpty()) {
                            ToastHelper.show(activity, Toast.LENGTH_LONG, activity.getString(R.string.select_field) + " " + activity.formFields.get(i).label);
                            return;
                        }
                    } else {
                        // Any other required dropdown is checked only when the session setting
                        // catalogue_selection_based_on is "button" or "buttonflow" in any case;
                        // under any other setting it is neither rejected nor counted as passing.
                        if (AppSession.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") || AppSession.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                            // A missing multi-select view passes; only an existing view whose
                            // selected value is the empty string fails.
                            if (activity.multiSelectViews.get(activity.formFields.get(i).shortCode) != null && activity.multiSelectViews.containsKey(activity.formFields.get(i).shortCode) && activity.multiSelectViews.get(activity.formFields.get(i).shortCode).getSelectedValue().equalsIgnoreCase("")) {
                                ToastHelper.show(activity, Toast.LENGTH_LONG, activity.getString(R.string.select_field) + " " + activity.formFields.get(i).label);
                                return;
                            } else {
                                fieldsValidated = true;
                            }
                        }
                    }
                } else if (activity.formFields.get(i).controlType.equalsIgnoreCase("RangeTextfield") && activity.formFields.get(i).required.equalsIgnoreCase("1")) {
                    final EditTextPair pair = activity.rangeTextFields.get(activity.formFields.get(i).shortCode);
                    // An incomplete range ends the click here with no message; when it is filled,
                    // areFilled() is asked again, which gives true.
                    if (!pair.areFilled()) {
                        return;
                    } else {
                        fieldsValidated = pair.areFilled();
                    }
                } else if (activity.formFields.get(i).controlType.equalsIgnoreCase("RangeDropdown") && activity.formFields.get(i).required.equalsIgnoreCase("1")) {
                    final SpinnerPair pair = activity.rangeSpinners.get(activity.formFields.get(i).shortCode);
                    // If the pair is invalid, the from spinner is tested first: its placeholder
                    // "From" gives a toast naming the lower end, otherwise the "To" placeholder
                    // names the upper end, and in either case the click returns.
                    if (pair.isSelectionValid()) {
                        fieldsValidated = true;
                    } else {
                        if (pair.fromSpinner.getSelectedItem().equals("From")) {
                            ToastHelper.show(activity, Toast.LENGTH_LONG, activity.getString(R.string.select_field) + " " + activity.formFields.get(i).label + activity.getString(R.string.range_from));
                        } else if (pair.toSpinner.getSelectedItem().equals("To")) {
                            ToastHelper.show(activity, Toast.LENGTH_LONG, activity.getString(R.string.select_field) + " " + activity.formFields.get(i).label + activity.getString(R.string.range_to));
                        }
                        return;
                    }
                } else if(activity.formFields.get(i).controlType.equalsIgnoreCase("Datepicker")){
                    if(activity.formFields.get(i).required.equalsIgnoreCase("1")){
                        // A date view counts as unset when its text is empty or contains "select"
                        // in any case, such as a "Select Date" placeholder; any text without that
                        // word passes.
                        if (activity.dateViews.get(activity.formFields.get(i).shortCode).getText().toString().equalsIgnoreCase("") || activity.dateViews.get(activity.formFields.get(i).shortCode).getText().toString().toLowerCase().contains("select")) {
                            ToastHelper.show(activity, Toast.LENGTH_LONG, activity.getString(R.string.please_select)+ activity.formFields.get(i).label);
                            return;
                        }else{
                            fieldsValidated= true;
                        }
                    }
                }else if(activity.formFields.get(i).controlType.equalsIgnoreCase("MultiselectDropdownListview")){
                    if(activity.formFields.get(i).required.equalsIgnoreCase("1")){
                        MultiSelectListHolder listHolder = activity.multiSelectListViews.get(activity.formFields.get(i).shortCode);
                        // A null holder is treated like an empty selection.
                        if (listHolder == null || listHolder.ids.isEmpty()) {
                            ToastHelper.show(activity, Toast.LENGTH_LONG, "Please add at least one " + activity.formFields.get(i).label);
                            return;
                        }else{
                            fieldsValidated= true;
                        }
                    }
                }else if(activity.formFields.get(i).controlType.equalsIgnoreCase("SingleSelectDropdownListview")){
                    if(activity.formFields.get(i).required.equalsIgnoreCase("1")){
                        ItemInfo info = activity.singleSelectViews.get(activity.formFields.get(i).shortCode);
                        // The assignment inside the condition stores info.value only to test it; a
                        // null info, a null value and an empty value all fail.
                        if (info == null || (value = info.value) == null || value.isEmpty()) {
                            ToastHelper.show(activity, Toast.LENGTH_LONG, "Please select " + activity.formFields.get(i).label);
                            return;
                        }else{
                            fieldsValidated= true;
                        }
                    }
                }
                else if (activity.formFields.get(i).required.equalsIgnoreCase("0")) {
                    fieldsValidated = true;
                }
            }
        }

        // Runs after the loop and overwrites fieldsValidated either way, so when the card is
        // required its presence alone decides submission. Fields that all passed still stop here
        // with no card, and a card makes the flag true even if no field check set it.
        if (activity.visitingCardRequiredFlag != null && activity.visitingCardRequiredFlag.equalsIgnoreCase("1")) {
            DesignViewHolder holder = activity.visitingCardViews.get("visiting_card");

            // The card counts as present if any one of uri, thumbUri, frontCardName or
            // backCardName is set; a back image name alone is enough.
            if (holder.uri == null && holder.thumbUri == null && activity.frontCardName.isEmpty() && activity.backCardName.isEmpty()) {
                ToastHelper.show(activity, Toast.LENGTH_LONG, "Please select Visiting card");
                fieldsValidated = false;
            } else {
                fieldsValidated = true;
            }
        }

        // Reached only when no check returned early; submitOrder is called statically with the
        // activity.
        if (fieldsValidated) {
            FinalizeOrderActivity.submitOrder(activity);
        }
    }
}
