/*
 * Checks the room join form and, if it is valid, joins the video room and closes the dialog.
 * Checks stop at the first failure, which gets an error and focus.
 */
package app.pushalert;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

import app.util3.AppSession;
import prefs.PersonalDataStore;
import urls.UrlBuilder;

public final class RoomSubmitClickListener implements View.OnClickListener {

    public final PushAlertActivity activity;
    public final EditText roomCodeField;
    public final EditText nameField;
    public final EditText mobileField;
    public final CountryCodePicker countryPicker;
    public final AlertDialog dialog;

    public RoomSubmitClickListener(
            PushAlertActivity activity, EditText roomCodeField,
            EditText nameField, EditText mobileField,
            CountryCodePicker countryPicker, AlertDialog dialog) {
        this.activity = activity;
        this.roomCodeField = roomCodeField;
        this.nameField = nameField;
        this.mobileField = mobileField;
        this.countryPicker = countryPicker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Checked first, so an empty code shows "Please enter Room code" rather than "Invalid Room
        // code".
        if (UrlBuilder.isEmpty(roomCodeField)) {
            roomCodeField.setError("Please enter Room code");
            roomCodeField.requestFocus();
            return;
        }
        // Counts the untrimmed characters, so any entry of exactly 7 characters passes, spaces
        // included.
        if (roomCodeField.getText().length() != 7) {
            roomCodeField.setError("Invalid Room code");
            roomCodeField.requestFocus();
            return;
        }
        // A blank name is an error only for a logged-out user. A logged-in user with a blank name
        // reaches no join call, so the dialog stays open.
        if (nameField.getText().toString().trim().isEmpty()) {
            if (!kotlin.jvm.internal.Intrinsics.areEqual(AppSession.getInstance().sessionData.get("is_logged_in"), "1")) {
                nameField.setError("Please enter Name");
                nameField.requestFocus();
                return;
            }
        } else {
            if (!mobileField.getText().toString().trim().isEmpty()) {
                String roomCode = roomCodeField.getText().toString();
                String customerName = nameField.getText().toString();
                String customerMobile = mobileField.getText().toString();
                if (!kotlin.jvm.internal.Intrinsics.areEqual(AppSession.getInstance().sessionData.get("is_logged_in"), "1")) {
                    // Only a logged-out user's details are saved. The store gets the picker's
                    // country name code, while joinVideoRoom gets activity.countryCode as set by
                    // CountryCodeChangeListener.
                    new PersonalDataStore(activity, "jewelflow_personal_data").save(
                            customerName,
                            countryPicker.getSelectedCountryNameCode(),
                            customerMobile);
                }
                activity.joinVideoRoom(roomCode, customerName, activity.countryCode, customerMobile);
                dialog.dismiss();
                return;
            }
            // A missing mobile number shows an error only when logged out; otherwise the click
            // does nothing.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(AppSession.getInstance().sessionData.get("is_logged_in"), "1")) {
                mobileField.setError("Please enter Mobile number");
                mobileField.requestFocus();
            }
        }
    }
}
