/*
 * Handles the reply to a phone verification request. When the JSON ack equals "1", it marks the
 * button Verified, locks the phone input and country code picker, disables the verify button and
 * enables the form's submit button. Any other ack disables submit. Either way the server's msg is
 * toasted.
 */
package drarorix.listeners;

import android.widget.Button;

import app.ui.dialogs.ToastHelper;
import app.util3.ViewUtils;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.PhoneField;
import com.evravan.jewelflowpro.drarorix.AddLead;

import network.ApiClient;

import org.json.JSONObject;

public final class VerifyResponseListener implements ApiClient.RequestCallback {

    private final AddLead activity;
    private final Button button;
    private final PhoneField item;

    public VerifyResponseListener(AddLead activity, Button button, PhoneField item) {
        this.activity = activity;
        this.button = button;
        this.item = item;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String response) {

        try {
            JSONObject jobj = new JSONObject(response);
            if (jobj.getString("ack").equals("1")) {
                button.setText("Verified");
                ViewUtils.Companion.getInstance().setEditTextEnabled(item.phoneInput, false);
                ViewUtils.Companion.getInstance().setViewEnabled(item.countryCodePicker, false);
                AddLead.setPickerEnabled(item.countryCodePicker, false);
                ViewUtils.Companion.getInstance().setButtonEnabled(button, false);
                // submitButton is cast to Button, so it must be a Button for the enable step to
                // succeed.
                ViewUtils.Companion.getInstance().setButtonEnabled((Button) activity.binding.submitButton, true);
                ToastHelper.show(activity, 0, jobj.getString("msg"));
            } else {
                ViewUtils.Companion.getInstance().setButtonEnabled((Button) activity.binding.submitButton, false);
                ToastHelper.show(activity, 0, jobj.getString("msg"));
            }
        } catch (Exception e) {
            // Any exception, including a missing msg or bad JSON, shows the generic message, and
            // steps that ran before it stay applied.
            e.printStackTrace();
            ToastHelper.show(activity, 0, "something went wrong");
        }

    }

    @Override
    public void onError(VolleyError error) {
        // A network error leaves the submit button and inputs in whatever state they had.
        ToastHelper.show(activity, 0, "something went wrong");

    }
}
