/*
 * Success listener for starting SMS retrieval during registration. It clears the stored pinValue
 * and installs a RegistrationOtpCallback as OtpReceiver's static listener, replacing any listener
 * set before.
 */
package app.account.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;
import com.evravan.jewelflowpro.utils.helper_classes.OtpReceiver;

public final class RegistrationSmsListener implements OnSuccessListener {
    public final RegistrationActivity activity;

    public RegistrationSmsListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object aVoid) {
        activity.pinValue = "";
        new OtpReceiver();
        OtpReceiver.otpListener = new RegistrationOtpCallback(RegistrationSmsListener.this);
    }
}
