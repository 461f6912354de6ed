/*
 * Collects the add-client form into two lists on the AddClient screen and then starts the OTP
 * request. The values come from the maps and selected ids that AddClient keeps per field key. Both
 * lists are stored on the screen before AddClient.generateOtp is called, and only when no required
 * field is empty.
 */
package clientform;

import android.view.View;
import android.widget.Spinner;

import com.evravan.jewelflowpro.common.models.EditTextPair;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.SpinnerPair;
import com.evravan.jewelflowpro.feature_client.AddClient;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;

import app.presenter.ButtonSelector;
import app.ui.dialogs.ToastHelper;

/**
 * Submit of the add-client form: reads each server field from the view that buildForm made for
 * its type into the form's parallel keys and values, stops at the first empty required field,
 * then asks for the OTP that guards the save.
 */
public final class SubmitClickListener implements View.OnClickListener {
    /** How long the OTP dialog waits before its resend action turns on, in milliseconds. */
    public static final int OTP_WAIT_MILLIS = 60000;

    /**
     * The screen whose field maps and selections are read, and whose keys and values lists are
     * replaced on each submit that passes the required checks.
     */
    public final AddClient client;

    public SubmitClickListener(AddClient client) {
        this.client = client;
    }

    @Override
    public void onClick(View v) {
        AddClient sel = client;
        // keys and values grow together, so index i of each belongs to the same field; a field is
        // added only after it passes the required check.
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        for (FormField field : sel.formFields) {
            String type = field.type;
            MaterialEditText input = null;
            String value;
            // Labels hold no input, so they are neither checked nor sent.
            if (type.equalsIgnoreCase("Label")) {
                continue;
            } else if (type.equalsIgnoreCase("Telephone") || type.equalsIgnoreCase("Textfield")
                    || type.equalsIgnoreCase("TextArea")) {
                // TextArea fields are looked up in textAreas and the other text types in
                // editTexts. A missing view gives "", and input stays null, so a required field
                // then fails through a toast.
                input = type.equalsIgnoreCase("TextArea") ? sel.textAreas.get(field.key) : sel.editTexts.get(field.key);
                value = input == null ? "" : input.getText().toString().trim();
            } else if (type.equalsIgnoreCase("Country")) {
                value = sel.selectedCountryId;
            } else if (type.equalsIgnoreCase("State")) {
                // A state id of "0" means no state was chosen, so it is sent as "" and a required
                // State field counts as empty.
                value = "0".equals(sel.selectedStateId) ? "" : sel.selectedStateId;
            } else if (type.equalsIgnoreCase("City")) {
                value = sel.selectedCityId;
            } else if (type.equalsIgnoreCase("Dropdown")) {
                ButtonSelector selector = sel.buttonSelectors.get(field.key);
                Spinner spinner = sel.spinners.get(field.key);
                Object item = spinner == null ? null : spinner.getSelectedItem();
                // A ButtonSelector registered for the key wins over a spinner; with neither, or
                // with no selected item, the value is "".
                value = selector != null ? selector.getSelectedValue() : item == null ? "" : item.toString();
            } else if (type.equalsIgnoreCase("MultiselectDropdown")) {
                ButtonSelector selector = sel.buttonSelectors.get(field.key);
                // Example: selected values ["a", "b"] give "a,b"; an empty selection gives "".
                value = selector == null ? "" : String.join(",", selector.selectedValues);
            } else if (type.equalsIgnoreCase("RangeTextfield")) {
                EditTextPair pair = sel.rangeTextFields.get(field.key);
                String from = pair == null ? "" : pair.fromEditText.getText().toString().trim();
                String to = pair == null ? "" : pair.toEditText.getText().toString().trim();
                // Example: from "2" and to "5" give "2-5", and only from "2" gives "2-". Both
                // empty give "", so the required check can catch it.
                value = from.isEmpty() && to.isEmpty() ? "" : from + "-" + to;
            } else if (type.equalsIgnoreCase("RangeDropdown")) {
                SpinnerPair pair = sel.rangeSpinners.get(field.key);
                value = pair != null && pair.isSelectionValid() ? pair.getRangeLabel() : "";
            } else {
                // Types not listed here are skipped entirely, neither checked nor sent.
                continue;
            }
            // Country and City ids and a selector's value can be null; they count as empty for the
            // check and are sent as "".
            if (value == null) {
                value = "";
            }
            // Only "1" marks a field as required. The first empty required field ends the whole
            // submit: no lists are stored and no OTP is asked for.
            if ("1".equals(field.required) && value.isEmpty()) {
                String message = "Please enter " + field.label;
                // Text fields show the error on their own view; the other types have no single
                // view, so a toast is shown instead.
                if (input != null) {
                    input.setError(message);
                    input.requestFocus();
                } else {
                    ToastHelper.show(sel, 0, message);
                }
                return;
            }
            keys.add(field.key);
            values.add(value);
        }
        sel.keys = keys;
        sel.values = values;
        // OTP_WAIT_MILLIS, 60000 ms or 60 s, is passed on as the wait before resending.
        AddClient.generateOtp(sel, OTP_WAIT_MILLIS);
    }
}
