/*
 * Closes the current OTP dialog and asks AddClient to generate a new OTP, passing 60000. The
 * dialog is dismissed before the new request starts.
 */
package app.client.addclient;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.feature_client.AddClient;

public final class ResendOtpClickListener implements View.OnClickListener {
    public final AddClient client;
    public final AlertDialog dialog;

    public ResendOtpClickListener(AddClient client, AlertDialog dialog) {
        this.client = client;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AddClient.generateOtp(client, 60000);
    }
}
