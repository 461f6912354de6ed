/*
 * Confirm button for the OTP dialog. It compares the entered pin with the expected one and, on a
 * match, records the pin on the form and lets AddClient carry on with the verified client before
 * closing the dialog. A mismatch only shows a toast and leaves the dialog open.
 */
package app.client.addclient;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.feature_client.AddClient;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;

import app.ui.dialogs.ToastHelper;
import com.evravan.jewelflowpro.R;

public final class PinConfirmClickListener implements View.OnClickListener {
    public final AddClient client;
    public final JfPinView pinView;
    public final String expectedPin;
    public final String clientId;
    public final String clientName;
    public final AlertDialog dialog;

    public PinConfirmClickListener(AddClient client, JfPinView pinView, String expectedPin, String clientId, String clientName, AlertDialog dialog) {
        this.client = client;
        this.pinView = pinView;
        this.expectedPin = expectedPin;
        this.clientId = clientId;
        this.clientName = clientName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String value = pinView.getValue();
        // Empty input is rejected even if expectedPin is empty, and the match ignores case.
        if (!value.isEmpty() && value.equalsIgnoreCase(expectedPin)) {
            client.keys.add("otp");
            client.values.add(value);
            // Runs before dismiss, with the otp key and its value already added to the form's
            // lists.
            AddClient.onOtpVerified(client, clientId, clientName);
            dialog.dismiss();
        } else {
            ToastHelper.show(client, 1, client.getString(R.string.otp_invalid));
        }
    }
}
