package app.client.addclient;

import android.view.View;

import androidx.appcompat.app.b_2;

import com.evravan.jewelflowpro.feature_client.AddClient;

public final class ResendOtpClickListener implements View.OnClickListener {
    public final AddClient client;
    public final b_2 dialog;

    public ResendOtpClickListener(AddClient client, b_2 dialog) {
        this.client = client;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AddClient.resendOtp(client, 60000);
    }
}
